/*
 * Three kinds of lookup live here. Resource-id maps are built on first call inside static
 * synchronized getters and cached in static fields. Label maps are built once when the class loads
 * and returned as they are. The province list is built fresh on each call. Every insurer map is
 * keyed through INSURER_CODES, so the same position in each map is the same insurer. Label maps
 * come from of(), which pairs consecutive strings. Every returned map rejects put and remove.
 */
package com.callavex.lib_resource;

import com.callavex.lib_core.R;
import com.callavex.lib_resource.model.ProvinceCodeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公共资源字典: the code → label / resource dictionaries shared by the business modules
 * (insurers, brands, task and order states, tax, certificate and organisation types, provinces).
 * Every map keeps its insertion order (callers pick colours by position) and is read-only.
 */
public class ResourceUtil {

    /** 留修失败原因, the tags offered when a repair task is closed as failed. */
    public static final String[] failReason = {
            "客户已在其他店维修", "客户不维修", "联系不上客户", "价格原因", "距离太远", "保险公司原因", "其他"
    };

    /**
     * Key order for every insurer map. Each array passed to byInsurer, and the colour array, must
     * list its values in this order and be at least this long, or building the map throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] INSURER_CODES = {
            "picc", "paic", "cpic", "gpic", "ccic", "tpic", "sinosig", "yaic", "others"
    };

    /**
     * Each stays null until its getter first runs. Because the getters are static synchronized,
     * only one thread builds a map and later calls return the cached instance.
     */
    private static Map<String, Integer> insurerName;
    private static Map<String, Integer> insurerShortName;
    private static Map<String, Integer> insurerRoundPic;
    private static Map<String, Integer> insurerSquarePic;
    private static Map<String, String> insurerColors;
    private static Map<String, Integer> brandCodeRes;

    /** 保险公司全称 (string resource ids); "others" names the insurers not listed. */
    public static synchronized Map<String, Integer> getInsurerNameByCode() {
        // A code not in INSURER_CODES gets null from these maps, not the "others" entry.
        if (insurerName == null) {
            // res[i] goes to INSURER_CODES[i]. The last entry is the shared R.string.others,
            // whereas the short-name map uses a string of its own.
            int[] res = {R.string.res_insurer_name_picc, R.string.res_insurer_name_paic,
                    R.string.res_insurer_name_cpic, R.string.res_insurer_name_gpic,
                    R.string.res_insurer_name_ccic, R.string.res_insurer_name_tpic,
                    R.string.res_insurer_name_sinosig, R.string.res_insurer_name_yaic, R.string.others};
            insurerName = byInsurer(res);
        }
        return insurerName;
    }

    /** 保险公司简称 (string resource ids). */
    public static synchronized Map<String, Integer> getInsurerShortNameByCode() {
        if (insurerShortName == null) {
            int[] res = {R.string.res_insurer_short_picc, R.string.res_insurer_short_paic,
                    R.string.res_insurer_short_cpic, R.string.res_insurer_short_gpic,
                    R.string.res_insurer_short_ccic, R.string.res_insurer_short_tpic,
                    R.string.res_insurer_short_sinosig, R.string.res_insurer_short_yaic,
                    R.string.res_insurer_short_others};
            insurerShortName = byInsurer(res);
        }
        return insurerShortName;
    }

    /** 保险公司圆形图标 (drawable ids). */
    public static synchronized Map<String, Integer> getResInsurerRoundPic() {
        if (insurerRoundPic == null) {
            int[] res = {R.drawable.res_insurer_round_picc, R.drawable.res_insurer_round_paic,
                    R.drawable.res_insurer_round_cpic, R.drawable.res_insurer_round_gpic,
                    R.drawable.res_insurer_round_ccic, R.drawable.res_insurer_round_tpic,
                    R.drawable.res_insurer_round_sinosig, R.drawable.res_insurer_round_yaic,
                    R.drawable.res_insurer_round_others};
            insurerRoundPic = byInsurer(res);
        }
        return insurerRoundPic;
    }

