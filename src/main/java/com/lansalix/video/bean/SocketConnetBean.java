/*
 * Holds an operate string and a nested InfoBean of five strings, and lets both cross Android
 * Parcel boundaries. The outer writeToParcel embeds InfoBean with writeParcelable, which records
 * the class name before the fields, and the Parcel constructor reads it back with readParcelable
 * using InfoBean's class loader. Each class's Parcel constructor must read its values in exactly
 * the order its writeToParcel wrote them, because a Parcel stores values by position and not by
 * name.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketConnetBean implements Parcelable {

    public InfoBean info;
    public String operate;

    /**
     * Delegates to InfoBean.toString for info, so both levels show up in one log line; a null info
     * prints as "null".
     */
    @Override
    public String toString() {
        return "SocketConnetBean{" +
                "info=" + info +
                ", operate='" + operate + '\'' +
                '}';
    }

    /**
     * Five plain strings; writeString accepts null, so any of them may be null and comes back null
     * after a round trip.
     */
    public static class InfoBean implements Parcelable {

        public String Name;
        public String roomcode;
        public String mode;
        public String seatId;
        public String taskId;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Name);
            dest.writeString(this.roomcode);
            dest.writeString(this.mode);
            dest.writeString(this.seatId);
            dest.writeString(this.taskId);
        }

        public InfoBean() {
        }

        /**
         * Same sequence as writeToParcel: Name, roomcode, mode, seatId, taskId; swapping one side
         * moves values into the wrong fields without any error.
         */
        protected InfoBean(Parcel in) {
            this.Name = in.readString();
            this.roomcode = in.readString();
            this.mode = in.readString();
            this.seatId = in.readString();
            this.taskId = in.readString();
        }

        /**
         * readParcelable finds this field by its exact public static name CREATOR, so it must not
         * be renamed.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public SocketConnetBean.InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        @Override
        public String toString() {
            return "InfoBean{" +
                    "Name='" + Name + '\'' +
                    ", roomcode='" + roomcode + '\'' +
                    ", mode='" + mode + '\'' +
                    ", seatId='" + seatId + '\'' +
                    ", taskId='" + taskId + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null info is written as a null marker and read back as null.
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.operate);
    }

    public SocketConnetBean() {
    }

    protected SocketConnetBean(Parcel in) {
        // The class loader lets readParcelable resolve the InfoBean class name that
        // writeParcelable stored.
        this.info = in.readParcelable(SocketConnetBean.InfoBean.class.getClassLoader());
        this.operate = in.readString();
    }

    public static final Creator<SocketConnetBean> CREATOR = new Creator<SocketConnetBean>() {
        @Override
        public SocketConnetBean createFromParcel(Parcel source) {
            return new SocketConnetBean(source);
        }

        @Override
        public SocketConnetBean[] newArray(int size) {
            return new SocketConnetBean[size];
        }
    };
}
