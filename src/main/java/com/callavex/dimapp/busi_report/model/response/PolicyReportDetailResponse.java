/*
 * Holds the data of a detailed policy renewal report as plain mutable beans with no logic of their
 * own. The top-level object groups four parts: a list of failure rows, a list of insurer rows, a
 * list of per-month task rows, and one statistics object that holds two lists of month/rate
 * points. Every getter returns the stored reference, so a caller that changes a returned list
 * changes the report itself. Unset parts stay null and unset numbers stay 0, so readers must
 * handle a report where any part was never filled.
 */
package com.callavex.dimapp.busi_report.model.response;

import java.util.List;

/**
 *  报表详情数据格式。
 */

public class PolicyReportDetailResponse {
     /**
      * Rows are kept in the order supplied. Nothing here sorts them, removes duplicates or checks
      * that the rates add up to a whole.
      */
     private List<FailInfo> failedList;
     private List<InsureInfo> insuranceList;
     /**
      * Declared public, so it can be read and written directly as well as through getRenewTaskList
      * and setRenewTaskList. Both paths see the same list.
      */
     public List<TaskInfo> renewTaskList;
     /**
      * A single object rather than a list. It stays null until setStatisticsRenewInfo is called,
      * so readers must null-check it before reaching either rate series.
      */
     private StatisticsRenewInfo statisticsRenewInfo;

     public StatisticsRenewInfo getStatisticsRenewInfo() {
          return statisticsRenewInfo;
     }

     public void setStatisticsRenewInfo(StatisticsRenewInfo statisticsRenewInfo) {
          this.statisticsRenewInfo = statisticsRenewInfo;
     }

     public List<TaskInfo> getRenewTaskList() {
          return renewTaskList;
     }

     /**
      * Stores the given list itself rather than a copy, so later changes the caller makes to that
      * list show up in the report.
      */
     public void setRenewTaskList(List<TaskInfo> renewTaskList) {
          this.renewTaskList = renewTaskList;
     }

     public List<InsureInfo> getInsuranceList() {
          return insuranceList;
     }

     public void setInsuranceList(List<InsureInfo> insuranceList) {
          this.insuranceList = insuranceList;
     }

     public List<FailInfo> getFailedList() {
          return failedList;
     }

     public void setFailedList(List<FailInfo> failedList) {
          this.failedList = failedList;
     }

     /**
      * One point of a rate series, pairing a month label with a rate. The month is free text with
      * no format check. The rate is stored exactly as set with no range clamp, so 0.85 and 85 are
      * both accepted as given.
      */
     public static class RenewStatisticesBean {
          private String month;
          private double renewRate;

          public double getRenewRate() {
               return renewRate;
          }

          public void setRenewRate(double renewRate) {
               this.renewRate = renewRate;
          }

          public String getMonth() {
               return month;
          }

          public void setMonth(String month) {
               this.month = month;
          }
     }

     /**
      *  统计分析
      */
     public static class StatisticsRenewInfo{
          /**
           * Each list holds RenewStatisticesBean points. Nothing pairs the two lists by month or
           * requires them to have the same length, so a chart drawing both must match points
           * itself.
           */
          List<RenewStatisticesBean> regionAverageRenewRateVO;
          List<RenewStatisticesBean> storeRenewRateVO;

          public List<RenewStatisticesBean> getStoreRenewRateVO() {
               return storeRenewRateVO;
          }

          public void setStoreRenewRateVO(List<RenewStatisticesBean> storeRenewRateVO) {
               this.storeRenewRateVO = storeRenewRateVO;
          }

          public List<RenewStatisticesBean> getRegionAverageRenewRateVO() {
               return regionAverageRenewRateVO;
          }

          public void setRegionAverageRenewRateVO(List<RenewStatisticesBean> regionAverageRenewRateVO) {
               this.regionAverageRenewRateVO = regionAverageRenewRateVO;
          }
     }

     /**
      *  失败车辆原因分析
      */
     public static class FailInfo{
          /**
           * The count and the rate are set independently. Setting failedCarsNum to 3 does not
           * change failedRate, which stays 0.0 until it is set.
           */
          private int failedCarsNum;
          private double failedRate;
          private String failedReason;