    /** 保险公司方形图标 (drawable ids). */
    public static synchronized Map<String, Integer> getResInsurerSquarePic() {
        if (insurerSquarePic == null) {
            int[] res = {R.drawable.res_insurer_square_picc, R.drawable.res_insurer_square_paic,
                    R.drawable.res_insurer_square_cpic, R.drawable.res_insurer_square_gpic,
                    R.drawable.res_insurer_square_ccic, R.drawable.res_insurer_square_tpic,
                    R.drawable.res_insurer_square_sinosig, R.drawable.res_insurer_square_yaic,
                    R.drawable.res_insurer_square_others};
            insurerSquarePic = byInsurer(res);
        }
        return insurerSquarePic;
    }

    /** 保险公司图表颜色 ("#RRGGBB", for Color.parseColor), in the same order as the other insurer maps. */
    public static synchronized Map<String, String> getInsurerColorsByCode() {
        if (insurerColors == null) {
            // Nine colours for the nine codes, matched by index: colors[0] goes to
            // INSURER_CODES[0].
            String[] colors = {"#E60012", "#F26B1D", "#0A59A8", "#1B7F4C", "#8B5A2B", "#6A1B9A",
                    "#FFB300", "#00838F", "#9E9E9E"};
            Map<String, String> map = new LinkedHashMap<>();
            for (int i = 0; i < INSURER_CODES.length; i++) {
                map.put(INSURER_CODES[i], colors[i]);
            }
            // Built with its own loop because byInsurer only takes int ids.
            insurerColors = Collections.unmodifiableMap(map);
        }
        return insurerColors;
    }

    /** 品牌图标 (drawable ids) by the dealer's brand code. */
    public static synchronized Map<String, Integer> getBrandCodeRes() {
        if (brandCodeRes == null) {
            // The same ten codes in the same order as VEHICLE_BRAND, so a brand code finds both
            // its icon and its name.
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("SGM", R.drawable.res_brand_sgm);
            map.put("SVW", R.drawable.res_brand_svw);
            map.put("FAW-VW", R.drawable.res_brand_faw_vw);
            map.put("GAC-TOYOTA", R.drawable.res_brand_gac_toyota);
            map.put("DF-NISSAN", R.drawable.res_brand_df_nissan);
            map.put("BMW", R.drawable.res_brand_bmw);
            map.put("BENZ", R.drawable.res_brand_benz);
            map.put("AUDI", R.drawable.res_brand_audi);
            map.put("DF-HONDA", R.drawable.res_brand_df_honda);
            map.put("CHANGAN-FORD", R.drawable.res_brand_changan_ford);
            brandCodeRes = Collections.unmodifiableMap(map);
        }
        return brandCodeRes;
    }

    /** 品牌名称 by the same brand codes as getBrandCodeRes. */
    public static Map<String, String> getVehicleBrand() {
        // Returns the shared map built during class initialization, which the JVM completes before
        // any caller can use the class, so no lock is needed.
        return VEHICLE_BRAND;
    }

    /** 线索(维修任务)状态名称. */
    public static Map<String, String> getRepairStatus() {
        return REPAIR_STATUS;
    }

    /** 线索状态文字颜色 (color resource ids), one for every state of getRepairStatus. */
    public static synchronized Map<String, Integer> getRepairStatusTextColor() {
        // The keys match REPAIR_STATUS exactly; a state added there without a colour here gets
        // null from get.
        if (repairStatusTextColor == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("NO_CONTACT", R.color.res_repair_status_no_contact);
            map.put("CONFIRMING", R.color.res_repair_status_confirming);
            map.put("ARRIVING", R.color.res_repair_status_arriving);
            map.put("PICK_UP_CAR", R.color.res_repair_status_pick_up_car);
            map.put("ARRIVE", R.color.res_repair_status_arrive);
            map.put("FAIL", R.color.res_repair_status_fail);
            map.put("SUCCESS", R.color.res_repair_status_success);
            map.put("CLOSED", R.color.res_repair_status_closed);
            repairStatusTextColor = Collections.unmodifiableMap(map);
        }
        return repairStatusTextColor;
    }

