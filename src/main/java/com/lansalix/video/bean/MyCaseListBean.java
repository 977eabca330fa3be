/*
 * Holds one page of a case list: the total page count, a last-page flag and the cases on this
 * page. MyCaseListBean and each CaseListBean are Parcelables. The outer class writes its list with
 * writeTypedList and rebuilds it with createTypedArrayList and CaseListBean.CREATOR, so each case
 * flattens through its own writeToParcel. Each case nests a typed list of ImageFloder.ItemImage
 * handled the same way through ItemImage.CREATOR.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyCaseListBean implements Parcelable {


    /**
     * A plain int count of pages. It is not compared with how many cases this page holds.
     */
    public int sumPage;//分页总页数
    public String sts;//是否是最后一页，T是，F否
    public List<CaseListBean> caseList;//当前案件集合

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sumPage);
        dest.writeString(this.sts);
        // Each element is written through CaseListBean.writeToParcel, in list order.
        dest.writeTypedList(this.caseList);
    }

    public MyCaseListBean() {

    }

    protected MyCaseListBean(Parcel in) {
        this.sumPage = in.readInt();
        this.sts = in.readString();
        // Rebuilds a new ArrayList of cases from the parcel, one CaseListBean.CREATOR call per
        // element written above.
        this.caseList = in.createTypedArrayList(CaseListBean.CREATOR);
    }

    public static final Creator<MyCaseListBean> CREATOR = new Creator<MyCaseListBean>() {
        @Override
        public MyCaseListBean createFromParcel(Parcel source) {
            return new MyCaseListBean(source);
        }

        @Override
        public MyCaseListBean[] newArray(int size) {
            return new MyCaseListBean[size];
        }
    };

    /**
     * The case list prints through each CaseListBean.toString, so one page's string grows with the
     * number of cases and their images.
     */
    @Override
    public String toString() {
        return "MyCaseListBean{" +
                "sumPage=" + sumPage +
                ", sts='" + sts + '\'' +
                ", caseList=" + caseList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One case row. Most fields are Strings, including codes such as dsType and taskReturnStatus.
     * dealWithType, dsNumber and saveType are ints.
     */
    public static class CaseListBean implements Parcelable {

        public String carNumber;
        public String taskMoney;
        public String caseNum;//案件编号
        public String caseType;//事件类型
        public String seatUserName;//归属坐席
        public String seatUserId;//归属坐席账号
        public String lon;//经度
        public String lat;//纬度
        public String address;//事件地址
        public int dealWithType;//任务状态 0，保存 1，跟进 2，遗漏 3，重呼 4，过程 5，终结
        public String lastTimeAnswer;//上次接听时间
        public String lastTimeAssessmentType;//任务状态
        public String taskId;//任务Id
        public String taskReturnStatus;//任务状态 0 未回当前，1已回当前
        public String dsType;//底色状态 0，分派(默认) 1，审核通过 2，审核退回 3，任务暂缓 4，任务终结
        /**
         * The sign carries the meaning. For example, 30 counts down and -5 shows overdue; the
         * value is stored as given.
         */
        public int dsNumber;//温馨消息 正数：倒计时  负数：超时
        public String zbDesc;//值班长备注
        public String taskDescribe;//案件描述
        public String updateTime;//更新时间
        /**
         * Nested Parcelable list, written last in the parcel even though saveType is declared
         * after it.
         */
        public List<ImageFloder.ItemImage> myImageList;
        public int saveType;//0：保存，1：退回并保存,2：已有数据（也进行已办数据的保存） //当本地数据为退回修改会自动把大于等于1的数据转化为2
                              //只有值为1的时候走任务退回接口，0和2走保存的接口

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel order is the declaration order up to updateTime, then saveType, then
            // myImageList. The Parcel constructor reads in this exact order, so a new field must
            // be added at the same position in both.
            dest.writeString(this.carNumber);
            dest.writeString(this.taskMoney);
            dest.writeString(this.caseNum);
            dest.writeString(this.caseType);
            dest.writeString(this.seatUserName);
            dest.writeString(this.seatUserId);
            dest.writeString(this.lon);
            dest.writeString(this.lat);
            dest.writeString(this.address);
            dest.writeInt(this.dealWithType);
            dest.writeString(this.lastTimeAnswer);
            dest.writeString(this.lastTimeAssessmentType);
            dest.writeString(this.taskId);
            dest.writeString(this.taskReturnStatus);
            dest.writeString(this.dsType);
            dest.writeInt(this.dsNumber);
            dest.writeString(this.zbDesc);
            dest.writeString(this.taskDescribe);
            dest.writeString(this.updateTime);
            dest.writeInt(this.saveType);
            dest.writeTypedList(this.myImageList);
        }

        public CaseListBean() {
        }

        /**
         * Mirrors writeToParcel, with saveType read before the image list to match the write side.
         */
        protected CaseListBean(Parcel in) {
            this.carNumber = in.readString();
            this.taskMoney = in.readString();
            this.caseNum = in.readString();
            this.caseType = in.readString();
            this.seatUserName = in.readString();
            this.seatUserId = in.readString();
            this.lon = in.readString();
            this.lat = in.readString();
            this.address = in.readString();
            this.dealWithType = in.readInt();
            this.lastTimeAnswer = in.readString();
            this.lastTimeAssessmentType = in.readString();
            this.taskId = in.readString();
            this.taskReturnStatus = in.readString();
            this.dsType = in.readString();
            this.dsNumber = in.readInt();
            this.zbDesc = in.readString();
            this.taskDescribe = in.readString();
            this.updateTime = in.readString();
            this.saveType = in.readInt();
            // The image list is rebuilt element by element through ItemImage.CREATOR.
            this.myImageList = in.createTypedArrayList(ImageFloder.ItemImage.CREATOR);
        }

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

        @Override
        public String toString() {
            // Lists the case's fields in declaration order, with myImageList printed through each
            // item's toString.
            return "CaseListBean{" +
                    "carNumber='" + carNumber + '\'' +
                    "taskMoney='" + taskMoney + '\'' +
                    ", caseNum='" + caseNum + '\'' +
                    ", caseType='" + caseType + '\'' +
                    ", seatUserName='" + seatUserName + '\'' +
                    ", seatUserId='" + seatUserId + '\'' +
                    ", lon='" + lon + '\'' +
                    ", lat='" + lat + '\'' +
                    ", address='" + address + '\'' +
                    ", dealWithType=" + dealWithType +
                    ", LastTimeAnswer='" + lastTimeAnswer + '\'' +
                    ", lastTimeAssessmentType='" + lastTimeAssessmentType + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", taskReturnStatus='" + taskReturnStatus + '\'' +
                    ", dsType='" + dsType + '\'' +
                    ", dsNumber=" + dsNumber +
                    ", zbDesc='" + zbDesc + '\'' +
                    ", taskDescribe='" + taskDescribe + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", saveType=" + saveType +
                    ", myImageList=" + myImageList +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }


    }
}
