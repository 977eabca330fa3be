/*
 * Builds the option lists behind the policy module's pickers and filters as CodeValueBean items:
 * the code goes to the server, the name is shown, and the boolean marks the default choice. Most
 * lists are fixed; others are converted from server beans or from ResourceUtil maps, and the parts
 * shared with claims are delegated to the claim module's FilterDataManager held in mClaimFilter.
 * Callers reach it through the lazily created getInstance singleton. The renew operator list is a
 * static cache that callers must fill before the no-argument getRenewOperatorsList returns
 * anything, and the coverage methods reorder or change the beans they are given.
 */
package com.callavex.dimapp.busi_policy.view.filter;

import android.content.Context;

import com.callavex.dimapp.busi_policy.model.CXCoverageBean;
import com.callavex.dimapp.busi_policy.model.HandlersResponse;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.model.RenewOperatorsBean;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_resource.ResourceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 保单（续保、报价、订单）各筛选框和选择器用的选项列表。
 * 与理赔共有的部分（省份简称、经销商、按用户的保险公司）交给 busi_claim 的 FilterDataManager，不在这里重写
 */
public class FilterDataManager {
    /**
     * Created on the first getInstance call; the second null check inside the synchronized block
     * stops two threads that both saw null from each building an instance.
     */
    private static FilterDataManager mSingleton;
    /** 续保跟进人缓存（app/renew/listRenewOperators），为空时由调用方请求后填入 */
    public static List<RenewOperatorsBean> mRenewOperList;

    /**
     * Resolved once when the singleton is built, so every delegated call goes to the same
     * claim-side instance.
     */
    private final com.callavex.dimapp.busi_claim.model.FilterDataManager mClaimFilter =
            com.callavex.dimapp.busi_claim.model.FilterDataManager.getInstance();

    private FilterDataManager() {
    }

    public static FilterDataManager getInstance() {
        if (mSingleton == null) {
            synchronized (FilterDataManager.class) {
                if (mSingleton == null) {
                    mSingleton = new FilterDataManager();
                }
            }
        }
        return mSingleton;
    }

    private static CodeValueBean bean(String code, String name, boolean select) {
        return new CodeValueBean(code, name, select);
    }

    /**
     * Entries keep the map's iteration order, so picker order follows the map ResourceUtil
     * returns; a null map yields an empty list, and nothing is preselected.
     */
    private static List<CodeValueBean> fromMap(Map<String, String> map) {
        List<CodeValueBean> list = new ArrayList<>();
        if (map == null) return list;
        for (Map.Entry<String, String> e : map.entrySet()) {
            list.add(bean(e.getKey(), e.getValue(), false));
        }
        return list;
    }

    /** 省份地址码对应的车牌简称，见 busi_claim FilterDataManager */
    public String getProvinceName(String code) {
        return mClaimFilter.getProvinceName(code);
    }

    /** 缓存中的续保跟进人 */
    public List<CodeValueBean> getRenewOperatorsList() {
        // Returns an empty list while the cache is still null, so callers see no operators until
        // they have requested and stored them.
        return getRenewOperatorsList(mRenewOperList);
    }

    public List<CodeValueBean> getRenewOperatorsList(List<RenewOperatorsBean> operators) {
        List<CodeValueBean> list = new ArrayList<>();
        if (operators == null) return list;
        for (RenewOperatorsBean operator : operators) {
            list.add(bean(operator.getKey(), operator.getValue(), false));
        }
        return list;
    }

    /** 保额选项加上"万"单位，首项为"不投保" */
    public List<String> getCoverageOptionWan(List<String> options) {
        // The first entry is always 不投保, so picker index 0 means no cover and index i maps to
        // options[i-1]; a null options list leaves only that entry.
        List<String> list = new ArrayList<>();
        list.add("不投保");
        if (options != null) {
            for (String option : options) {
                list.add(CodeUtil.getUnitWan(option));
            }
        }
        return list;
    }

    /** 保险公司的协议列表：code 为协议编码，名称为协议名（无名称时用代理人名） */
    public List<CodeValueBean> getAgreementCodeList(List<RenewInsureBean.AgreementBean> agreements) {
        List<CodeValueBean> list = new ArrayList<>();
        if (agreements == null) return list;
        for (RenewInsureBean.AgreementBean agreement : agreements) {
            // When the agreement has no name, the agent's name stands in so the picker row is not
            // blank.
            String name = StringUtil.getTextStr(agreement.getAgreementName());
            if (StringUtil.isEmpty(name)) {
                name = StringUtil.getTextStr(agreement.getInsurerAgentName());
            }
            list.add(bean(agreement.getAgreementCode(), name, false));
        }
        return list;
    }

