/*
 * Describes a login answer as Gson maps it: the user, the dealers, home-page settings and, for a
 * phone number with several accounts, the accounts to choose from. Fields are private and read
 * through getters, and only the check marks have setters, so the object is filled by reflection
 * and then only read. The nested classes are static, so Gson can create them without an outer
 * instance. A null list means the key was absent, and callers such as the one-tap login check for
 * both null and empty before use.
 */
package com.callavex.dimapp.busi_mine.model.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录用户信息。
 * The responseBody of every login answer (silent, mobile, account, one-tap). UserManager keeps it
 * as Gson JSON in SP "userinfo_sp" and parses it again on each read, so every field here is
 * written and read by Gson through the field names, which must match the server's keys.
 */
public class UserInfo {

    /**
     * 用户基本信息
     */
    private UserBean user;
    /**
     * 用户所属经销商，登录成功后取第一个作为当前经销商
     */
    private List<DealersBean> dealers;
    /**
     * 首页配置，非空时进入配置首页 MainConfigActivity
     */
    private Map<String, Object> appSkipConfig;
    /**
     * 首页 banner，原样转成 JSON 交给 H5 / Flutter 首页
     */
    private List<BannerUrlsBean> bannerUrls;
    /**
     * 安装了到店摄像头的经销商代码
     */
    private List<String> installCarmaraDealers;
    /**
     * 一个手机号对应多个账号时返回的账号列表，非空时需选择账号后再用账号登录
     */
    private List<ResponseObjectBean> responseObject;

    public UserBean getUser() {
        return user;
    }

    /**
     * May be null or empty; the one-tap login treats either as a failed login and otherwise takes
     * element 0 as the current dealer.
     */
    public List<DealersBean> getDealers() {
        return dealers;
    }

    /**
     * Values keep Gson's generic types; the one-tap login only tests whether the map is null or
     * empty.
     */
    public Map<String, Object> getAppSkipConfig() {
        return appSkipConfig;
    }

    public List<BannerUrlsBean> getBannerUrls() {
        return bannerUrls;
    }

    public List<String> getInstallCarmaraDealers() {
        return installCarmaraDealers;
    }

    /**
     * In the one-tap flow a non-empty list wins over the dealers, even when dealers are present.
     */
    public List<ResponseObjectBean> getResponseObject() {
        return responseObject;
    }

    /**
     * 用户
     */
    public static class UserBean {
        private String userCode;//账号
        private String userName;//姓名
        private String loginMobile;//登录手机号
        private String accessToken;//静默登录用的 token
        /**
         * 功能权限码，如 "renew"、"appRepairReport"，见 FunctionConstant
         */
        private List<String> functions;
        /**
         * May be null when the server omits the key, like every list here.
         */
        private List<String> roleNameList;//岗位名称

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public String getLoginMobile() {
            return loginMobile;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public List<String> getFunctions() {
            return functions;
        }

        public List<String> getRoleNameList() {
            return roleNameList;
        }
    }

    /**
     * 经销商
     */
    public static class DealersBean {
        private String dealerCode;//经销商代码
        private String dealerName;//经销商名称
        private String province;//省
        private String city;//市
        private String brandCode;//品牌
        private String manufacturer;//厂商
        /**
         * Selection mark set by the dealer lists; it is not sent by the server, but it is stored
         * with the dealer when a marked entry is saved.
         */
        private boolean check;

        public String getDealerCode() {
            return dealerCode;
        }

        public String getDealerName() {
            return dealerName;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * 首页 banner。
     * Its only use is to be handed on as JSON (fastjson on the H5 and Flutter home pages), so each
     * entry keeps every key the server sends, as a map, instead of naming fields here.
     */
    public static class BannerUrlsBean extends HashMap<String, Object> {
    }

    /**
     * 手机号关联的账号，选择后作为 "selectUser" 传给账号登录页，所以需可序列化
     */
    public static class ResponseObjectBean implements Serializable {
        private String userCode;//账号
        /**
         * Selection mark of the account dialog; not sent by the server.
         */
        private boolean check;

        public String getUserCode() {
            return userCode;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
