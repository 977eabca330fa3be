/*
 * Plain holder of public string fields for one user plus a list of SonCmpUserListBean entries,
 * each with its own userId, userName and userContact. It has no methods and isn't Parcelable, so
 * values are set and read by direct field access.
 */
package com.lansalix.video.bean;

import java.util.List;

public class UserNameAllMeesage {

    public String                        sts;
    public String                        userId;
    public String                        userName;
    public String                        userType;
    public String                        userCompany;
    public String                        userContact;
    public String                        groupName;
    public String                        productId;
    public String                        group;
    public String                        productName;
    public String                        isExistChildren;
    public  List<SonCmpUserListBean> sonCmpUserList;

    public static class SonCmpUserListBean {

        public String userId;
        public String userName;
        public String userContact;
    }

}
