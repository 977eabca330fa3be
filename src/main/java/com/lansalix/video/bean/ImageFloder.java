/*
 * Wraps a list of ItemImage entries as an Android Parcelable. Each ItemImage holds strings plus
 * two booleans that travel as single bytes. The outer object writes the list with writeList and
 * reads it back with readList into a fresh ArrayList. Element class names are therefore stored in
 * the Parcel and resolved with ItemImage's class loader.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImageFloder implements Parcelable {
    public List<ItemImage> list;

    @Override
    public int describeContents() {
        return 0;
    }

    public ImageFloder() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its class name, so readList in the constructor needs
        // ItemImage's loader to rebuild the elements.
        dest.writeList(this.list);
    }

    protected ImageFloder(Parcel in) {
        // Gives readList a list to append into; list is non-null once this constructor finishes.
        this.list = new ArrayList<ItemImage>();
        in.readList(this.list, ItemImage.class.getClassLoader());
    }

    public static final Creator<ImageFloder> CREATOR = new Creator<ImageFloder>() {
        @Override
        public ImageFloder createFromParcel(Parcel source) {
            return new ImageFloder(source);
        }

        @Override
        public ImageFloder[] newArray(int size) {
            return new ImageFloder[size];
        }
    };

    @Override
    public String toString() {
        return "ImageFloder{" +
                "list=" + list +
                '}';
    }

    public static class ItemImage implements Parcelable {
        public String firstImagePath;// 文件夹的第一张图片
        public String name;// 文件夹的名称
        public boolean isSelect;// 是否选择
        public boolean isShow;//判断是否显示

        public String time;
        public String longitude;//经度
        public String address;//地址
        public String latitude;//纬度
        public String caseNumber;//案件号
        public String damageType;//类型
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.firstImagePath);
            dest.writeString(this.name);
            // Booleans go out as one byte each: true as 1, false as 0.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
            // From here the Parcel order is time, longitude, latitude, address, which differs from
            // the field declaration order. The constructor follows this write order, not the
            // declarations.
            dest.writeString(this.time);
            dest.writeString(this.longitude);
            dest.writeString(this.latitude);
            dest.writeString(this.address);
            dest.writeString(this.caseNumber);
            dest.writeString(this.damageType);

        }
        public ItemImage(){}

        protected ItemImage(Parcel in) {
            this.firstImagePath = in.readString();
            this.name = in.readString();
            // Any nonzero byte reads as true, so isSelect = true is written as 1 and comes back as
            // true, while 0 comes back as false.
            this.isSelect = in.readByte() != 0;
            this.isShow = in.readByte() != 0;
            this.time=in.readString();
            this.longitude=in.readString();
            // latitude is read before address to match writeToParcel; reading in declaration order
            // instead would swap the two values.
            this.latitude=in.readString();
            this.address=in.readString();
            this.caseNumber=in.readString();
            this.damageType=in.readString();
        }

        public static final Creator<ItemImage> CREATOR = new Creator<ItemImage>() {
            @Override
            public ItemImage createFromParcel(Parcel source) {
                return new ItemImage(source);
            }

            @Override
            public ItemImage[] newArray(int size) {
                return new ItemImage[size];
            }
        };

        @Override
        public String toString() {
            return "ItemImage{" +
                    "firstImagePath='" + firstImagePath + '\'' +
                    ", name='" + name + '\'' +
                    ", isSelect=" + isSelect +
                    ", isShow=" + isShow +
                    ", time='" + time + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", address='" + address + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", caseNumber='" + caseNumber + '\'' +
                    '}';
        }
    }
}