          public String getFailedReason() {
               return failedReason;
          }

          public void setFailedReason(String failedReason) {
               this.failedReason = failedReason;
          }

          public int getFailedCarsNum() {
               return failedCarsNum;
          }

          public void setFailedCarsNum(int failedCarsNum) {
               this.failedCarsNum = failedCarsNum;
          }

          public double getFailedRate() {
               return failedRate;
          }

          public void setFailedRate(double failedRate) {
               this.failedRate = failedRate;
          }
     }


     /**
      * 出单车辆保险公司占比分析
      */
     public static class InsureInfo{
          /**
           * Nothing here stops two rows from having the same insCompany, so any merging by insurer
           * is up to the code that builds the list.
           */
          private String insCompany;
          private int issueCarsNum;
          private double issueRate;
          private double premium;

          public String getInsCompany() {
               return insCompany;
          }

          public void setInsCompany(String insCompany) {
               this.insCompany = insCompany;
          }

          public int getIssueCarsNum() {
               return issueCarsNum;
          }

          public void setIssueCarsNum(int issueCarsNum) {
               this.issueCarsNum = issueCarsNum;
          }

          public double getIssueRate() {
               return issueRate;
          }

          public void setIssueRate(double issueRate) {
               this.issueRate = issueRate;
          }

          public double getPremium() {
               return premium;
          }

          public void setPremium(double premium) {
               this.premium = premium;
          }
     }

     /**
      * One row of the renewal task list. The counts and rates are separate fields with no derived
      * values. For example, renewTaskNum 10 and issueCarNum 4 leave renewRate at whatever was set,
      * not at 0.4. The three follow-up counts below are not checked to sum to renewTaskNum.
      */
     public static class TaskInfo{
          /**
           * The month label is kept as a String, so its format is whatever the producer supplies
           * and no date parsing happens here.
           */
          private String insMaturityMonth;
          private int renewTaskNum;
          private int issueCarNum;
          private double renewRate;
          private double premium;
          private int failedCarsNum;
          private double failedRate;
          //跟进任务数
          private int followedTaskNum;
          //无跟进任务数
          private int noFollowUpTaskNum;
          //跟进中任务数
          private int followingTaskNum;

          public String getInsMaturityMonth() {
               return insMaturityMonth;
          }

          public void setInsMaturityMonth(String insMaturityMonth) {
               this.insMaturityMonth = insMaturityMonth;
          }

          public int getRenewTaskNum() {
               return renewTaskNum;
          }

          public void setRenewTaskNum(int renewTaskNum) {
               this.renewTaskNum = renewTaskNum;
          }

          public int getIssueCarNum() {
               return issueCarNum;
          }

          public void setIssueCarNum(int issueCarNum) {
               this.issueCarNum = issueCarNum;
          }

          public double getRenewRate() {
               return renewRate;
          }

          public void setRenewRate(double renewRate) {
               this.renewRate = renewRate;
          }

          public double getPremium() {
               return premium;
          }

          public void setPremium(double premium) {
               this.premium = premium;
          }

          public int getFailedCarsNum() {
               return failedCarsNum;
          }

          public void setFailedCarsNum(int failedCarsNum) {
               this.failedCarsNum = failedCarsNum;
          }

          public double getFailedRate() {
               return failedRate;
          }

          public void setFailedRate(double failedRate) {
               this.failedRate = failedRate;
          }

          public int getFollowedTaskNum() {
               return followedTaskNum;
          }

          public void setFollowedTaskNum(int followedTaskNum) {
               this.followedTaskNum = followedTaskNum;
          }

          public int getNoFollowUpTaskNum() {
               return noFollowUpTaskNum;
          }

          public void setNoFollowUpTaskNum(int noFollowUpTaskNum) {
               this.noFollowUpTaskNum = noFollowUpTaskNum;
          }

          public int getFollowingTaskNum() {
               return followingTaskNum;
          }

          public void setFollowingTaskNum(int followingTaskNum) {
               this.followingTaskNum = followingTaskNum;
          }
     }
}
