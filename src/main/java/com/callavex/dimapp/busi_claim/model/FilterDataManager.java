/*
 * Builds the option lists that filter and sort pickers show, each entry a CodeValueBean with a
 * code, a display name, a select flag and, for time ranges, start and end dates. Some lists are
 * fixed literals, some come from ResourceUtil dictionaries or the dealer list in UserManager, and
 * some read the public static user and insurer lists. Those static lists must be filled by other
 * code before their getters run, because each of those getters returns null while its list is null
 * or empty. recycle resets two of them. Static helpers pair a clue status with a time label and
 * with the matching time from a TaskDetailBean.
 */
package com.callavex.dimapp.busi_claim.model;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.DimApp;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_resource.ResourceUtil;
import com.callavex.lib_resource.model.ProvinceCodeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterDataManager {
    /**
     * Created lazily by getInstance; the class keeps no per-instance data, so every instance
     * method works only from its arguments, resources and the static lists.
     */
    private static FilterDataManager mSingleton;
    public static List<String> InsurerCodeListByUser; //筛选出登录用户所有相关的保险公司
    public static List<UserInfo.UserBean> mRepairList;//当前保险专员,客服所管理的维修专员/客服
    /**
     * Source for getPickCarUserList; this class only reads it and resets it in recycle.
     */
    public static List<UserInfo.UserBean> pickCarUserList;

    private FilterDataManager() {
    }

    public static FilterDataManager getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (mSingleton == null) {
            synchronized (FilterDataManager.class) {
                if (mSingleton == null) {
                    mSingleton = new FilterDataManager();
                }
            }
        }
        return mSingleton;
    }


    public String getProvinceName(String code) {
        // Linear scan that returns the short name of the first province whose code equals the
        // argument, or "" when none does; a null code equals nothing, so it also yields "".
        ArrayList<ProvinceCodeBean> list = ResourceUtil.getProvinceCodeList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCode().equals(code)) {
                return list.get(i).getShortName();
            }
        }
        return "";
    }

    public List<CodeValueBean> getInsurerByUser(Context context) {
        // Returns null rather than an empty list when no codes are loaded, so callers must check
        // for null.
        if (InsurerCodeListByUser == null || InsurerCodeListByUser.size() == 0) return null;

        List<CodeValueBean> result = new ArrayList<>();
        for (String key : InsurerCodeListByUser) {
            String value;
            // The dictionary maps insurer code to a string resource id; a code missing from it
            // still gets an entry, named with the generic others string, so the result has one
            // entry per code, duplicates included.
            if (ResourceUtil.getInsurerNameByCode().containsKey(key)) {
                value = context.getResources().getString(ResourceUtil.getInsurerNameByCode().get(key));
                result.add(getCodeValueBean(key, value, false));
            } else {
                value = context.getResources().getString(R.string.others);
                result.add(getCodeValueBean(key, value, false));
            }
        }
        return result;
    }

    public List<CodeValueBean> getFilterInserList() {
        // Offers every insurer the dictionary knows, in the map's key order, skipping any whose
        // resolved name is empty; names resolve through the application's resources, not a
        // caller's Context.
        List<CodeValueBean> list = new ArrayList<>();
        Map<String, Integer> dictionary = ResourceUtil.getInsurerNameByCode();
        for (String key : dictionary.keySet()) {
            String value = DimApp.getInstance().getResources().getString(dictionary.get(key));
            if (!StringUtil.isEmpty(value)) {
                CodeValueBean bean = new CodeValueBean();
                bean.setCode(key);
                bean.setName(value);
                list.add(bean);
            }
        }
        return list;
    }


    public List<CodeValueBean> getFilterInserList(List<SettlementInsersBean> settlementInsuerList) {
        // Keeps every settlement insurer in input order, even unknown ones; for a code the
        // dictionary lacks, or whose name resolves empty, the name stays at CodeValueBean's
        // default. Null or empty input gives an empty list, not null.
        List<CodeValueBean> list = new ArrayList<>();

        if (settlementInsuerList !=null && settlementInsuerList.size() > 0) {
            for (SettlementInsersBean settlementInsersBean : settlementInsuerList) {
                CodeValueBean bean = new CodeValueBean();
                String insureCode = settlementInsersBean.getInsurerCode();
                bean.setCode(insureCode);
                Map<String, Integer> dictionary = ResourceUtil.getInsurerNameByCode();
                if (dictionary.containsKey(insureCode)) {
                    String value = DimApp.getInstance().getResources().getString(dictionary.get(insureCode));
                    if (ObjectUtils.isNotEmpty(value)) {
                        bean.setName(value);
                    }
                }
                list.add(bean);
            }
        }
        return list;
    }


    /***理赔查勘获取保险公司的筛选列表***/
    public List<CodeValueBean> getSettlementFilterInserList(){
        // Fixed insurer choices with the last entry carrying an empty code; nothing is
        // preselected.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("paic", "平安", false));
        list.add(getCodeValueBean("cpic", "太保", false));
        list.add(getCodeValueBean("picc", "人保", false));
        list.add(getCodeValueBean("gpic", "国寿财", false));
        list.add(getCodeValueBean("", "全部", false));
        return list;
    }

    /***获取线索筛选状态列表***/
    public List<CodeValueBean> getSearchClueStatusList(){
        // The third status carries an empty code, unlike the two named ones.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("SEND", "送修", false));
        list.add(getCodeValueBean("BACK_TRACK", "返修", false));
        list.add(getCodeValueBean("", "未推修", false));
        return list;
    }

    //获取车辆分类列表
    public List<CodeValueBean> getVehcleType(){
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("0", "三者车", false));
        list.add(getCodeValueBean("1", "标的车", false));
        return list;
    }


    public List<CodeValueBean> getFilterTimeList() {
        // All three dates are formatted as yyyy-MM-dd and all range ends are today; offsets are
        // inclusive, so -6 days plus today spans 7 days and -29 plus today spans 30.
        String nowTime = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String weekTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), -6), "yyyy-MM-dd");
        String monthTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), -29), "yyyy-MM-dd");
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("今天", false, nowTime, nowTime));
        list.add(getCodeValueBean("近7天", false, weekTime, nowTime));
        // The 30-day range is the preselected default; the last entry has empty start and end and
        // no code is set on any entry.
        list.add(getCodeValueBean("近30天", true, monthTime, nowTime));
        list.add(getCodeValueBean("全部", false, "", ""));
        return list;
    }


    public List<CodeValueBean> getFilterTaskSourceList() {
        // One entry per task source with a non-empty name, in the map's iteration order.
        List<CodeValueBean> list = new ArrayList<>();
        Map<String, String> taskSourceMap = ResourceUtil.getTaskSourceMap();
        for (String key : taskSourceMap.keySet()) {
            String value = taskSourceMap.get(key);
            if (!StringUtil.isEmpty(value)) {
                CodeValueBean bean = new CodeValueBean();
                bean.setCode(key);
                bean.setName(value);
                list.add(bean);
            }
        }
        return list;
    }

    public List<CodeValueBean> getFilterSettlementTaskTypeList() {
        // Same shape as the task source list, but each entry is explicitly set unselected.
        List<CodeValueBean> list = new ArrayList<>();
        Map<String, String> taskTypeMap = ResourceUtil.getSettlementTaskTypeeMap();

        for (String key : taskTypeMap.keySet()) {
            String value = taskTypeMap.get(key);
            if (!StringUtil.isEmpty(value)) {
                CodeValueBean bean = new CodeValueBean();
                bean.setCode(key);
                bean.setName(value);
                bean.setSelect(false);
                list.add(bean);
            }
        }
        return list;
    }


    public List<CodeValueBean> getTimeSortList() {
        // The codes are the sort keys this list hands back, used as they stand; no entry is
        // preselected.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("OrderByPushTime", "推送时间由新到旧", false));
        list.add(getCodeValueBean("Defaut", "推送时间由旧到新", false));
        list.add(getCodeValueBean("OrderByUpdateTime", "跟进时间", false));
        list.add(getCodeValueBean("OrderByAppointmentTime", "预约时间", false));
        return list;
    }

    //理赔查勘标的车,三者车排序数据
    public List<CodeValueBean> getSettlementTimeSortList(){
        // Built with the three-argument helper, so the sort field name lands in startTime and the
        // direction DESC or ASC lands in code.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("按拍摄时间降序", "shootingDate","DESC"));
        list.add(getCodeValueBean("按拍摄时间升序","shootingDate","ASC"));
        list.add(getCodeValueBean("按上传时间降序", "uploadTime","DESC"));
        list.add(getCodeValueBean("按上传时间升序", "uploadTime","ASC"));
        return list;

    }

    //理赔查勘案件列表时间排序列表
    public List<CodeValueBean> getSettlementClaimTimeSortList(){
        // The first sort key is preselected.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("1", "出险时间", true));
        list.add(getCodeValueBean("2", "报案时间", false));
        list.add(getCodeValueBean("3", "退回时间", false));
        return list;

    }


    public List<CodeValueBean> getAllDealerList(){
        // getTextStr wraps each dealer code and name; with no dealers the result is an empty list,
        // not null.
        List<CodeValueBean> list = new ArrayList<>();
        List<UserInfo.DealersBean> dealerList = UserManager.getInstance().getDealerList();
        if(dealerList !=null && dealerList.size() > 0){
            for (UserInfo.DealersBean bean : dealerList) {
                list.add(getCodeValueBean(StringUtil.getTextStr(bean.getDealerCode()),StringUtil.getTextStr(bean.getDealerName()), false));
            }
        }
        return list;

    }

    public List<CodeValueBean> getClueFilterData() {
        // The leading entry has an empty code and is preselected; the order here has ARRIVE before
        // PICK_UP_CAR.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("", "全部线索", true));
        list.add(getCodeValueBean("NO_CONTACT", "电话邀约", false));
        list.add(getCodeValueBean("CONFIRMING", "持续跟进", false));
        list.add(getCodeValueBean("ARRIVING", "待到店", false));
        list.add(getCodeValueBean("ARRIVE", "待维修", false));
        list.add(getCodeValueBean("PICK_UP_CAR", "上门接车", false));
        list.add(getCodeValueBean("FAIL", "留修失败", false));
        list.add(getCodeValueBean("SUCCESS", "已完成", false));
        list.add(getCodeValueBean("CLOSED", "超时关闭", false));
        return list;
    }

    //理赔查勘 理赔列表状态list
    public List<CodeValueBean> getSettleClaimListStatus() {
        // Status codes are sparse numeric strings (1, 2, 4, 9, 12) plus "All", which is
        // preselected.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("All", "全部", true));
        list.add(getCodeValueBean("1", "新任务", false));
        list.add(getCodeValueBean("2", "处理中", false));
        list.add(getCodeValueBean("4", "已提交", false));
        list.add(getCodeValueBean("9", "核损通过", false));
        list.add(getCodeValueBean("12", "已结案", false));
        return list;
    }

    public List<CodeValueBean> getRepairMainList() {

        // Null when no users are loaded; otherwise a preselected "All" entry comes first, then one
        // entry per user in list order.
        if (mRepairList == null || mRepairList.size() == 0) return null;

        List<CodeValueBean> list = new ArrayList<>();
        list.add(getCodeValueBean("All", "全部", true));
        for (UserInfo.UserBean user : mRepairList) {
            list.add(getCodeValueBean(user.getUserCode(), user.getUserName(), false));
        }
        return list;
    }

    public List<CodeValueBean>getPickCarUserList(){
        // Unlike getRepairMainList, no "All" entry is added and nothing is preselected.
        if (pickCarUserList == null || pickCarUserList.size() == 0) return null;

        List<CodeValueBean> list = new ArrayList<>();
        for (UserInfo.UserBean user : pickCarUserList) {
            list.add(getCodeValueBean(user.getUserCode(), user.getUserName(), false));
        }
        return list;
    }

    public ArrayList<ClaimFilterStautsBean> getFilterStatusList(ClaimHomeBean claimHomeBean) {
        // Same codes and names as getClueFilterData but with counts from claimHomeBean, which must
        // not be null; the leading entry has count 0, and PICK_UP_CAR comes before ARRIVE here.
        ArrayList<ClaimFilterStautsBean> list = new ArrayList<>();
        list.add(new ClaimFilterStautsBean("", "全部线索",0, true));
        list.add(new ClaimFilterStautsBean("NO_CONTACT", "电话邀约",claimHomeBean.getCountCall(), false));
        list.add(new ClaimFilterStautsBean("CONFIRMING", "持续跟进",claimHomeBean.getCountTrack(), false));
        list.add(new ClaimFilterStautsBean("ARRIVING", "待到店",claimHomeBean.getCountArriving(), false));
        list.add(new ClaimFilterStautsBean("PICK_UP_CAR", "上门接车",claimHomeBean.getCountPickUp(), false));
        list.add(new ClaimFilterStautsBean("ARRIVE", "待维修",claimHomeBean.getCountArrived(), false));
        list.add(new ClaimFilterStautsBean("FAIL", "留修失败",claimHomeBean.getCounFail(), false));
        list.add(new ClaimFilterStautsBean("SUCCESS", "已完成",claimHomeBean.getCountSuccess(), false));
        list.add(new ClaimFilterStautsBean("CLOSED", "超时关闭",claimHomeBean.getCountClose(), false));
        return list;
    }


    /**
     * Common builder for code, name and select flag.
     */
    private CodeValueBean getCodeValueBean(String code, String value, boolean isSelect) {
        CodeValueBean bean = new CodeValueBean();
        bean.setName(value);
        bean.setSelect(isSelect);
        bean.setCode(code);
        return bean;
    }


    /**
     * Time-range builder; code is left unset, so these entries are told apart by their dates.
     */
    private CodeValueBean getCodeValueBean(String value, boolean isSelect, String startTime, String endTime) {
        CodeValueBean bean = new CodeValueBean();
        bean.setName(value);
        bean.setSelect(isSelect);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        return bean;
    }

    /**
     * Argument order is name, startTime, code; getSettlementTimeSortList relies on this order.
     */
    private CodeValueBean getCodeValueBean(String value, String startTime, String code) {
        CodeValueBean bean = new CodeValueBean();
        bean.setName(value);
        bean.setStartTime(startTime);
        bean.setCode(code);
        return bean;
    }

    public static String getRepairTimeDesc(String status) {
        // An empty status and any status other than ARRIVING, ARRIVE or SUCCESS both fall back to
        // the 出险 label.
        if (StringUtil.isEmpty(status)) {
            return "出险";
        }
        switch (status) {
            case "ARRIVING":
                return "预约";
            case "ARRIVE":
                return "到店";
            case "SUCCESS":
                return "完成";
            default:
                return "出险";
        }
    }

    //根据不同的状态获取线索列表不同的时间


    public static String getRepairTime(String status, TaskDetailBean taskDetailBean) {
        // Uses the same status mapping as getRepairTimeDesc, so the label and the time shown
        // beside it always refer to the same event; taskDetailBean must not be null.
        if (StringUtil.isEmpty(status)) {
            return TimeUtil.getFormatTimeString(taskDetailBean.getLossTime());//出险时间
        }
        switch (status) {
            case "ARRIVING":
                return TimeUtil.getFormatTimeString(taskDetailBean.getAppointmentTime()); //预约时间
            case "ARRIVE":
                return TimeUtil.getFormatTimeString(taskDetailBean.getArrivalTime());//到店时间
            case "SUCCESS":
                return TimeUtil.getFormatTimeString(taskDetailBean.getFinishTime());//完成时间
            default:
                return TimeUtil.getFormatTimeString(taskDetailBean.getLossTime());//出险时间
        }
    }

    public static void recycle(){
        // The lists are cleared before being dropped, so any other holder of the same list object
        // also sees it empty.
        if (InsurerCodeListByUser!=null){
            InsurerCodeListByUser.clear();
        }
        InsurerCodeListByUser = null;

        if (pickCarUserList !=null){
            pickCarUserList.clear();
        }
        pickCarUserList = null;
    }

    public static List<CodeValueBean> getPolicyDetailsCoveageList(List<PolicyDetailsBean.CoverageEOListBean> coverageEOList) {
        // A null list throws; an empty one returns null. Entries whose code contains EXEMPT_CLAUSE
        // are skipped, and the kept ones put the sum insured, converted by getUnitWan, in the code
        // field.
        if (coverageEOList.size() > 0) {
            List<CodeValueBean> list = new ArrayList<>();
            for (PolicyDetailsBean.CoverageEOListBean coverageEOListBean : coverageEOList) {
                CodeValueBean bean = new CodeValueBean();
                if(!coverageEOListBean.getCode().contains("EXEMPT_CLAUSE")){
                    bean.setName(coverageEOListBean.getName());
                    bean.setCode(CodeUtil.getUnitWan(StringUtil.getTextStr(coverageEOListBean.getSumInsured())));
                    list.add(bean);
                }
            }
            return list;
        } else {
            return null;
        }
    }
}
