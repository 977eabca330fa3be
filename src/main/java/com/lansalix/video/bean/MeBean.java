/*
 * Holds a user profile reply: a message, a nullable numeric code, a nested DataBean of profile
 * fields and a list of integers. Both classes are Parcelables. MeBean writes its nested DataBean
 * with writeParcelable, so DataBean's own writeToParcel and CREATOR run inside MeBean's. Nullable
 * wrapper fields (Integer, Boolean) go through writeValue and readValue so that null survives the
 * round trip.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeBean implements Parcelable {

    public String msg;
    /**
     * Boxed rather than int so the code can be absent. writeValue records null and readValue
     * returns it.
     */
    public Integer code;
    public DataBean data;
    public List<Integer> follow;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeValue(this.code);
        // Delegates to DataBean.writeToParcel. The matching readParcelable uses DataBean's class
        // loader to find its CREATOR.
        dest.writeParcelable(this.data, flags);
        dest.writeList(this.follow);
    }

    public MeBean() {
    }

    protected MeBean(Parcel in) {
        this.msg = in.readString();
        this.code = (Integer) in.readValue(Integer.class.getClassLoader());
        this.data = in.readParcelable(DataBean.class.getClassLoader());
        // A fresh ArrayList is always created here and then filled by readList, so follow is
        // rebuilt as a new list rather than shared with the sender.
        this.follow = new ArrayList<Integer>();
        in.readList(this.follow, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<MeBean> CREATOR = new Parcelable.Creator<MeBean>() {
        @Override
        public MeBean createFromParcel(Parcel source) {
            return new MeBean(source);
        }

        @Override
        public MeBean[] newArray(int size) {
            return new MeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Profile fields for one user. Strings go through writeString, the two Boolean flags through
     * writeValue so null is kept, and birthday as a long.
     */
    public static class DataBean implements Parcelable {

        public String address;
        public Boolean admin;
        public String avatar;
        public String bio;
        public String createBy;
        public String createTime;
        public String delFlag;
        public String email;
        public String loginIp;
        public String nickName;
        /**
         * java.util.Date is not written directly; it is flattened to epoch milliseconds in
         * writeToParcel and rebuilt in the Parcel constructor.
         */
        public Date birthday;
        public String phonenumber;
        public String sex;
        public Boolean status;
        public String userId;
        public String userName;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            // writeValue keeps the three states of a Boolean (true, false and null), which a
            // single byte flag could not.
            dest.writeValue(this.admin);
            dest.writeString(this.avatar);
            dest.writeString(this.bio);
            dest.writeString(this.createBy);
            dest.writeString(this.createTime);
            dest.writeString(this.delFlag);
            dest.writeString(this.email);
            dest.writeString(this.loginIp);
            dest.writeString(this.nickName);
            // -1 marks a missing birthday
            dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
            dest.writeString(this.phonenumber);
            dest.writeString(this.sex);
            dest.writeValue(this.status);
            dest.writeString(this.userId);
            dest.writeString(this.userName);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.address = in.readString();
            this.admin = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.avatar = in.readString();
            this.bio = in.readString();
            this.createBy = in.readString();
            this.createTime = in.readString();
            this.delFlag = in.readString();
            this.email = in.readString();
            this.loginIp = in.readString();
            this.nickName = in.readString();
            long tmpBirthday = in.readLong();
            // A read value of -1 gives null. Any other value, including 0, becomes a Date that
            // many milliseconds from the epoch, so 0 reads back as the epoch instant itself.
            this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
            this.phonenumber = in.readString();
            this.sex = in.readString();
            this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.userId = in.readString();
            this.userName = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
