/*
 * Request parameters for recording a follow-up on a task: the call outcome, the next step and a
 * note, along with the customer's compulsory and commercial policy details. Dates, codes, amounts
 * and phone numbers are all plain strings, and no accessor validates, converts or defaults them.
 * Callers must fill in the fields a given request needs. A single taskId and a taskIds batch can
 * both be set, and this class does not choose between them.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

import java.util.List;

public class AssignParams extends BaseParam {

    private String taskId;// 任务id
    /**
     * Lives alongside taskId with no exclusivity rule here. When both are set, whichever one the
     * receiver reads decides which tasks are affected.
     */
    private List<String> taskIds;// 批量派单id
    private String trackAction;
    /**
     * Kept as a string with no format check here, unlike the end dates below, whose comments give
     * yyyy-MM-dd.
     */
    private String nextTrackDate;
    private String nextTrackFlag;//下次追踪标志位 (0表示无下次追踪或放弃,1表示下次追踪,2表示已成交,签单完成)
    private String trackContent;// 备注
    private String trackingCategory;//:  # 1-放弃,2-执行中,3-已成交
    private String trackResult;//跟踪结果:1-未接通;2-接通;3-拒绝;4-多次-拒绝;5拉黑
    private String userCode;//用户Code
    private String failReason;//跟踪结果-未接通原因,枚举如下: 1-空号或停机 2-无人接听 3-关机或无服务 4-其他
    /**
     * The values 101 to 199 form a range rather than single codes, so code that reads this field
     * must compare it as a range and not test for one value.
     */
    private String failCategory;//未接通原因(schemes任务id)的分类,枚举如下: 1-刚过保2-刚出保3-流失客户4-普通客户 101~199:筛选 BC:筛选
    private String mobile;//电话号码

    /**
     * The ctp fields and the biz fields form two parallel groups of insurer, end date and policy
     * number. Each group can be filled independently of the other.
     */
    private String ctpInsurer;//交强险承保公司
    private String ctpEndDate;//交强险到期日期 如 yyyy-MM-dd
    private String ctpPolicyNo;//交强险单号
    private String bizInsurer;//商业险承保公司
    private String bizEndDate;//商业险到期日期 如 yyyy-MM-dd
    private String bizPolicyNo;//商业险单号
    /**
     * A string, so any arithmetic on it requires parsing first. A null or non-numeric value is
     * passed along unchanged.
     */
    private String totalPremium;//总保费


    public String getFailCategory() {
        return failCategory;
    }

    public void setFailCategory(String failCategory) {
        this.failCategory = failCategory;
    }

    public String getBizEndDate() {
        return bizEndDate;
    }

    public void setBizEndDate(String bizEndDate) {
        this.bizEndDate = bizEndDate;
    }

    public String getBizInsurer() {
        return bizInsurer;
    }

    public void setBizInsurer(String bizInsurer) {
        this.bizInsurer = bizInsurer;
    }

    public String getBizPolicyNo() {
        return bizPolicyNo;
    }

    public void setBizPolicyNo(String bizPolicyNo) {
        this.bizPolicyNo = bizPolicyNo;
    }

    public String getCtpEndDate() {
        return ctpEndDate;
    }

    public void setCtpEndDate(String ctpEndDate) {
        this.ctpEndDate = ctpEndDate;
    }

    public String getCtpInsurer() {
        return ctpInsurer;
    }

    public void setCtpInsurer(String ctpInsurer) {
        this.ctpInsurer = ctpInsurer;
    }

    public String getCtpPolicyNo() {
        return ctpPolicyNo;
    }

    public void setCtpPolicyNo(String ctpPolicyNo) {
        this.ctpPolicyNo = ctpPolicyNo;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getNextTrackFlag() {
        return nextTrackFlag;
    }

    public void setNextTrackFlag(String nextTrackFlag) {
        this.nextTrackFlag = nextTrackFlag;

    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }


    public String getTrackingCategory() {
        return trackingCategory;
    }

    public void setTrackingCategory(String trackingCategory) {
        this.trackingCategory = trackingCategory;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTrackAction() {
        return trackAction;
    }

    public void setTrackAction(String trackAction) {
        this.trackAction = trackAction;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to the list alter this
     * object's contents.
     */
    public List<String> getTaskIds() {
        return taskIds;
    }

    /**
     * Stores the given list without copying it. Later changes the caller makes to that list show
     * up here.
     */
    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }

    public String getTrackResult() {
        return trackResult;
    }

    public void setTrackResult(String trackResult) {
        this.trackResult = trackResult;
    }

    public String getNextTrackDate() {
        return nextTrackDate;
    }

    public void setNextTrackDate(String nextTrackDate) {
        this.nextTrackDate = nextTrackDate;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
