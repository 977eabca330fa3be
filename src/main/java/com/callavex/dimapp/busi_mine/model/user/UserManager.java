/*
 * Keeps the signed-in user's record and the chosen dealer as JSON strings in shared preferences
 * and answers most questions about them by rereading and parsing those strings on each call, so no
 * copy is held in memory. saveUserInfo and saveDelearInfo write the two keys, and clear blanks
 * them. The getters derive tokens, names, dealer fields, comma-joined strings for statistics and
 * permission flags from the stored data. Many dealer getters share one rule: use the saved dealer
 * when present, otherwise the first dealer in the user's list. The routing methods pick the main
 * screen from the user's app config and function list.
 */
package com.callavex.dimapp.busi_mine.model.user;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.dimapp.application.BaseApplication;
import com.callavex.dimapp.main.push.hwpush.HWPushManager;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.statistics.StatisticsKeyManager;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.statistics.StatisticsUserInfo;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserManager {

    /**
     * Created lazily by getInstance. The instance holds no other state, so all user data lives in
     * shared preferences.
     */
    private static UserManager mInstance;
    public static final String ORDER_MODEL_INFO_SP = "order_model_info_sp";
    public static final String CAR_MODEL_INFO_SP = "car_model_info_sp";
    /**
     * Key under which saveUserInfo stores the whole user record as JSON. getUserInfo reads it, and
     * clear sets it to an empty string.
     */
    public static final String USERINFO_SP = "userinfo_sp";
    public static final String GLOBAL_SEARCH_INFO_SP = "global_search_info_sp";
    /**
     * Key of a boolean flag read by isShowGuidePage, which defaults to false when nothing is
     * stored.
     */
    public static final String IS_SHOW_GUIDEPAGE = "isshow_guide_page";
    /**
     * Key for the JSON of the dealer the user picked. When it is empty, getDelearInfo returns null
     * and the dealer getters fall back to the first dealer in the user record.
     */
    public static final String USERINFO_DELEAR = "delear";

    public static UserManager getInstance() {
        // The outer check skips locking once the instance exists. The second check, inside the
        // class lock, stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 是否登录
     *
     * @return
     */
    public boolean isLogined() {
        // Login state is derived only from whether getUserInfo yields a record; no separate flag
        // is stored.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户的token
     *
     * @return
     */
    public String getUserAsscessToken() {
        // Returns an empty string, not null, when there is no record or no user part. The token
        // itself is passed through unchanged.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            UserInfo.UserBean userBean = userInfo.getUser();
            if (userBean != null) {
                return userBean.getAccessToken();
            }
        }
        return "";
    }

    public String getFlutterInfo() {
        // Each of the four getters rereads and parses the stored record, so building this payload
        // costs four parses; the result is the JSON text of the object.
        FlutterUserInfo flutterUserInfo = new FlutterUserInfo();
        flutterUserInfo.setUserCode(getUserCode());
        flutterUserInfo.setDealers(getDealerList());
        flutterUserInfo.setUserName(userName());
        flutterUserInfo.setLoginMobile(getLoginMobile());
        return JsonUtil.objectToString(flutterUserInfo);
    }

    /**
     * 获取用户的手机号
     *
     * @return
     */
    public String getLoginMobile() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            UserInfo.UserBean userBean = userInfo.getUser();
            if (userBean != null) {
                return userBean.getLoginMobile();
            }
        }
        return "";
    }


    /**
     * 根据经销商代码获取经销商的名称，已保存经销商信息时返回空字符串
     *
     * @return
     */
    public String getDelearCodeByDealerName(String dealerCode) {
        // The saved dealer is checked only to decide whether to search; the search itself runs
        // over the user record's dealer list. Example: with a saved dealer and a list holding
        // codes A (name North) and B (name South), the argument B gives South. With no saved
        // dealer the result is "" whatever the argument.
        UserInfo.DealersBean delearBean = getDelearInfo();
        String temp = "";
        boolean isHasDelear = false;
        if (delearBean != null) {
            isHasDelear = true;
        }
        // The lookup by code runs once a dealer has been saved (that is, after sign-in); before
        // that the name stays empty.
        if (isHasDelear) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                List<UserInfo.DealersBean> dealers = userInfo.getDealers();
                if (dealers != null && dealers.size() > 0) {
                    for (UserInfo.DealersBean bean : dealers) {
                        String dealersCode = bean.getDealerCode();
                        // The stored code passes through getTextStr before equals. The first
                        // matching dealer wins, so later dealers with the same code are ignored.
                        if (StringUtil.getTextStr(dealersCode).equals(dealerCode)) {
                            temp = StringUtil.getTextStr(bean.getDealerName());
                            break;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * 获取经销商代码
     *
     * @return
     */
    public String getDealersCode() {
        // Resolves the current dealer as the saved one if getDelearInfo parses it, else the first
        // entry of the user's dealer list, else none; the code then goes through getTextStr.
        // getDealersName, getDealer, getBrandCode() and getManufactureers repeat this same
        // fallback, so a change to the rule must be made in each.
        UserInfo.DealersBean delearBean = getDelearInfo();
        boolean isHasDelear = false;
        if (delearBean != null) {
            isHasDelear = true;
        }
        if (!isHasDelear) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                List<UserInfo.DealersBean> dealers = userInfo.getDealers();
                if (dealers != null && dealers.size() > 0) {
                    delearBean = dealers.get(0);
                }
            }
        }
        String dealerCode = "";
        if (delearBean != null) {
            dealerCode = delearBean.getDealerCode();
        }
        return StringUtil.getTextStr(dealerCode);
    }

    /**
     * 获取经销商名称
     *
     * @return
     */
    public String getDealersName() {
        // Same fallback as getDealersCode, returning the name. With neither a saved dealer nor any
        // dealers in the record, the name starts as "" and goes through getTextStr.
        UserInfo.DealersBean delearBean = getDelearInfo();
        boolean isHasDelear = false;
        if (delearBean != null) {
            isHasDelear = true;
        }
        if (!isHasDelear) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                List<UserInfo.DealersBean> dealers = userInfo.getDealers();
                if (dealers != null && dealers.size() > 0) {
                    delearBean = dealers.get(0);
                }
            }
        }
        String dealerName = "";
        if (delearBean != null) {
            dealerName = delearBean.getDealerName();
        }
        return StringUtil.getTextStr(dealerName);
    }

    // 获取当前经销商，未保存时取第一个
    public UserInfo.DealersBean getDealer() {
        // Returns the bean rather than one field, so the result is null when no dealer is saved
        // and the user record has no dealers. getDelerPronviceCode and getDelerCity build on it.
        UserInfo.DealersBean delearBean = getDelearInfo();

        boolean isHasDelear = false;
        if (delearBean != null) {
            isHasDelear = true;
        }
        if (!isHasDelear) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                List<UserInfo.DealersBean> dealers = userInfo.getDealers();
                if (dealers != null && dealers.size() > 0) {
                    delearBean = dealers.get(0);
                }
            }
        }
        return delearBean;
    }


    public UserInfo.DealersBean getFirstDealer() {
        // Unlike getDealer, ignores any saved dealer and always takes index 0 of the user record's
        // list, or null when that list is null or empty.
        UserInfo.DealersBean delearBean = null;
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            List<UserInfo.DealersBean> dealers = userInfo.getDealers();
            if (dealers != null && dealers.size() > 0) {
                delearBean = dealers.get(0);
            }
        }
        return delearBean;
    }

    /**
     * @param dealerCode 经销商代码
     * @return
     */
    public String getProvince(String dealerCode) {
        // An empty code means the current dealer's province. Otherwise the user's dealers are
        // searched by code, and the first match returns its province through getTextStr; if none
        // matches, it falls back to the current dealer again. Example: dealers A (province P1) and
        // B (P2) with A saved: B gives P2, Z gives P1, and "" gives P1.
        if (StringUtil.isEmpty(dealerCode)) {
            return getDelerPronviceCode();
        } else {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                List<UserInfo.DealersBean> dealers = userInfo.getDealers();
                if (dealers != null && dealers.size() > 0) {
                    for (UserInfo.DealersBean bean : dealers) {
                        String dealersCode = bean.getDealerCode();
                        if (StringUtil.getTextStr(dealersCode).equals(dealerCode)) {
                            return StringUtil.getTextStr(bean.getProvince());
                        }
                    }
                }
            }
        }
        return getDelerPronviceCode();
    }

    /**
     * 保存经销商信息
     *
     * @param dealersBean
     */
    public void saveDelearInfo(UserInfo.DealersBean dealersBean) {
        // Replaces any earlier choice. From then on every getter that prefers the saved dealer
        // returns this one, without checking that it appears in the user's dealer list.
        String userInfoStr = JsonUtil.objectToString(dealersBean);
        SPManager.synPut(BaseApplication.getInstance(), USERINFO_DELEAR, userInfoStr);
    }

    /**
     * 获取保存的经销商信息
     *
     * @return
     */
    public UserInfo.DealersBean getDelearInfo() {
        String user = "";
        // A missing key yields the default "", which is mapped to null here so that callers can
        // test for "no saved dealer" with a null check.
        user = (String) SPManager.get(BaseApplication.getInstance(), USERINFO_DELEAR, "");
        if (TextUtils.isEmpty(user)) {
            return null;
        } else {
            return JsonUtil.stringToObject(user, UserInfo.DealersBean.class);
        }
    }

    /**
     * 获取所有的经销商列表
     */
    public List<UserInfo.DealersBean> getDealerList() {
        // When a record exists, its list comes back unchanged from getDealers, which is why the
        // callers below check it for null. The new empty list is used only when there is no
        // record.
        UserInfo userInfo = getUserInfo();
        List<UserInfo.DealersBean> list = new ArrayList<>();
        if (userInfo != null) {
            List<UserInfo.DealersBean> dealers = userInfo.getDealers();
            return dealers;
        }
        return list;
    }

    /**
     * 获取经销商列表 默认选中当前选择的经销商
     *
     * @return
     */
    public List<UserInfo.DealersBean> getDefaultSelectDelearList() {
        List<UserInfo.DealersBean> dealerList = getDealerList();
        if (dealerList != null && dealerList.size() > 0) {
            // Each bean's check flag is set to whether its code equals the current dealer's code.
            // Example: current dealer B and list A, B, C give false, true, false. getDealersCode
            // is called inside the loop, so storage is reread once per dealer.
            for (int i = 0; i < dealerList.size(); i++) {
                UserInfo.DealersBean dealersBean = dealerList.get(i);
                String dealerCode = getInstance().getDealersCode();
                String dealerCode2 = dealersBean.getDealerCode();
                if (StringUtil.getTextStr(dealerCode2).equals(dealerCode)) {
                    dealersBean.setCheck(true);
                } else {
                    dealersBean.setCheck(false);
                }
            }
        }
        return dealerList;
    }

    /**
     * 获取经销商代码字符串，逗号分隔
     */
    public String getDealersCodes() {
        // Each code is followed by a comma, so codes A and B give "A,B," with a trailing comma. No
        // record or no dealers gives "". Because of string concatenation, a null code appears as
        // the text null.
        String dealerCodes = "";
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            List<UserInfo.DealersBean> dealers = userInfo.getDealers();
            if (dealers != null && dealers.size() > 0) {
                for (UserInfo.DealersBean dealer : dealers) {
                    dealerCodes += dealer.getDealerCode() + ",";
                }
            }
        }
        return dealerCodes;
    }

    /**
     * 获取经销商字符串数组列表
     */
    public List<String> getDealersCodesList() {
        // Keeps list order and duplicates. The list is empty rather than null when there is no
        // record or no dealers.
        List<String> dealerCodes = new ArrayList<>();
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            List<UserInfo.DealersBean> dealers = userInfo.getDealers();
            if (dealers != null && dealers.size() > 0) {
                for (UserInfo.DealersBean dealer : dealers) {
                    dealerCodes.add(dealer.getDealerCode());
                }
            }
        }
        return dealerCodes;

    }

    /**
     * 获取角色信息
     *
     * @return
     */
    public List<String> getRoles() {
        // Returns null, not an empty list, when there is no record or no user part.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            UserInfo.UserBean userBean = userInfo.getUser();
            if (userBean != null) {
                return userBean.getRoleNameList();
            }
        }
        return null;
    }

    /**
     * 获取用户品牌
     *
     * @return
     */
    public Set<String> brands() {
        // ObjectUtils.isEmpty treats null and empty collections alike, so a missing record or an
        // empty dealer list gives null rather than an empty set. The set drops repeats: brands X,
        // X, Y give {X, Y}, in no fixed order.
        UserInfo userInfo = getUserInfo();
        if (ObjectUtils.isEmpty(userInfo)) return null;
        Set<String> brandCodes = new HashSet<>();
        List<UserInfo.DealersBean> dealers = userInfo.getDealers();
        if (ObjectUtils.isEmpty(dealers)) return null;
        for (UserInfo.DealersBean bean : dealers) {
            brandCodes.add(bean.getBrandCode());
        }
        return brandCodes;
    }

    /**
     * 获取用户名字
     *
     * @return
     */
    public String userName() {
        // Empty string when there is no record or no user part; otherwise the stored name is
        // returned as is.
        UserInfo userInfo = getUserInfo();
        if (ObjectUtils.isEmpty(userInfo)) return "";
        UserInfo.UserBean user = userInfo.getUser();
        if (user != null) {
            return user.getUserName();
        }
        return "";
    }

    /**
     * 获取用户id
     */
    public String getUserCode() {
        UserInfo userInfo = getUserInfo();
        if (ObjectUtils.isEmpty(userInfo)) return "";
        UserInfo.UserBean user = userInfo.getUser();
        if (user != null) {
            return user.getUserCode();
        }
        return "";
    }

    public String mobile() {
        // Same value as getLoginMobile, but it gives null instead of "" when there is no record or
        // no user part. Callers must pick the method whose empty case they expect.
        UserInfo userInfo = getUserInfo();
        if (ObjectUtils.isEmpty(userInfo)) return null;
        UserInfo.UserBean user = userInfo.getUser();
        if (user != null) {
            return user.getLoginMobile();
        }
        return null;
    }

    /**
     * 是否登陆过，静默登陆
     */
    public void checkSilenceLogin(IUserStep nStep) {
        // The callback runs on the calling thread before this method returns and receives the
        // current stored login state.
        nStep.doNext(isLogined());
    }


    /**
     * @return 是否显示引导页
     */
    public boolean isShowGuidePage() {
        // The default false applies when the key was never written. The stored value is cast to
        // boolean, so it must have been saved as a Boolean.
        boolean isShow = (boolean) SPManager.get(BaseApplication.getInstance(), IS_SHOW_GUIDEPAGE, false);
        return isShow;
    }

    /**
     * 保存用户数据
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfo userInfo) {
        // The whole record replaces the previous one under USERINFO_SP, and every getter reads it
        // on its next call.
        String userInfoStr = JsonUtil.objectToString(userInfo);
        SPManager.synPut(BaseApplication.getInstance(), USERINFO_SP, userInfoStr);

        // 保存后 华为推送主动上报token
        if (HWPushManager.isHuaweiPhone() && !StringUtil.isEmpty(HWPushManager.hwToken)) {
            HWPushManager.sendRegTokenToServer(HWPushManager.hwToken);
        }
    }

    public String getH5UserInfo() {
        // Serializes to an object with a "user" key holding the full record and a "dealers" key
        // holding getDealerList's result.
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("user", getUserInfo());
        userMap.put("dealers", getDealerList());
        return JsonUtil.objectToString(userMap);
    }

    public UserInfo getUserInfo() {
        // Parses on every call and caches nothing. Each getter therefore pays one JSON parse per
        // use and reflects the latest write at once.
        String userInfo = (String) SPManager.get(BaseApplication.getInstance(), USERINFO_SP, "");
        return JsonUtil.stringToObject(userInfo, UserInfo.class);
    }

    public StatisticsUserInfo getStaticUser() {
        // Returns null when there is no record or no user part. Otherwise it copies the user
        // fields and joins each dealer field across all dealers.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return null;
        }
        UserInfo.UserBean user = userInfo.getUser();
        if (user == null) {
            return null;
        }
        StatisticsUserInfo statisticsUserInfo = new StatisticsUserInfo();
        statisticsUserInfo.userCode = user.getUserCode();
        // Falls back to the user code when the name is empty: name "" and code U1 give userName
        // U1.
        statisticsUserInfo.userName = StringUtil.isEmpty(user.getUserName()) ? user.getUserCode() : user.getUserName();
        statisticsUserInfo.mobile = user.getLoginMobile();
        // Each of these five helpers joins one dealer field with commas in list order and returns
        // "" for a null or empty list.
        statisticsUserInfo.dealerCode = getStatisticDealerCode(userInfo.getDealers());
        statisticsUserInfo.dealerName = getStatisticDealerName(userInfo.getDealers());
        statisticsUserInfo.province = getStatisticProvince(userInfo.getDealers());
        statisticsUserInfo.brandCode = getStatisticBrandCode(userInfo.getDealers());
        statisticsUserInfo.manufacturer = getStatisticManufacturer(userInfo.getDealers());
        return statisticsUserInfo;
    }

    private String getStatisticDealerCode(List<UserInfo.DealersBean> list) {
        // Commas go only between items: codes A, B, C give "A,B,C", and a single dealer gives "A".
        // A null code becomes the text null.
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (UserInfo.DealersBean dealer : list) {
                if (sb.length() > 0) {
                    sb.append("," + dealer.getDealerCode());
                } else {
                    sb.append(dealer.getDealerCode());
                }
            }
            return sb.toString();
        }
        return "";
    }

    private String getStatisticDealerName(List<UserInfo.DealersBean> list) {
        // Same joining as getStatisticDealerCode, applied to dealer names.
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (UserInfo.DealersBean dealer : list) {
                if (sb.length() > 0) {
                    sb.append("," + dealer.getDealerName());
                } else {
                    sb.append(dealer.getDealerName());
                }
            }
            return sb.toString();
        }
        return "";
    }

    private String getStatisticProvince(List<UserInfo.DealersBean> list) {
        // Same joining, applied to provinces.
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (UserInfo.DealersBean dealer : list) {
                if (sb.length() > 0) {
                    sb.append("," + dealer.getProvince());
                } else {
                    sb.append(dealer.getProvince());
                }
            }
            return sb.toString();
        }
        return "";
    }

    public String getStatisticBrandCode(List<UserInfo.DealersBean> list) {
        // Same joining, applied to brand codes; it is public, so callers can apply it to any
        // dealer list.
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (UserInfo.DealersBean dealer : list) {
                if (sb.length() > 0) {
                    sb.append("," + dealer.getBrandCode());
                } else {
                    sb.append(dealer.getBrandCode());
                }
            }
            return sb.toString();
        }
        return "";
    }

    public String getStatisticManufacturer(List<UserInfo.DealersBean> list) {
        // Same joining, applied to manufacturers.
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (UserInfo.DealersBean dealer : list) {
                if (sb.length() > 0) {
                    sb.append("," + dealer.getManufacturer());
                } else {
                    sb.append(dealer.getManufacturer());
                }
            }
            return sb.toString();
        }
        return "";
    }


    /**
     * 清除用户信息
     */
    public void clear() {
        // Blanks both the user record and the saved dealer, so the next getDelearInfo returns null
        // and the dealer getters no longer see the old choice. The guide-page flag is left
        // untouched.
        SPManager.synPut(BaseApplication.getInstance(), USERINFO_SP, "");
        SPManager.synPut(BaseApplication.getInstance(), USERINFO_DELEAR, "");
    }

    /**
     * 是否有续保跟踪权限
     *
     * @return
     */
    public boolean isRenewOparotors() {
        UserInfo userInfo = getUserInfo();
        // The try also covers a null user part or a null function list: the resulting exception is
        // caught and the answer is false.
        try {
            if (!ObjectUtils.isEmpty(userInfo)) {
                List<String> functionString = userInfo.getUser().getFunctions();
                return functionString.contains("renewTrack");
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否有新全局查询权限
     *
     * @return
     */
    public boolean isGlobalSearchNew() {
        UserInfo userInfo = getUserInfo();
        try {
            // The record itself is not checked here, so a missing record also ends in the catch
            // and gives false.
            List<String> functionString = userInfo.getUser().getFunctions();
            if (functionString.contains("globalSearchNew")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是投保报表是否有权限
     *
     * @return
     */
    public boolean isHaveInvestorReport() {
        UserInfo userInfo = getUserInfo();
        try {
            if (!ObjectUtils.isEmpty(userInfo)) {
                List<String> functionString = userInfo.getUser().getFunctions();
                if (functionString.contains("investorReport")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否有提交投保分析报表权限
     *
     * @return
     */
    public boolean isHaveSubInvestorReport() {
        UserInfo userInfo = getUserInfo();
        try {
            if (!ObjectUtils.isEmpty(userInfo)) {
                List<String> functionString = userInfo.getUser().getFunctions();
                // Permission is keyed to the businessView function. A missing record, user part or
                // function list gives false through the emptiness check or the catch.
                if (functionString.contains("businessView")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    //获取省
    public String getDelerPronviceCode() {
        // Province of the dealer from getDealer. It is "" only when there is no dealer; otherwise
        // the stored value is returned without getTextStr, unlike getProvince.
        UserInfo.DealersBean dealer = getDealer();
        String province = "";
        if (!ObjectUtils.isEmpty(dealer)) {
            province = dealer.getProvince();
        }
        return province;
    }

    //获取市
    public String getDelerCity() {
        // City of the dealer from getDealer, with the same empty and pass-through behaviour as the
        // province.
        UserInfo.DealersBean dealer = getDealer();
        String city = "";
        if (!ObjectUtils.isEmpty(dealer)) {
            city = dealer.getCity();
        }
        return city;
    }

    //根据经销商code获取品牌
    public String getBrandCode(String dealerCode) {

        // Searches the user's dealers by exact code. When none matches, the first dealer is used,
        // never the saved one. Example: dealers A (brand X) and B (brand Y): B gives Y, Z gives X,
        // and a null or empty list gives "".
        List<UserInfo.DealersBean> dealerList = getDealerList();
        UserInfo.DealersBean dealer = null;
        if (dealerList != null) {
            for (UserInfo.DealersBean dealerBean : dealerList) {
                if (dealerBean.getDealerCode().equals(dealerCode)) {
                    dealer = dealerBean;
                    break;
                }
            }
            if (dealer == null && dealerList.size() > 0) {
                dealer = dealerList.get(0);
            }
        }
        String brandCode = "";
        if (dealer != null) {
            brandCode = StringUtil.getTxtString(dealer.getBrandCode());
        }
        return brandCode;
    }

    /**
     * 获取品牌
     *
     * @return
     */
    public String getBrandCode() {
        // Brand of the current dealer, using the saved-then-first fallback. This differs from
        // getBrandCode(String), which never consults the saved dealer.
        UserInfo.DealersBean delearBean = getDelearInfo();
        boolean isHasDelear = false;
        if (delearBean != null) {
            isHasDelear = true;
        }
        if (!isHasDelear) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                List<UserInfo.DealersBean> dealers = userInfo.getDealers();
                if (dealers != null && dealers.size() > 0) {
                    delearBean = dealers.get(0);
                }
            }
        }
        String brandCode = "";
        if (delearBean != null) {
            brandCode = StringUtil.getTxtString(delearBean.getBrandCode());
        }
        return brandCode;
    }

    /**
     * 获取厂商
     *
     * @return
     */
    public String getManufactureers() {
        // Manufacturer of the dealer chosen by the same fallback; getChatNickName uses it.
        UserInfo.DealersBean delearBean = getDelearInfo();
        boolean isHasDelear = false;
        if (delearBean != null) {
            isHasDelear = true;
        }
        if (!isHasDelear) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                List<UserInfo.DealersBean> dealers = userInfo.getDealers();
                if (dealers != null && dealers.size() > 0) {
                    delearBean = dealers.get(0);
                }
            }
        }
        String manufacturer = "";
        if (delearBean != null) {
            manufacturer = StringUtil.getTxtString(delearBean.getManufacturer());
        }
        return manufacturer;
    }

    //获取用户的功能菜单
    public List<String> userFunctions() {
        // Null when there is no record or no user part. Each isHas check below tests for null and
        // an empty list before contains, so either case answers false.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            UserInfo.UserBean user = userInfo.getUser();
            if (user != null) {
                return user.getFunctions();
            }
        }
        return null;
    }

    /**
     * 是否有续保功能 续保报表
     *
     * @return
     */
    public boolean isHasRenewFuntion() {
        List<String> functionString = userFunctions();
        // Needs only the renew function. Note that isHasOnlyPolicyFuntion turns false as soon as
        // renew is present.
        boolean isHasRenew = functionString != null && functionString.size() > 0 && functionString.contains("renew");
        return isHasRenew;
    }

    /**
     * 是否跳转到单页面网页
     *
     * @return
     */
    public boolean tempSinglePage() {
        // Decides whether onJumpMainActivity(UserInfo, boolean, int) opens the single web page
        // screen, which takes priority over the config screen.
        List<String> functionStrings = userFunctions();
        boolean hasCar = false;
        if (functionStrings != null && functionStrings.size() > 0) {
            // 用 accidentVehicleView 判断
            hasCar = functionStrings.contains("accidentVehicleView");
        }
        return hasCar;
    }

    //是否有保养记录功能
    public boolean isHasRepairIndexFuntion() {
        List<String> functionString = userFunctions();
        // Both functions must be present; either one alone gives false.
        boolean isHasRepair = functionString != null && functionString.size() > 0 && functionString.contains("pushRepair_authority") && functionString.contains("accidentCarTrace");
        return isHasRepair;
    }

    //是否有保养记录和保养超时功能
    public boolean isHasRepairIndexAndPushOverTimeFunction() {
        List<String> functionString = userFunctions();
        // All three functions are needed; missing pushOvertimeMessage alone turns a true
        // isHasRepairIndexFuntion into false here.
        boolean isHasRepair = functionString != null && functionString.size() > 0 && functionString.contains("pushRepair_authority")
                && functionString.contains("pushOvertimeMessage") && functionString.contains("accidentCarTrace");
        return isHasRepair;
    }

    //是否有理赔权报表功能
    public boolean isHasSettlementReportFuntion() {
        List<String> functionString = userFunctions();
        // Requires fixedLoss_authority plus assessmentQuery. isHasSettlementMsgFuntion pairs
        // fixedLoss_authority with applyTask instead, and isHasAssessmentApplyTask needs only
        // applyTask.
        boolean isHasSettlement = functionString != null && functionString.size() > 0 && functionString.contains("fixedLoss_authority") && functionString.contains("assessmentQuery");
        return isHasSettlement;
    }

    //是否有理赔权通知功能
    public boolean isHasSettlementMsgFuntion() {
        List<String> functionString = userFunctions();
        boolean isHasMsg = functionString != null && functionString.size() > 0 && functionString.contains("fixedLoss_authority") && functionString.contains("applyTask");
        return isHasMsg;
    }

    //是否有理赔通知功能(新)
    public boolean isHasAssessmentApplyTask() {
        List<String> functionString = userFunctions();
        boolean isHasMsg = functionString != null && functionString.size() > 0 && functionString.contains("applyTask");
        return isHasMsg;
    }

    /**
     * 是否只有保险功能
     *
     * @return
     */
    public boolean isHasOnlyPolicyFuntion() {
        List<String> functionString = userFunctions();
        // True only if policy is present and renew is absent: [policy] gives true, [policy, renew]
        // gives false.
        boolean isHasRenew = functionString != null && functionString.size() > 0 && functionString.contains("policy") && !functionString.contains("renew");
        return isHasRenew;
    }

    /**
     * 是否有 保险报表
     *
     * @return
     */
    public boolean isHasPolicyReportFun() {
        List<String> functionString = userFunctions();
        boolean isHasReport = functionString != null && functionString.size() > 0 && functionString.contains("appRenewReport");
        return isHasReport;
    }

    /**
     * 是否有 理赔报表
     *
     * @return
     */
    public boolean isHasClaimReportFun() {
        List<String> functionString = userFunctions();
        boolean isHasClaimReport = functionString != null && functionString.size() > 0 && functionString.contains("appRepairReport");
        return isHasClaimReport;
    }

    public boolean isHasRightExportFun() {
        List<String> functionString = userFunctions();
        boolean isHasClaimReport = functionString != null && functionString.size() > 0 && functionString.contains("couponExport");
        return isHasClaimReport;
    }

    /**
     * 是否同时有 理赔和保险报表
     *
     * @return
     */
    public int getIsAllReportManage() {
        // Returns an int rather than a boolean: 1 when both appRenewReport and appRepairReport are
        // present, else 0. This matches the int isAllReportManage parameter taken by
        // onJumpMainActivity.
        if (isHasPolicyReportFun() && isHasClaimReportFun()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 是否同时有 理赔和保险报表
     * 根据传入的 userInfo 判断，不读取 sp
     *
     * @param userInfo
     * @return
     */
    public int getIsAllReportManage(UserInfo userInfo) {
        // Applies the same rule to a record the caller holds, without reading storage, so it also
        // works for a record that has not been saved yet.
        if (userInfo != null) {
            UserInfo.UserBean user = userInfo.getUser();
            if (user != null) {
                List<String> functionString = user.getFunctions();
                boolean isHasPolicy = functionString != null && functionString.size() > 0 && functionString.contains("appRenewReport");
                boolean isHasClaim = functionString != null && functionString.size() > 0 && functionString.contains("appRepairReport");
                if (isHasPolicy && isHasClaim) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 是否只有 保险报表功能
     *
     * @return
     */
    public boolean isOnlyHasPolicyReportFun() {
        List<String> functionString = userFunctions();
        // True for appRenewReport without appRepairReport. With both present this gives false
        // while getIsAllReportManage gives 1.
        boolean isHasReport = functionString != null && functionString.size() > 0 && functionString.contains("appRenewReport") && !functionString.contains("appRepairReport");
        return isHasReport;
    }

    /**
     * 是否有 只有 理赔报表功能
     *
     * @return
     */
    public boolean isOnlyHasClaimReportFun() {
        List<String> functionString = userFunctions();
        // Mirror of isOnlyHasPolicyReportFun: appRepairReport must be present and appRenewReport
        // absent.
        boolean isHasClaimReport = functionString != null && functionString.size() > 0 && !functionString.contains("appRenewReport") && functionString.contains("appRepairReport");
        return isHasClaimReport;
    }

    /**
     * 是否具有老版本 全局查询权限
     *
     * @return
     */
    public boolean isHasGlobalSearchFun() {
        List<String> functionString = userFunctions();
        boolean globalSearches = functionString != null && functionString.size() > 0 && functionString.contains("globalSearch");
        return globalSearches;
    }

    /**
     * 是否具有尊享券权限
     *
     * @return
     */
    public boolean isHasCouponQuery() {
        List<String> functionString = userFunctions();
        boolean couponQuery = functionString != null && functionString.size() > 0 && functionString.contains("couponQuery");
        return couponQuery;
    }

    /**
     * 根据第一个经销商的厂商判断，厂商为 SGM 且有 maintenanceIndex 功能时返回 false，列表为空时也返回 false
     *
     * @param dealerList
     * @return
     */
    public boolean getDealerManufacturer(List<UserInfo.DealersBean> dealerList) {
        List<String> functionString = userFunctions();
        // Only the first dealer's manufacturer counts. An empty list gives false and a blank
        // manufacturer gives true. The value sgm matches SGM regardless of case and gives false
        // only if maintenanceIndex is present; it gives true if that function is absent or the
        // list is null or empty. Any other manufacturer gives true.
        if (dealerList != null && dealerList.size() > 0) {
            String manufacturer = dealerList.get(0).getManufacturer();
            if (TextUtils.isEmpty(manufacturer)) {
                return true;
            } else {
                if (manufacturer.equalsIgnoreCase("SGM")) {
                    return functionString == null || functionString.size() <= 0 || !functionString.contains("maintenanceIndex");
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    public String getChatNickName() {
        // Builds dealerName-manufacturer-userCode, leaving out empty parts together with their
        // dash: name N, no manufacturer and code U1 give "N-U1". The user code is appended even
        // when it is empty.
        StringBuilder builder = new StringBuilder();
        String dealersName = getInstance().getDealersName();
        if (!StringUtil.isEmpty(dealersName)) {
            builder.append(dealersName + "-");
        }

        String manufactureers = getInstance().getManufactureers();
        if (!StringUtil.isEmpty(manufactureers)) {
            builder.append(manufactureers + "-");
        }
        builder.append(getInstance().getUserCode());
        return builder.toString();
    }

    public String getAppConfig() {
        // Serializes appSkipConfig with fastjson. A null or empty map gives "", so callers can
        // test for an empty string.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            Map<String, Object> appSkipConfig = userInfo.getAppSkipConfig();
            if (appSkipConfig != null && appSkipConfig.size() > 0) {
                return JSON.toJSONString(appSkipConfig);
            }
        }
        return "";
    }

    /**
     * 根据传入的 userInfo 获取配置，不读取 sp
     *
     * @param userInfo
     * @return
     */
    public String getAppConfig(UserInfo userInfo) {
        // Same as getAppConfig(), but for a caller-supplied record; storage is not read.
        if (userInfo != null) {
            Map<String, Object> appSkipConfig = userInfo.getAppSkipConfig();
            if (appSkipConfig != null && appSkipConfig.size() > 0) {
                return JSON.toJSONString(appSkipConfig);
            }
        }
        return "";
    }

    public List<String> getInstallCarmaraDealers() {
        // The record's list is returned as held; the new empty list covers only the no-record
        // case.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getInstallCarmaraDealers();
        }
        return new ArrayList<>();
    }

    public boolean isAppConfig() {
        // True exactly when getAppConfig() would return non-empty text. This picks the main screen
        // in the two routing overloads below.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            Map<String, Object> appSkipConfig = userInfo.getAppSkipConfig();
            if (appSkipConfig != null && appSkipConfig.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public void onJumpMainActivity(String tag, String order) {
        // tag becomes the extra key and order its value, on whichever screen is opened.
        if (isAppConfig()) {
            ARouter.getInstance().build("/dimapp/MainConfigActivity").withString(tag, order).navigation();
        } else {
            ARouter.getInstance().build("/dimapp/MainActivity").withString(tag, order).navigation();
        }
    }

    public void onJumpMainActivity() {
        if (isAppConfig()) {
            ARouter.getInstance().build("/dimapp/MainConfigActivity").navigation();
        } else {
            ARouter.getInstance().build("/dimapp/MainActivity").navigation();
        }
    }

    public void onJumpMainActivity(UserInfo userInfo, boolean isAppConfig, int isAllReportManage) {
        // Resets the statistics state before navigating: the sort index goes to 0 and the start
        // time is taken from StatisticsManager.
        StatisticsKeyManager.STATICSORT = 0;
        StatisticsKeyManager.APPSTARTTIME = StatisticsManager.getStartAppTime();
        // This check reads the stored record, not the userInfo argument. The single web page
        // therefore wins whenever the stored function list has accidentVehicleView, whatever
        // isAppConfig says. Otherwise the config screen receives the argument's config JSON and
        // the report flag as extras.
        if (UserManager.getInstance().tempSinglePage()) {
            ARouter.getInstance().build("/dimapp/MainSingleWebActivity").navigation();
        } else if (isAppConfig) {
            ARouter.getInstance().build("/dimapp/MainConfigActivity").withString("appConfig", getAppConfig(userInfo)).withInt("isAllReportManage", isAllReportManage).navigation();
        } else {
            ARouter.getInstance().build("/dimapp/MainActivity").navigation();
        }
    }
}
