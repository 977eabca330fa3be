/*
 * Holds two status strings, two int counters and a list of CaseListBean records, and makes the
 * whole tree Parcelable. Each CaseListBean holds a DescribeBean, which wraps a list of CdrlBean,
 * plus a list of ImageFloder.ItemImage. Writing walks down the tree: the outer writeToParcel
 * writes caseList with writeTypedList, which calls each CaseListBean.writeToParcel, which nests
 * describe with writeParcelable and the lists with writeTypedList. Reading mirrors this through
 * each class's CREATOR and protected Parcel constructor. Every reader must consume values in
 * exactly its writer's order, because the Parcel carries no field names.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Fields are public and unchecked; after the no-argument constructor sumPage and totalCount are 0
 * and every reference is null.
 */
public class UnfinishedCaseListBean implements Parcelable {

    public String sts;
    public int sumPage;
    public int totalCount;
    public String msg;
    public List<CaseListBean> caseList;

    /**
     * One element of caseList, with 31 string fields, a DescribeBean and an image list. Values
     * such as waitSeconds, taskMoney and estimateMoney are kept as strings, so any arithmetic on
     * them needs parsing by the caller.
     */
    public static class CaseListBean implements Parcelable  {
        public        String                        incomingCallTime;
        public        String                        answerTime;
        public        String                        waitSeconds;
        public        String                        accident;
        public        String                        accidentTime;
        public        String                        address;
        public        String                        carNumber;
        public        String                        caseNumber;
        public        String                        caseType;
        public        String                        licensePersonName;
        public        String                        licensePersonPhone;
        public        DescribeBean                  describe;
        public        String                        dsType;
        public        String                        feeCarNumber;
        public        String                        feePhone;
        public        String                        currWorkNode;
        public        String                        seatUserId;
        public        String                        seatUserName;
        public        String                        taskId;
        public        String                        taskMoney;
        public        String                        updateTime;
        public        String                        taskStatus;
        public        String                        taskReturnStatus;
        public        String                        userDistances;
        public        String                        zbInfo;
        public        String                        caseDesc;
        public        String                        sceneType;
        public        String                        estimateMoney;
        public        String                        brandName;
        public        String                        rangeId;
        public        String                        brandId;
        public        String                        distributeType;

        /**
         * Restored through ImageFloder.ItemImage.CREATOR, so that type must stay Parcelable with a
         * public CREATOR; a null list is written as a -1 size and read back as null, not as an
         * empty list.
         */
        public List<ImageFloder.ItemImage> myImageList;