    /** 线索状态前的圆点 (drawable ids), in the colour of the state's text. */
    public static synchronized Map<String, Integer> getRepairStatusDrawableleft() {
        // The same eight keys, in the same order, as getRepairStatusTextColor.
        if (repairStatusDrawableLeft == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("NO_CONTACT", R.drawable.res_repair_status_no_contact);
            map.put("CONFIRMING", R.drawable.res_repair_status_confirming);
            map.put("ARRIVING", R.drawable.res_repair_status_arriving);
            map.put("PICK_UP_CAR", R.drawable.res_repair_status_pick_up_car);
            map.put("ARRIVE", R.drawable.res_repair_status_arrive);
            map.put("FAIL", R.drawable.res_repair_status_fail);
            map.put("SUCCESS", R.drawable.res_repair_status_success);
            map.put("CLOSED", R.drawable.res_repair_status_closed);
            repairStatusDrawableLeft = Collections.unmodifiableMap(map);
        }
        return repairStatusDrawableLeft;
    }

    /** 案件(理赔)状态名称. */
    public static Map<String, String> getCaseStatus() {
        return CASE_STATUS;
    }

    /** 自建工单的线索来源. */
    public static Map<String, String> getTaskSourceMap() {
        return TASK_SOURCE;
    }

    /** 理赔查勘任务类型. */
    public static Map<String, String> getSettlementTaskTypeeMap() {
        return SETTLEMENT_TASK_TYPE;
    }

    /** 理赔查勘影像分类图标, selected state (drawable ids), by the category's order. */
    public static synchronized Map<String, Integer> getSettlementCategoryIcon() {
        // Keys are the category numbers as strings, "1" to "5"; "6", or a number not turned into a
        // string, returns null.
        if (settlementCategoryIcon == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("1", R.drawable.res_category_selected_1);
            map.put("2", R.drawable.res_category_selected_2);
            map.put("3", R.drawable.res_category_selected_3);
            map.put("4", R.drawable.res_category_selected_4);
            map.put("5", R.drawable.res_category_selected_5);
            settlementCategoryIcon = Collections.unmodifiableMap(map);
        }
        return settlementCategoryIcon;
    }

    /** 理赔查勘影像分类图标, normal state (drawable ids), by the category's order. */
    public static synchronized Map<String, Integer> getSettlementCategoryNormalIcon() {
        // The same five keys as getSettlementCategoryIcon, so one category key finds both icons.
        if (settlementCategoryNormalIcon == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("1", R.drawable.res_category_normal_1);
            map.put("2", R.drawable.res_category_normal_2);
            map.put("3", R.drawable.res_category_normal_3);
            map.put("4", R.drawable.res_category_normal_4);
            map.put("5", R.drawable.res_category_normal_5);
            settlementCategoryNormalIcon = Collections.unmodifiableMap(map);
        }
        return settlementCategoryNormalIcon;
    }

    /** 核销单状态. */
    public static Map<String, String> getWriteOffStatus() {
        return WRITE_OFF_STATUS;
    }

    /** 维保服务子类型. */
    public static Map<String, String> getMaintanceTypeMap() {
        return MAINTANCE_TYPE;
    }

    /** 保单/订单状态. */
    public static Map<String, String> getPolicyOrderStatusEnum() {
        return POLICY_ORDER_STATUS;
    }

    /** 续保跟进状态 (UNPROCESSED, 未跟进, is shown by the callers themselves). */
    public static Map<String, String> getRenewStatus() {
        // RENEW_STATUS has no UNPROCESSED key, so get("UNPROCESSED") returns null.
        return RENEW_STATUS;
    }

    /** 车船税缴纳类型; the labels are the ones VehicleTaxActivity tests. */
    public static Map<String, String> getTaxStatusListStr() {
        return TAX_STATUS;
    }

    /** 车船税减免方案. */
    public static Map<String, String> getTaxAbateByCode() {
        return TAX_ABATE;
    }

    /** 车船税减免原因. */
    public static Map<String, String> getTaxReasonByCode() {
        return TAX_REASON;
    }

