/*
 * Holds one case record as a tree of Android Parcelables. The outer object carries twenty-seven
 * strings plus a nested DescribeBean and a list of ImageListBean, and DescribeBean in turn holds a
 * list of CdrlBean. writeToParcel walks the tree in field order, writing describe in the fifth
 * slot and imageList last, and the protected Parcel constructors read the same sequence back. Each
 * nested type is rebuilt by its CREATOR: describe's is found through the class loader, and the
 * lists' are passed directly. toString recurses the same way, printing nested objects and lists
 * through their own toString.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CaseDateilsBean implements Parcelable {

    public String accident;
    public String address;
    public String bdCarNumber;
    public String caseAudio;
    /**
     * Nested as a whole Parcelable object rather than flattened into the outer record, so it may
     * be null on both sides of a round trip.
     */
    public DescribeBean describe;
    public String caseNumber;
    public String caseStatus;
    public String caseTime;
    public String caseType;
    public String sceneType;
    public String seatUserId;
    public String seatUserName;
    public String sts;
    public String taskId;
    public String taskReturnStatus;
    public String taskMoney;
    public String uploadTime;
    public String licensePersonPhone;
    public String licensePersonName;
    public String xpUserId;
    public String xpUserName;
    public String taskType;
    public String xpUserTel;
    public String brandName;
    public String estimateMoney;
    public String brandId;
    public String rangeId;
    public String currWorkNode;
    /**
     * Element type must stay ImageListBean. The list is written as a typed list, which stores no
     * class names, and is read back with ImageListBean.CREATOR.
     */
    public List<ImageListBean> imageList;

    public CaseDateilsBean(){}


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: describe sits between caseAudio and caseNumber, and imageList
     * comes last. The Parcel constructor must mirror it position by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accident);
        dest.writeString(this.address);
        dest.writeString(this.bdCarNumber);
        dest.writeString(this.caseAudio);
        // writeParcelable records the concrete class name before the contents and writes a null
        // marker when describe is null, which is why the reader needs a class loader.
        dest.writeParcelable(this.describe, flags);
        dest.writeString(this.caseNumber);
        dest.writeString(this.caseStatus);
        dest.writeString(this.caseTime);
        dest.writeString(this.caseType);
        dest.writeString(this.sceneType);
        dest.writeString(this.seatUserId);
        dest.writeString(this.seatUserName);
        dest.writeString(this.sts);
        dest.writeString(this.taskId);
        dest.writeString(this.taskReturnStatus);
        dest.writeString(this.taskMoney);
        dest.writeString(this.uploadTime);
        dest.writeString(this.licensePersonPhone);
        dest.writeString(this.licensePersonName);
        dest.writeString(this.xpUserId);
        dest.writeString(this.xpUserName);
        dest.writeString(this.taskType);
        dest.writeString(this.xpUserTel);
        dest.writeString(this.brandName);
        dest.writeString(this.estimateMoney);
        dest.writeString(this.brandId);
        dest.writeString(this.rangeId);
        dest.writeString(this.currWorkNode);
        // writeTypedList writes the size and then each element via its own writeToParcel, without
        // a class name; a null list is written as size -1.
        dest.writeTypedList(this.imageList);
    }

    /**
     * Rebuilds the object from a Parcel produced by writeToParcel. Each read consumes the next
     * entry, so the sequence must match the write order exactly.
     */
    protected CaseDateilsBean(Parcel in) {
        this.accident = in.readString();
        this.address = in.readString();
        this.bdCarNumber = in.readString();
        this.caseAudio = in.readString();
        // Uses DescribeBean's class loader to resolve the class name written by writeParcelable,
        // and returns null if a null marker was written.
        this.describe = in.readParcelable(DescribeBean.class.getClassLoader());
        this.caseNumber = in.readString();
        this.caseStatus = in.readString();
        this.caseTime = in.readString();
        this.caseType = in.readString();
        this.sceneType = in.readString();
        this.seatUserId = in.readString();
        this.seatUserName = in.readString();
        this.sts = in.readString();
        this.taskId = in.readString();
        this.taskReturnStatus = in.readString();
        this.taskMoney = in.readString();
        this.uploadTime = in.readString();
        this.licensePersonPhone = in.readString();
        this.licensePersonName = in.readString();
        this.xpUserId = in.readString();
        this.xpUserName = in.readString();
        this.taskType = in.readString();
        this.xpUserTel = in.readString();
        this.brandName = in.readString();
        this.estimateMoney = in.readString();
        this.brandId = in.readString();
        this.rangeId = in.readString();
        this.currWorkNode = in.readString();
        // createTypedArrayList reads the size written by writeTypedList and builds each element
        // with ImageListBean.CREATOR. A size of -1 yields null, so a null imageList comes back as
        // null.
        this.imageList = in.createTypedArrayList(CaseDateilsBean.ImageListBean.CREATOR);
    }

    /**
     * Required public Creator: the platform calls createFromParcel to rebuild an instance and
     * newArray to allocate arrays of nulls.
     */
    public static final Creator<CaseDateilsBean> CREATOR = new Creator<CaseDateilsBean>() {
        @Override
        public CaseDateilsBean createFromParcel(Parcel source) {
            return new CaseDateilsBean(source);
        }

        @Override
        public CaseDateilsBean[] newArray(int size) {
            return new CaseDateilsBean[size];
        }
    };

    /**
     * Wraps the cdrl list so it can be nested as a single Parcelable inside the outer object; its
     * only parcel entry is that typed list.
     */
    public static class DescribeBean implements Parcelable {
        public List<CdrlBean> cdrl;
        public DescribeBean(){}


        @Override
        public String toString() {
            // Prints the list via List.toString, which calls each CdrlBean's toString; a null list
            // prints as cdrl=null.
            return "DescribeBean{" +
                    "cdrl=" + cdrl +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.cdrl);
        }

        protected DescribeBean(Parcel in) {
            // Mirrors writeTypedList above using CdrlBean.CREATOR. The element type and the
            // CREATOR must match, since no class name is stored per element.
            this.cdrl = in.createTypedArrayList(CdrlBean.CREATOR);
        }

        public static final Creator<DescribeBean> CREATOR = new Creator<DescribeBean>() {
            @Override
            public DescribeBean createFromParcel(Parcel source) {
                return new DescribeBean(source);
            }

            @Override
            public DescribeBean[] newArray(int size) {
                return new DescribeBean[size];
            }
        };

        /**
         * Three-string leaf of the describe tree, written and read in the order uId, uMsg, uName.
         */
        public static class CdrlBean implements Parcelable {
            public String uId;
            public String uMsg;
            public String uName;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.uId);
                dest.writeString(this.uMsg);
                dest.writeString(this.uName);
            }
            public CdrlBean(){}

            /**
             * Reads uId, uMsg and uName in the order writeToParcel writes them; swapping two reads
             * would swap those fields' values.
             */
            protected CdrlBean(Parcel in) {
                this.uId = in.readString();
                this.uMsg = in.readString();
                this.uName = in.readString();
            }

            public static final Creator<CdrlBean> CREATOR = new Creator<CdrlBean>() {
                @Override
                public CdrlBean createFromParcel(Parcel source) {
                    return new CdrlBean(source);
                }

                @Override
                public CdrlBean[] newArray(int size) {
                    return new CdrlBean[size];
                }
            };


            @Override
            public String toString() {
                return "CdrlBean{" +
                        "uId='" + uId + '\'' +
                        ", uMsg='" + uMsg + '\'' +
                        ", uName='" + uName + '\'' +
                        '}';
            }
        }
    }

    /**
     * Leaf record for each entry of imageList. Its four strings are written and read in the order
     * fileId, fileUrl, status, thumbUrl, and that order must not change on one side only.
     */
    public static class ImageListBean implements Parcelable {

        public String fileId;
        public String fileUrl;
        public String status;
        public String thumbUrl;

        @Override
        public String toString() {
            return "ImageListBean{" +
                    "fileId='" + fileId + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", status='" + status + '\'' +
                    ", thumbUrl='" + thumbUrl + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fileId);
            dest.writeString(this.fileUrl);
            dest.writeString(this.status);
            dest.writeString(this.thumbUrl);
        }public ImageListBean(){}

        protected ImageListBean(Parcel in) {
            this.fileId = in.readString();
            this.fileUrl = in.readString();
            this.status = in.readString();
            this.thumbUrl = in.readString();
        }

        public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
            @Override
            public ImageListBean createFromParcel(Parcel source) {
                return new ImageListBean(source);
            }

            @Override
            public ImageListBean[] newArray(int size) {
                return new ImageListBean[size];
            }
        };
    }

    /**
     * Concatenates the fields in declaration order, with describe and imageList expanded by their
     * own toString. Strings are quoted; nested objects are not.
     */
    @Override
    public String toString() {
        return "CaseDateilsBean{" +
                "accident='" + accident + '\'' +
                ", address='" + address + '\'' +
                ", bdCarNumber='" + bdCarNumber + '\'' +
                ", caseAudio='" + caseAudio + '\'' +
                ", describe=" + describe +
                ", caseNumber='" + caseNumber + '\'' +
                ", caseStatus='" + caseStatus + '\'' +
                ", caseTime='" + caseTime + '\'' +
                ", caseType='" + caseType + '\'' +
                ", sceneType='" + sceneType + '\'' +
                ", seatUserId='" + seatUserId + '\'' +
                ", seatUserName='" + seatUserName + '\'' +
                ", sts='" + sts + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskReturnStatus='" + taskReturnStatus + '\'' +
                ", taskMoney='" + taskMoney + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", licensePersonPhone='" + licensePersonPhone + '\'' +
                ", licensePersonName='" + licensePersonName + '\'' +
                ", xpUserId='" + xpUserId + '\'' +
                ", xpUserName='" + xpUserName + '\'' +
                ", taskType='" + taskType + '\'' +
                ", xpUserTel='" + xpUserTel + '\'' +
                ", brandName='" + brandName + '\'' +
                ", estimateMoney='" + estimateMoney + '\'' +
                ", brandId='" + brandId + '\'' +
                ", rangeId='" + rangeId + '\'' +
                ", currWorkNode='" + currWorkNode + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
