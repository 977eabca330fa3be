/*
 * Pairs an operate string with a nested InfoBean of four strings, and makes both of them Android
 * Parcelables. The outer writeToParcel writes operate and then the whole InfoBean through
 * writeParcelable. The outer Parcel constructor reads them back in that order, rebuilding info
 * from the class name recorded in the Parcel. toString nests InfoBean's own string form.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatXinLingBean implements Parcelable {
    public String operate;
    public InfoBean info;
    public ChatXinLingBean(){}

    @Override
    public String toString() {
        return "ChatXinLingBean{" +
                "operate='" + operate + '\'' +
                ", info=" + info +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.operate);
        // writeParcelable stores InfoBean's class name ahead of its fields, and writes a null
        // marker if info is null.
        dest.writeParcelable(this.info, flags);
    }

    protected ChatXinLingBean(Parcel in) {
        this.operate = in.readString();
        // InfoBean's class loader resolves that stored class name; a null marker gives info =
        // null.
        this.info = in.readParcelable(InfoBean.class.getClassLoader());
    }

    public static final Creator<ChatXinLingBean> CREATOR = new Creator<ChatXinLingBean>() {
        @Override
        public ChatXinLingBean createFromParcel(Parcel source) {
            return new ChatXinLingBean(source);
        }

        @Override
        public ChatXinLingBean[] newArray(int size) {
            return new ChatXinLingBean[size];
        }
    };

    public static class InfoBean implements Parcelable {
        public String roomcode;
        public String mode;
        public String user;
        public String to;

        @Override
        public int describeContents() {
            return 0;
        }

        public InfoBean(){}
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.roomcode);
            dest.writeString(this.mode);
            dest.writeString(this.user);
            dest.writeString(this.to);
        }

        /**
         * Reads roomcode, mode, user and to in the order writeToParcel wrote them, so both sides
         * must change together.
         */
        protected InfoBean(Parcel in) {
            this.roomcode = in.readString();
            this.mode = in.readString();
            this.user = in.readString();
            this.to = in.readString();
        }


        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        /**
         * Prints the four strings quoted; a null field shows as 'null'.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "roomcode='" + roomcode + '\'' +
                    ", mode='" + mode + '\'' +
                    ", user='" + user + '\'' +
                    ", to='" + to + '\'' +
                    '}';
        }
    }
}
