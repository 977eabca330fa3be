/*
 * Holds the fields of a login result as plain public fields, with two nested holders: one for a
 * list of scene types and one for version information. Unlike the other beans in this package, it
 * does not implement Parcelable, so there is no parcel read or write order to keep. Its only
 * behaviour is toString, which nests the DictBean and VersionBean output.
 */
package com.lansalix.video.bean;

import java.util.List;

public class LoginBean {

    public DictBean dict;
    public String group;
    public String appId;
    public String pictureDispatchType;
    public String videoDispatchType;
    public String groupName;
    public String sts;
    public String token;
    public String userCompany;
    public String userContact;
    public String userId;
    public String userName;
    public String isuploadjs;
    public String hangupP;
    public String groupExt1;
    public String usertype;
    public String taskeBeyondStatus;
    public String uacLon;
    public String uacLat;
    public String expireDate;
    public String allocationRule;
    public String primaryUserName;
    public VersionBean version;
    public String msg;
    public String isInputCaseNo;
    public List<String> sonCmpUserList;

    /**
     * Builds a debug string, expanding dict and version through their own toString; a null nested
     * object prints as null without quotes.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "dict=" + dict +
                ", group='" + group + '\'' +
                ", appId='" + appId + '\'' +
                ", pictureDispatchType='" + pictureDispatchType + '\'' +
                ", videoDispatchType='" + videoDispatchType + '\'' +
                ", groupName='" + groupName + '\'' +
                ", sts='" + sts + '\'' +
                ", token='" + token + '\'' +
                ", userCompany='" + userCompany + '\'' +
                ", userContact='" + userContact + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", isuploadjs='" + isuploadjs + '\'' +
                ", hangupP='" + hangupP + '\'' +
                ", groupExt1='" + groupExt1 + '\'' +
                ", usertype='" + usertype + '\'' +
                ", taskeBeyondStatus='" + taskeBeyondStatus + '\'' +
                ", uacLon='" + uacLon + '\'' +
                ", uacLat='" + uacLat + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", allocationRule='" + allocationRule + '\'' +
                ", primaryUserName='" + primaryUserName + '\'' +
                ", version=" + version +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Wraps a list of sceneType strings; its toString prints the list in List.toString form, e.g.
     * sceneType=[a, b].
     */
    public static class DictBean {

        public List<String> sceneType;

        @Override
        public String toString() {
            return "DictBean{" +
                    "sceneType=" + sceneType +
                    '}';
        }
    }

    /**
     * Four strings of version data; force and versionCode are held as text, not as numbers or
     * booleans.
     */
    public static class VersionBean {

        public String desc;
        public String downUrl;
        public String force;
        public String versionCode;

        @Override
        public String toString() {
            return "VersionBean{" +
                    "desc='" + desc + '\'' +
                    ", downUrl='" + downUrl + '\'' +
                    ", force='" + force + '\'' +
                    ", versionCode='" + versionCode + '\'' +
                    '}';
        }
    }
}