    /** 车辆使用性质. */
    public static Map<String, String> getUsageMapMap() {
        return USAGE;
    }

    /** 证件类型. */
    public static Map<String, String> getcerTypeMapMap() {
        return CER_TYPE;
    }

    /** 组织机构类型. */
    public static Map<String, String> getOrgTypeMapMap() {
        return ORG_TYPE;
    }

    /** 省份代码与简称, a new list on each call. */
    public static ArrayList<ProvinceCodeBean> getProvinceCodeList() {
        // Each call builds 31 new beans in a new list, so callers can sort or change the list
        // without affecting other callers.
        ArrayList<ProvinceCodeBean> list = new ArrayList<>();
        for (String[] p : PROVINCES) {
            // p[0] is the six-digit code and p[1] the one-character abbreviation, passed in that
            // order.
            list.add(new ProvinceCodeBean(p[0], p[1]));
        }
        return list;
    }

    /**
     * Declared after their getters, which is legal for static fields; like the insurer caches,
     * they stay null until first use.
     */
    private static Map<String, Integer> repairStatusTextColor;
    private static Map<String, Integer> repairStatusDrawableLeft;
    private static Map<String, Integer> settlementCategoryIcon;
    private static Map<String, Integer> settlementCategoryNormalIcon;

    /**
     * Static final label maps are built during class initialization in textual order, by calls to
     * the static method of().
     */
    private static final Map<String, String> VEHICLE_BRAND = of(
            "SGM", "上汽通用",
            "SVW", "上汽大众",
            "FAW-VW", "一汽大众",
            "GAC-TOYOTA", "广汽丰田",
            "DF-NISSAN", "东风日产",
            "BMW", "宝马",
            "BENZ", "奔驰",
            "AUDI", "奥迪",
            "DF-HONDA", "东风本田",
            "CHANGAN-FORD", "长安福特");

    /**
     * The same eight codes, in the same order, as the two repair-status resource maps.
     */
    private static final Map<String, String> REPAIR_STATUS = of(
            "NO_CONTACT", "电话邀约",
            "CONFIRMING", "持续跟进",
            "ARRIVING", "待到店",
            "PICK_UP_CAR", "上门接车",
            "ARRIVE", "待维修",
            "FAIL", "留修失败",
            "SUCCESS", "已完成",
            "CLOSED", "超时关闭");

    private static final Map<String, String> CASE_STATUS = of(
            "REPORT", "报案",
            "SURVEY", "查勘",
            "ASSESSMENT_LOSS", "定损",
            "CHECK_LOSS", "核损",
            "DOCUMENT_COLLECTION", "单证回收",
            "COMPENSATE", "核赔",
            "END_CASE", "结案");

    private static final Map<String, String> TASK_SOURCE = of(
            "PHONE", "客户来电",
            "WALK_IN", "客户到店",
            "RESCUE", "道路救援",
            "INTRODUCE", "客户介绍",
            "OTHER", "其他");

    private static final Map<String, String> SETTLEMENT_TASK_TYPE = of(
            "OBJECT_VEHICLE", "标的车",
            "THIRD_VEHICLE", "三者车");

    /**
     * Twelve states; iterating follows this insertion order.
     */
    private static final Map<String, String> WRITE_OFF_STATUS = of(
            "UNSUBMITTED", "待提交",
            "PENDING_REVIEW", "待审核",
            "SUPPLEMENT", "待补充材料",
            "RETURNED", "已退回",
            "REVIEWED_RETURNED", "审核退回",
            "REFUSE", "已拒赔",
            "TO_BE_SETTLED", "待结算",
            "PENDING_CONFIRM", "待确认",
            "PENDING_PAYMENT", "待支付",
            "PAYING", "支付中",
            "PAID", "已支付",
            "SETTLED", "已结算");

    private static final Map<String, String> MAINTANCE_TYPE = of(
            "MAINTAIN", "保养",
            "REPAIR", "维修",
            "SHEET_SPRAY", "钣喷",
            "BEAUTY", "美容",
            "SAFE_DETECTION", "安全检测");