        public CaseListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in declaration order, with describe at its declared slot between
         * licensePersonPhone and dsType and myImageList last; a new field must go in at the same
         * position here and in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.incomingCallTime);
            dest.writeString(this.answerTime);
            dest.writeString(this.waitSeconds);
            dest.writeString(this.accident);
            dest.writeString(this.accidentTime);
            dest.writeString(this.address);
            dest.writeString(this.carNumber);
            dest.writeString(this.caseNumber);
            dest.writeString(this.caseType);
            dest.writeString(this.licensePersonName);
            dest.writeString(this.licensePersonPhone);
            // writeParcelable stores DescribeBean's class name before its contents, or only a null
            // marker when describe is null.
            dest.writeParcelable(this.describe, flags);
            dest.writeString(this.dsType);
            dest.writeString(this.feeCarNumber);
            dest.writeString(this.feePhone);
            dest.writeString(this.currWorkNode);
            dest.writeString(this.seatUserId);
            dest.writeString(this.seatUserName);
            dest.writeString(this.taskId);
            dest.writeString(this.taskMoney);
            dest.writeString(this.updateTime);
            dest.writeString(this.taskStatus);
            dest.writeString(this.taskReturnStatus);
            dest.writeString(this.userDistances);
            dest.writeString(this.zbInfo);
            dest.writeString(this.caseDesc);
            dest.writeString(this.sceneType);
            dest.writeString(this.estimateMoney);
            dest.writeString(this.brandName);
            dest.writeString(this.rangeId);
            dest.writeString(this.brandId);
            dest.writeString(this.distributeType);
            // writeTypedList writes the size and then each element through its own writeToParcel
            // with no class name, so the reader must supply the element CREATOR.
            dest.writeTypedList(this.myImageList);
        }

        /**
         * Reads the 31 strings, describe and the image list in the writer's order; dropping one
         * read shifts every later value, for example omitting the carNumber read would put the
         * caseNumber text into carNumber.
         */
        protected CaseListBean(Parcel in) {
            this.incomingCallTime = in.readString();
            this.answerTime = in.readString();
            this.waitSeconds = in.readString();
            this.accident = in.readString();
            this.accidentTime = in.readString();
            this.address = in.readString();
            this.carNumber = in.readString();
            this.caseNumber = in.readString();
            this.caseType = in.readString();
            this.licensePersonName = in.readString();
            this.licensePersonPhone = in.readString();
            // DescribeBean's class loader is passed so that readParcelable can load the class
            // named in the Parcel.
            this.describe = in.readParcelable(DescribeBean.class.getClassLoader());
            this.dsType = in.readString();
            this.feeCarNumber = in.readString();
            this.feePhone = in.readString();
            this.currWorkNode = in.readString();
            this.seatUserId = in.readString();
            this.seatUserName = in.readString();
            this.taskId = in.readString();
            this.taskMoney = in.readString();
            this.updateTime = in.readString();
            this.taskStatus = in.readString();
            this.taskReturnStatus = in.readString();
            this.userDistances = in.readString();
            this.zbInfo = in.readString();
            this.caseDesc = in.readString();
            this.sceneType = in.readString();
            this.estimateMoney = in.readString();
            this.brandName = in.readString();
            this.rangeId = in.readString();
            this.brandId = in.readString();
            this.distributeType = in.readString();
            // Returns null when the writer had a null list, otherwise a new ArrayList built
            // element by element with the given CREATOR.
            this.myImageList = in.createTypedArrayList(ImageFloder.ItemImage.CREATOR);
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor; it must stay public,
         * static and named CREATOR.
         */
        public static final Creator<CaseListBean> CREATOR = new Creator<CaseListBean>() {
            @Override
            public CaseListBean createFromParcel(Parcel source) {
                return new CaseListBean(source);
            }

            @Override
            public CaseListBean[] newArray(int size) {
                return new CaseListBean[size];
            }
        };

        /**
         * Builds a single log string; myImageList prints through List.toString, which calls each
         * element's toString.
         */
        @Override
        public String toString() {
            return "CaseListBean{" +
                    "accident='" + accident + '\'' +
                    ", accidentTime='" + accidentTime + '\'' +
                    ", address='" + address + '\'' +
                    ", carNumber='" + carNumber + '\'' +
                    ", caseNumber='" + caseNumber + '\'' +
                    ", caseType='" + caseType + '\'' +
                    ", licensePersonName='" + licensePersonName + '\'' +
                    ", licensePersonPhone='" + licensePersonPhone + '\'' +
                    ", describe=" + describe +
                    ", dsType='" + dsType + '\'' +
                    ", feeCarNumber='" + feeCarNumber + '\'' +
                    ", feePhone='" + feePhone + '\'' +
                    ", currWorkNode='" + currWorkNode + '\'' +
                    ", seatUserId='" + seatUserId + '\'' +
                    ", seatUserName='" + seatUserName + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", taskMoney='" + taskMoney + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", taskStatus='" + taskStatus + '\'' +
                    ", taskReturnStatus='" + taskReturnStatus + '\'' +
                    ", userDistances='" + userDistances + '\'' +
                    ", zbInfo='" + zbInfo + '\'' +
                    ", caseDesc='" + caseDesc + '\'' +
                    ", sceneType='" + sceneType + '\'' +
                    ", estimateMoney='" + estimateMoney + '\'' +
                    ", brandName='" + brandName + '\'' +
                    ", rangeId='" + rangeId + '\'' +
                    ", brandId='" + brandId + '\'' +
                    ", distributeType='" + distributeType + '\'' +
                    ", myImageList=" + myImageList +
                    '}';
        }

        /**
         * Wraps one list of CdrlBean; its Parcel form consists only of that typed list.
         */
        public static class DescribeBean implements Parcelable {
            public List<CdrlBean> cdrl;

            /**
             * Three strings, written and read in uId, uMsg, uName order; both methods must keep
             * that order together.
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

                public CdrlBean() {
                }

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
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null cdrl is written as a -1 size marker.
                dest.writeTypedList(this.cdrl);
            }

            public DescribeBean() {
            }

            protected DescribeBean(Parcel in) {
                // Gives null for the -1 marker, otherwise a fresh list built with
                // CdrlBean.CREATOR.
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
        }
    }

    /**
     * Writes sts and msg first, then sumPage and totalCount, then caseList, which is not the
     * declaration order; the Parcel constructor follows this same order, so edits must change both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sts);
        dest.writeString(this.msg);
        dest.writeInt(this.sumPage);
        dest.writeInt(this.totalCount);
        // Each CaseListBean is written without a class header, so reading relies on
        // CaseListBean.CREATOR.
        dest.writeTypedList(this.caseList);
    }

    public UnfinishedCaseListBean() {
    }

    /**
     * Mirrors writeToParcel: sts, msg, sumPage, totalCount, then caseList; reading an int where a
     * string was written would yield wrong values for every later field.
     */
    protected UnfinishedCaseListBean(Parcel in) {
        this.sts = in.readString();
        this.msg = in.readString();
        this.sumPage = in.readInt();
        this.totalCount = in.readInt();
        // caseList is null when the writer's list was null.
        this.caseList = in.createTypedArrayList(CaseListBean.CREATOR);
    }

    public static final Creator<UnfinishedCaseListBean> CREATOR = new Creator<UnfinishedCaseListBean>() {
        @Override
        public UnfinishedCaseListBean createFromParcel(Parcel source) {
            return new UnfinishedCaseListBean(source);
        }

        @Override
        public UnfinishedCaseListBean[] newArray(int size) {
            return new UnfinishedCaseListBean[size];
        }
    };

    @Override
    public String toString() {
        return "UnfinishedCaseListBean{" +
                "sts='" + sts + '\'' +
                ", sumPage=" + sumPage +
                ", totalCount=" + totalCount +
                ", msg='" + msg + '\'' +
                ", caseList=" + caseList +
                '}';
    }

    /**
     * Returns 0 to declare no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}
