/*
 * Holds a status string and a list of UserListBean records, both carried as an Android Parcelable.
 * The outer object writes sts and then the list with writeList. Its Parcel constructor reads them
 * back in that order into a new ArrayList. Each UserListBean flattens its four strings in a fixed
 * order.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupConsoleListBean implements Parcelable {

    public String sts;
    public List<UserListBean> userList;
    public GroupConsoleListBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sts);
        // writeList writes each element as a generic value tagged with its type and class name, so
        // reading needs a class loader that can find UserListBean.
        dest.writeList(this.userList);
    }

    protected GroupConsoleListBean(Parcel in) {
        this.sts = in.readString();
        // A fresh ArrayList is assigned before readList appends into it, so userList is non-null
        // once this constructor finishes.
        this.userList = new ArrayList<UserListBean>();
        // UserListBean's class loader resolves the class names that writeList stored for each
        // element.
        in.readList(this.userList, UserListBean.class.getClassLoader());
    }

    public static final Creator<GroupConsoleListBean> CREATOR = new Creator<GroupConsoleListBean>() {
        @Override
        public GroupConsoleListBean createFromParcel(Parcel source) {
            return new GroupConsoleListBean(source);
        }

        @Override
        public GroupConsoleListBean[] newArray(int size) {
            return new GroupConsoleListBean[size];
        }
    };

    public static class UserListBean implements Parcelable {

        public String isOnline;
        public String userId;
        public String userIdentity;
        public String userNickName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.isOnline);
            dest.writeString(this.userId);
            dest.writeString(this.userIdentity);
            dest.writeString(this.userNickName);
        }

        public UserListBean(){}

        /**
         * Reads isOnline, userId, userIdentity and userNickName in the same order writeToParcel
         * writes them.
         */
        protected UserListBean(Parcel in) {
            this.isOnline = in.readString();
            this.userId = in.readString();
            this.userIdentity = in.readString();
            this.userNickName = in.readString();
        }

        public static final Creator<UserListBean> CREATOR = new Creator<UserListBean>() {
            @Override
            public UserListBean createFromParcel(Parcel source) {
                return new UserListBean(source);
            }

            @Override
            public UserListBean[] newArray(int size) {
                return new UserListBean[size];
            }
        };
    }
}