    private static final Map<String, String> POLICY_ORDER_STATUS = of(
            "CALC", "已报价",
            "INSURE", "核保中",
            "TOBEPAID", "待支付",
            "EFFECT", "已生效",
            "DELETE", "已失效");

    /**
     * SUCCESS and FAIL are also keys of REPAIR_STATUS with other labels; each map resolves them on
     * its own.
     */
    private static final Map<String, String> RENEW_STATUS = of(
            "FOLLOWING", "跟进中",
            "QUOTED", "已报价",
            "APPOINTMENT", "已预约",
            "SUCCESS", "续保成功",
            "FAIL", "续保失败");

    /**
     * PAYING, REFUSE and PAID are also keys of WRITE_OFF_STATUS with other labels.
     */
    private static final Map<String, String> TAX_STATUS = of(
            "PAYING", "纳税",
            "REFUSE", "拒缴",
            "EXEMPT", "免税",
            "DERATE", "减税",
            "PAID", "完税");

    private static final Map<String, String> TAX_ABATE = of(
            "AMOUNT", "按金额减免",
            "PROPORTION", "按比例减免");

    private static final Map<String, String> TAX_REASON = of(
            "NEW_ENERGY", "新能源车",
            "DISABLED", "残疾人专用车",
            "DIPLOMATIC", "外交用车",
            "OTHER", "其他");

    /**
     * ENTERPRISE and ORGAN are keys of both USAGE and ORG_TYPE, each with its own label.
     */
    private static final Map<String, String> USAGE = of(
            "PERSON", "家庭自用",
            "ENTERPRISE", "企业非营业",
            "ORGAN", "机关非营业",
            "BUSINESS", "营业");

    private static final Map<String, String> CER_TYPE = of(
            "ID_CARD", "身份证",
            "UNIFORM_SOCIAL_CREDIT", "统一社会信用代码",
            "ORGANIZATION_CODE", "组织机构代码",
            "BUSINESS_LICENSE", "营业执照",
            "PASSPORT", "护照",
            "MILITARY_ID", "军官证");

    private static final Map<String, String> ORG_TYPE = of(
            "ENTERPRISE", "企业",
            "ORGAN", "机关",
            "INSTITUTION", "事业单位",
            "SOCIAL_GROUP", "社会团体");

    /**
     * Each row is {code, abbreviation}; getProvinceCodeList reads only indexes 0 and 1.
     */
    private static final String[][] PROVINCES = {
            {"110000", "京"}, {"120000", "津"}, {"130000", "冀"}, {"140000", "晋"}, {"150000", "蒙"},
            {"210000", "辽"}, {"220000", "吉"}, {"230000", "黑"}, {"310000", "沪"}, {"320000", "苏"},
            {"330000", "浙"}, {"340000", "皖"}, {"350000", "闽"}, {"360000", "赣"}, {"370000", "鲁"},
            {"410000", "豫"}, {"420000", "鄂"}, {"430000", "湘"}, {"440000", "粤"}, {"450000", "桂"},
            {"460000", "琼"}, {"500000", "渝"}, {"510000", "川"}, {"520000", "贵"}, {"530000", "云"},
            {"540000", "藏"}, {"610000", "陕"}, {"620000", "甘"}, {"630000", "青"}, {"640000", "宁"},
            {"650000", "新"}
    };

    /**
     * Reads exactly INSURER_CODES.length entries from res and ignores any extra entries.
     */
    private static Map<String, Integer> byInsurer(int[] res) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < INSURER_CODES.length; i++) {
            map.put(INSURER_CODES[i], res[i]);
        }
        // Wrapped so that callers cannot change the cached map; put or remove throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Takes code, label, code, label and so on. The i + 1 < length test drops a trailing code with
     * no label, so 5 arguments give 2 entries.
     */
    private static Map<String, String> of(String... codeAndLabel) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < codeAndLabel.length; i += 2) {
            // A repeated code keeps its first position but takes the later label, as
            // LinkedHashMap.put does for an existing key.
            map.put(codeAndLabel[i], codeAndLabel[i + 1]);
        }
        return Collections.unmodifiableMap(map);
    }
}
