/*
 * Maps H5 pages to relative paths and titles, builds full URLs by prefixing one of the ApiPath
 * base URLs, and opens them in the routed WebViewActivity. Fixed entries hold a string. User-bound
 * entries hold a UserUrl lambda that getUrl runs on each call, so tokens and codes come from the
 * user signed in at that moment. Callers append the query values as params.
 */
package com.callavex.dimapp.main.base.h5;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.lib_core.util.AESUtil;

public class H5UrlManager {
        //动态url配置

    public enum URL {

        SHARE_QUETO_DETAILS("policy/identityCheck?", "报价详情分享Url"),//报价详情分享链接

        /**
         * Fixed paths end in "?" or "key=", so the caller's params finish the query: PICK_DETAILS
         * with params "123" gives H5_BASE_URL + "claim/PickUpCar?taskId=123".
         */
        PICK_DETAILS("claim/PickUpCar?taskId=", "接车详情"),//接车详情

        AFTERMARKET_CLUE_DETAILS("afterSales/detail?entranceId=", "线索详情"),//售后线索详情


        WRITEOFF_INVOIC_INFO("settlement/invoiceInfo?price=", "发票信息"),//发票信息
        WRITEOFF_BILL_INFO("settlement/index?monthlyBillId=", "结算服务明细"),

        FEEDBACK("feedback?token=", "我的问题"),

        LOSS_ESTIMATION_DETAILS("lossEstimation/detail?businessNo=", "定损明细"),

        LOSS_ESTIMATION_TRAJECTORY("lossEstimation/trajectory?businessNo=", "定损轨迹"),

        LOSS_ESTIMATION_SUMMARY("lossEstimation/summary?businessNo=", "定损汇总"),

        REORTY_INFO_DESC("specification.html?accountId=", "续保指标说明"),


        /**
         * Tokens and codes in these URLs are read on each use, from the user signed in then.
         */
        CHAT(() -> "im/index?password=YOUR_PASSWORD&token=" + UserManager.getInstance().getUserAsscessToken(), "" ),

        MAIN_INDEX(() -> "ydgj/index?token=" + UserManager.getInstance().getUserAsscessToken()+"&appConfig=", "首页"),

        REPAIR_ANALYSIS(() -> "pushRepair/repairAnalyse?token=" + UserManager.getInstance().getUserAsscessToken(), "留修分析"),

        /**
         * The user code is AES-encrypted through AESUtil before it is appended.
         */
        MAIN_HOME_REPORT(() -> "charts/overview/?userCode=" + AESUtil.encrypt(UserManager.getInstance().getUserCode()), "业务概览"),

        SAFETY_INSPECTION(() -> "safetyInspection/index/?token=" + UserManager.getInstance().getUserAsscessToken()+ "&dealerCode=" +UserManager.getInstance().getDealersCode(), "安全检测");


        /**
         * Each constructor sets exactly one of url and userUrl.
         */
        private String url;
        private UserUrl userUrl;
        private String title;

        URL(String url, String title) {
            this.url = url;
            this.title = title;
        }

        URL(UserUrl userUrl, String title) {
            this.userUrl = userUrl;
            this.title = title;
        }

        public String getUrl() {
            // userUrl takes precedence, so user-bound URLs are rebuilt on every call.
            return userUrl != null ? userUrl.get() : url;
        }

        public String getTitle() {
            return title;
        }
    }

    /** A url built from the signed-in user when it is used. */
    private interface UserUrl {
        String get();
    }

    /**
     * The three builders differ only in the base URL prefixed to the entry's path.
     */
    public static String getH5Url(URL url) {
        return ApiPath.H5_BASE_URL + url.getUrl();
    }

    //动态下载链接地址配置
    public static String getAppDownloadH5Url(URL url) {
        return ApiPath.H5_DOWNLOAD_URL + url.getUrl();
    }

    public static String getMainReportH5Url(URL url) {
        return ApiPath.H5_MAIN_REPORT_URL + url.getUrl();
    }


    /**
     * This overload sends the path as "requestUrlPath", not "url", and sets no permission flags.
     */
    public static void JumpWebViewActiviy(String title, String requestUrlPath) {
        ARouter.getInstance().build("/user/WebViewActivity")
                .withString("title", title)
                .withString("requestUrlPath", requestUrlPath)
                .navigation();
    }
    public static void JumpWebViewActiviy(URL url, String params) {
        // Only PICK_DETAILS sets isRequestPremi and only FEEDBACK sets isRequestPhotoPremi; every
        // other entry leaves both false.
        boolean isRequestPremi = false;
        boolean isRequestPhotoPremi = false;
        switch (url) {
            case PICK_DETAILS:
                isRequestPhotoPremi = false;
                isRequestPremi = true;
                break;
            case FEEDBACK:
                isRequestPremi = false;
                isRequestPhotoPremi = true;
                break;
            default:
                isRequestPremi = false;
                isRequestPhotoPremi = false;
                break;
        }

        ARouter.getInstance().build("/user/WebViewActivity")
                .withString("url", getH5Url(url) + params)
                .withString("title", url.getTitle())
                .withBoolean("isRequestPremi", isRequestPremi)
                .withBoolean("isRequestPhotoPremi", isRequestPhotoPremi)
                .navigation();
    }

    /**
     * Same route, but with the download base URL, and no permission flags are sent.
     */
    public static void JumpWebViewActiviy1(URL url, String params) {
        ARouter.getInstance().build("/user/WebViewActivity")
                .withString("url", getAppDownloadH5Url(url) + params)
                .withString("title", url.getTitle())
                .navigation();
    }


}