    /** 订单状态筛选，code 为订单查询的 orderStatus（多个状态用逗号分隔） */
    public List<CodeValueBean> getPolicyOrderStatusList() {
        List<CodeValueBean> list = new ArrayList<>();
        // 全部 carries all four other statuses joined by commas, so choosing it sends them all to
        // the order query; it is the default choice.
        list.add(bean("INSURE,EFFECT,DELETE,TOBEPAID", "全部", true));
        list.add(bean("TOBEPAID", "待支付", false));
        list.add(bean("EFFECT", "已生效", false));
        list.add(bean("DELETE", "已失效", false));
        list.add(bean("INSURE", "核保中", false));
        return list;
    }

    /**
     * 出单时间筛选。位置与 OrderSearchDrawlayerViewManager 的日期处理一一对应：
     * 0 今天、1 本周、2 本月、3 自定义、4 全部
     */
    public List<CodeValueBean> getPolicyOrderTimeList() {
        // Callers work by position, so inserting or reordering entries shifts the date handling;
        // 今天 is the default.
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("Today", "今天", true));
        list.add(bean("Week", "本周", false));
        list.add(bean("Mounth", "本月", false));
        list.add(bean("Custom", "自定义", false));
        list.add(bean("All", "全部", false));
        return list;
    }

    /** 业务类型：续保 / 新车 */
    public List<CodeValueBean> getPolicyOrderBunessTypeList() {
        List<CodeValueBean> list = new ArrayList<>();
        // An empty code means no business type filter.
        list.add(bean("", "全部", true));
        list.add(bean("AUTO_RENEW", "续保", false));
        list.add(bean("AUTO_NEW", "新车", false));
        return list;
    }

    /** 当前用户的经销商，首项为全部 */
    public List<CodeValueBean> getPolicyOrderDelearsList() {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("", "全部", true));
        // Dealers come from the claim module and are appended after the default 全部 entry.
        list.addAll(mClaimFilter.getAllDealerList());
        return list;
    }

    /** 订单筛选的保险公司，首项为全部；名称取资源里的简称，没有时用后台给的名称 */
    public List<CodeValueBean> getOrderFilterInserList(List<QuetoCarInfoBean.InsurerMOListBean> insurers) {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("", "全部", true));
        if (insurers == null) return list;
        Map<String, Integer> shortNames = ResourceUtil.getInsurerShortNameByCode();
        for (QuetoCarInfoBean.InsurerMOListBean insurer : insurers) {
            String code = insurer.getInsurerCode();
            // Name order: the server's short name, then its full name, then the resource short
            // name for the code, and finally an empty string if all of these are missing.
            String name = StringUtil.isEmpty(insurer.getInsurerShortName()) ? insurer.getInsurerName() : insurer.getInsurerShortName();
            if (StringUtil.isEmpty(name) && shortNames != null && shortNames.containsKey(code)) {
                // Uses the application instance as the Context, because no Context is passed in.
                name = com.callavex.dimapp.application.DimApp.getInstance().getString(shortNames.get(code));
            }
            list.add(bean(code, StringUtil.getTextStr(name), false));
        }
        return list;
    }

    /** 保险公司选择（续保跟进登记），见 busi_claim FilterDataManager.getInsurerByUser，无时用全部保险公司 */
    public List<CodeValueBean> getFilterInserList(Context context) {
        // Falls back to the full insurer list when the user has no insurers, so that source never
        // leaves the picker empty.
        List<CodeValueBean> list = mClaimFilter.getInsurerByUser(context);
        if (list == null || list.size() == 0) {
            list = mClaimFilter.getFilterInserList();
        }
        return list;
    }

    /**
     * 订单详情的险别：把不计免赔项（code 以 _EXEMPT_CLAUSE 结尾、或 exempt 为 true）排到其主险之后
     */
    public List<OrderDetailBean.ResultBean.CoverageBean> getOrderDetailCoverageList(List<OrderDetailBean.ResultBean.CoverageBean> coverages) {
        // Null input returns an empty list rather than null.
        List<OrderDetailBean.ResultBean.CoverageBean> main = new ArrayList<>();
        List<OrderDetailBean.ResultBean.CoverageBean> exempts = new ArrayList<>();
        if (coverages == null) return main;
        for (OrderDetailBean.ResultBean.CoverageBean c : coverages) {
            // An item counts as an exemption if it is flagged or if its code ends with the suffix.
            if (c.isExempt() || StringUtil.getTextStr(c.getCode()).endsWith("_EXEMPT_CLAUSE")) {
                exempts.add(c);
            } else {
                main.add(c);
            }
        }
        List<OrderDetailBean.ResultBean.CoverageBean> result = new ArrayList<>();
        for (OrderDetailBean.ResultBean.CoverageBean c : main) {
            result.add(c);
            String code = StringUtil.getTextStr(c.getCode());
            // Walking backwards lets remove(i) take items out without skipping the next one, and
            // every exemption whose code is the main code plus _EXEMPT_CLAUSE is attached. E.g.
            // [THIRD_PARTY, DAMAGE_LOSS_EXEMPT_CLAUSE, DAMAGE_LOSS] becomes [THIRD_PARTY,
            // DAMAGE_LOSS, DAMAGE_LOSS_EXEMPT_CLAUSE].
            for (int i = exempts.size() - 1; i >= 0; i--) {
                if ((code + "_EXEMPT_CLAUSE").equals(exempts.get(i).getCode())) {
                    result.add(exempts.remove(i));
                }
            }
        }
        // Exemptions with no matching main coverage, including flagged items whose code lacks the
        // suffix, end up at the tail in their original order.
        result.addAll(exempts);
        return result;
    }

    /**
     * 险别列表与已投保险别合并：all 为可选险别（null 时用新车默认险别），selected 中有的险别标为投保并带上保额，
     * 有对应 _EXEMPT_CLAUSE 的标为勾选不计免赔
     */
    public List<CXCoverageBean> getCoverageList(List<CXCoverageBean> all, List<QuetoParams.CoveragesBean> selected) {
        // The beans in all are changed in place, so the caller's own list is what comes back; when
        // all is null, fresh defaults are built instead.
        List<CXCoverageBean> list = all != null ? all : getNewQuoteDefCoverage();
        for (CXCoverageBean item : list) {
            // Every item is reset first, so selection reflects only the current selected list;
            // this also clears the "1" set by getNewQuoteDefCoverage, so with a null selected list
            // the defaults come back unselected.
            item.setIsSelect("0");
            item.setExemptSelext(false);
            if (selected == null) continue;
            for (QuetoParams.CoveragesBean s : selected) {
                String code = StringUtil.getTextStr(s.getCode());
                if (code.equals(item.getCode())) {
                    item.setIsSelect("1");
                    // An empty sum insured keeps the item's current amount, such as a default from
                    // getNewQuoteDefCoverage.
                    if (!StringUtil.isEmpty(s.getSumInsured())) {
                        item.setSumInsured(s.getSumInsured());
                    }
                } else if (code.equals(item.getCode() + "_EXEMPT_CLAUSE")) {
                    item.setExemptSelext(true);
                }
            }
        }
        return list;
    }

    /** 新车报价默认险别（保额单位元） */
    public List<CXCoverageBean> getNewQuoteDefCoverage() {
        List<CXCoverageBean> list = new ArrayList<>();
        list.add(new CXCoverageBean("DAMAGE_LOSS", "机动车损失保险", null, false));
        list.add(new CXCoverageBean("THIRD_PARTY", "第三者责任保险",
                new String[]{"500000", "1000000", "1500000", "2000000", "3000000"}, false));
        list.add(new CXCoverageBean("INCAR_DRIVER", "车上人员责任险(司机)",
                new String[]{"10000", "20000", "50000", "100000"}, false));
        list.add(new CXCoverageBean("INCAR_PASSENGER", "车上人员责任险(乘客)",
                new String[]{"10000", "20000", "50000", "100000"}, false));
        for (CXCoverageBean b : list) {
            b.setIsSelect("1");
        }
        // Defaults are set by index, so they depend on the add order above: index 1 (third party)
        // gets 1000000, and indexes 2 and 3 (driver and passenger) get 10000 each; the damage item
        // has no amount options and gets no amount.
        list.get(1).setSumInsured("1000000");
        list.get(2).setSumInsured("10000");
        list.get(3).setSumInsured("10000");
        return list;
    }

    /** 新车报价保险公司列表：responseBody 为 {分组: [保险公司...]} 的 JSON，保持后台顺序 */
    public Map<String, List<RenewInsureBean.RenewInsurerMOListBean>> getNewInsurerResponseMap(String response) {
        // Empty input and any parse or type error both give an empty map, so callers cannot tell
        // them apart.
        if (StringUtil.isEmpty(response)) return new LinkedHashMap<>();
        try {
            com.google.gson.JsonElement root = com.google.gson.JsonParser.parseString(response);
            // Accepts either the full response wrapping responseBody or the body alone.
            if (root.isJsonObject() && root.getAsJsonObject().has("responseBody")) {
                root = root.getAsJsonObject().get("responseBody");
            }
            // LinkedHashMap keeps the groups in JSON order; a JSON null makes fromJson return
            // null, which the next line turns into an empty map.
            Map<String, List<RenewInsureBean.RenewInsurerMOListBean>> map = new Gson().fromJson(root,
                    new TypeToken<LinkedHashMap<String, List<RenewInsureBean.RenewInsurerMOListBean>>>() {
                    }.getType());
            return map != null ? map : new LinkedHashMap<>();
        } catch (RuntimeException e) {
            return new LinkedHashMap<>();
        }
    }

    /** 车船税：0 缴纳类型，1 减免方案，2 减免原因 */
    public List<CodeValueBean> getFilterTaxType(int type) {
        // Any type other than 1 or 2 gives the tax status list.
        switch (type) {
            case 1:
                return fromMap(ResourceUtil.getTaxAbateByCode());
            case 2:
                return fromMap(ResourceUtil.getTaxReasonByCode());
            default:
                return fromMap(ResourceUtil.getTaxStatusListStr());
        }
    }

    /** 车辆使用性质 */
    public List<CodeValueBean> getCarUserNature() {
        return fromMap(ResourceUtil.getUsageMapMap());
    }

    /** 证件类型 */
    public List<CodeValueBean> getCerType() {
        return fromMap(ResourceUtil.getcerTypeMapMap());
    }

    /** 组织机构类型 */
    public List<CodeValueBean> getCertificateData() {
        return fromMap(ResourceUtil.getOrgTypeMapMap());
    }

    /** 付款人与被保险人关系 */
    public List<CodeValueBean> getPayerRelationData() {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("OWNER", "本人", false));
        list.add(bean("SPOUSE", "配偶", false));
        list.add(bean("PARENT", "父母", false));
        list.add(bean("CHILD", "子女", false));
        list.add(bean("OTHER", "其他", false));
        return list;
    }

    public List<CodeValueBean> getSexData() {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("MALE", "男", false));
        list.add(bean("FEMALE", "女", false));
        return list;
    }

    public String getSexName(String code) {
        // The comparison ignores case; unknown or null codes give an empty string.
        if ("MALE".equalsIgnoreCase(code)) return "男";
        if ("FEMALE".equalsIgnoreCase(code)) return "女";
        return "";
    }

    /** 经办人选择：code 为经办人编码，名称为经办人姓名 */
    public List<CodeValueBean> getQuetoHandlerList(List<HandlersResponse.HandlerBean> handlers) {
        List<CodeValueBean> list = new ArrayList<>();
        if (handlers == null) return list;
        for (HandlersResponse.HandlerBean handler : handlers) {
            list.add(bean(handler.getHandlerCode(), handler.getHanderName(), false));
        }
        return list;
    }

    /** 报价记录状态筛选 */
    public List<CodeValueBean> getQuteoStatusFilterData() {
        List<CodeValueBean> list = new ArrayList<>();
        // The first entry, success, is the default status filter.
        list.add(bean("SUCESS", "报价成功", true));
        list.add(bean("FAIL", "报价失败", false));
        return list;
    }

    /** 报价记录类型筛选 */
    public List<CodeValueBean> getQuteoTypeFilterData() {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("AUTO_RENEW", "续保报价", true));
        list.add(bean("AUTO_NEW", "新车报价", false));
        return list;
    }

    /** 续保跟进结果 */
    public List<CodeValueBean> getRenewTrackResluts() {
        List<CodeValueBean> list = new ArrayList<>();
        // 继续跟进 is the default result.
        list.add(bean("TRACKING", "继续跟进", true));
        list.add(bean("APPOINTED", "预约到店", false));
        list.add(bean("SUCCESS", "成功续保", false));
        list.add(bean("FAILED", "战败", false));
        return list;
    }

    /** 客户意向 */
    public List<CodeValueBean> getRenewTrackStatus() {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("STRONG", "意向强烈", false));
        list.add(bean("CONSIDER", "考虑中", false));
        list.add(bean("WEAK", "意向较弱", false));
        return list;
    }

    /** 战败原因 */
    public List<CodeValueBean> getRenewTrackFailReason() {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("PRICE", "价格原因", false));
        list.add(bean("OTHER_CHANNEL", "已在其他渠道投保", false));
        list.add(bean("SOLD", "车辆已出售", false));
        list.add(bean("SCRAPPED", "车辆已报废", false));
        list.add(bean("OTHER", "其他", false));
        return list;
    }

    /** 明年是否继续跟进 */
    public List<CodeValueBean> getRenewTrackFail() {
        List<CodeValueBean> list = new ArrayList<>();
        list.add(bean("Y", "是", false));
        list.add(bean("N", "否", false));
        return list;
    }
}
