/*
 * Plain holder of user fields that bindUser copies into the analytics profile, replacing empty
 * ones with a placeholder.
 */
package com.callavex.lib_core.statistics;

/**
 * 统计数据的用户数据封装类
 */

public class StatisticsUserInfo {

    public  String mobile;//手机号
    public  String dealerCode;//代码
    public  String dealerName;//名称
    public  String userName;
    public  String userCode;//员工编号
    public  String manufacturer;//厂商
    public  String brandCode;
    public  String province;


}
