/*
 * Seven public strings made Parcelable. writeToParcel and the Parcel constructor both use the
 * order taskId, caseNumber, carNumber, userDistances, distributeType, sts, msg, which differs from
 * the declaration order.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFeeRequestBean implements Parcelable {

    public String sts;
    public String taskId;
    public String caseNumber;
    public String carNumber;
    public String userDistances;
    public String distributeType;
    public String msg;

    /**
     * Any new field must be added at the same position here and in the constructor; the Parcel
     * keeps values by position only, so a mismatch shifts strings, for example sts would be read
     * into msg.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.caseNumber);
        dest.writeString(this.carNumber);
        dest.writeString(this.userDistances);
        dest.writeString(this.distributeType);
        dest.writeString(this.sts);
        dest.writeString(this.msg);
    }

    public VideoFeeRequestBean() {
    }

    protected VideoFeeRequestBean(Parcel in) {
        this.taskId = in.readString();
        this.caseNumber = in.readString();
        this.carNumber = in.readString();
        this.userDistances = in.readString();
        this.distributeType = in.readString();
        this.sts = in.readString();
        this.msg = in.readString();
    }

    /**
     * Found by its exact public static name when unparcelling, so it must not be renamed.
     */
    public static final Parcelable.Creator<VideoFeeRequestBean> CREATOR = new Parcelable.Creator<VideoFeeRequestBean>() {
        @Override
        public VideoFeeRequestBean createFromParcel(Parcel source) {
            return new VideoFeeRequestBean(source);
        }

        @Override
        public VideoFeeRequestBean[] newArray(int size) {
            return new VideoFeeRequestBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
