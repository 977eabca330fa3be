/*
 * Carries a login state message (an operate string, a user id and a status flag) as a Parcelable.
 * The three fields are public and written and read in the same order: operate, userId, status.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginStateBean implements Parcelable {

    /**
     * operate : reLogin 重新登录
     * status : false
     */

    public String operate;
    /**
     * Public and nullable, and written as the second parcel value.
     */
    public String userId;
    public boolean status;

    @Override
    public String toString() {
        return "LoginStateBean{" +
                "operate='" + operate + '\'' +
                ", userId='" + userId + '\'' +
                ", status=" + status +
                '}';
    }

    public LoginStateBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.operate);
        dest.writeString(this.userId);
        // The status flag travels as a single byte, 1 or 0. The reading constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads operate, userId and status in exactly the order writeToParcel wrote them.
     */
    protected LoginStateBean(Parcel in) {
        this.operate = in.readString();
        this.userId = in.readString();
        this.status = in.readByte() != 0;
    }

    public static final Creator<LoginStateBean> CREATOR = new Creator<LoginStateBean>() {
        @Override
        public LoginStateBean createFromParcel(Parcel source) {
            return new LoginStateBean(source);
        }

        @Override
        public LoginStateBean[] newArray(int size) {
            return new LoginStateBean[size];
        }
    };
}
