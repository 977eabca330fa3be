package com.callavex.dimapp.busi_policy.view;

/**
 * 报价类型，作为 quetoType 参数在报价页面之间传递：续保报价、新车精准报价、新车模糊报价（询价）
 */
public enum QuetoType {
    /** 续保报价 */
    POLICE_QUOTE,
    /** 新车报价 */
    NEW_QUOTE,
    /** 新车模糊报价 */
    NEW_BLURRY_QUOTE
}
