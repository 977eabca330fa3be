/*
 * Holds fourteen string values and two int values in private fields reached only through getter
 * and setter pairs, with a toString that prints all sixteen. It implements Serializable rather
 * than Parcelable, so Java serialization writes it and matches fields by name and type, not by
 * position. No serialVersionUID is declared, so the runtime derives one from the class structure,
 * and adding, removing or retyping a field makes previously serialized forms unreadable.
 */
package com.lansalix.video.bean;

import java.io.Serializable;

public class VideoResultBean implements Serializable {
    @Override
    public String toString() {
        // Prints every field; dealerCode comes last here even though it is declared before the two
        // ints.
        return "VideoResultBean{" +
                "reportNo='" + reportNo + '\'' +
                ", plateNo='" + plateNo + '\'' +
                ", vin='" + vin + '\'' +
                ", accidentType='" + accidentType + '\'' +
                ", supportStaffWorkNo='" + supportStaffWorkNo + '\'' +
                ", supportStaffName='" + supportStaffName + '\'' +
                ", acWorkNo='" + acWorkNo + '\'' +
                ", acWorkName='" + acWorkName + '\'' +
                ", assessmentTime='" + assessmentTime + '\'' +
                ", incomingCallTime='" + incomingCallTime + '\'' +
                ", answerTime='" + answerTime + '\'' +
                ", waitSeconds=" + waitSeconds +
                ", oncallSeconds=" + oncallSeconds +
                ", accidentLocation='" + accidentLocation + '\'' +
                ", accidentReason='" + accidentReason + '\'' +
                ", dealerCode='" + dealerCode + '\'' +
                '}';
    }

    /**
     * Getters and setters do no checks, so null strings are stored and returned as given.
     */
    private String reportNo;
    private String plateNo;
    private String vin;
    private String accidentType;
    private String supportStaffWorkNo;
    private String supportStaffName;
    private String acWorkNo;
    private String acWorkName;
    private String assessmentTime;
    private String incomingCallTime;
    private String answerTime;
    private String dealerCode;
    /**
     * Primitive ints default to 0 and can't be null, unlike CaseListBean.waitSeconds, which is a
     * String.
     */
    private int    waitSeconds;
    private int    oncallSeconds;
    private String accidentLocation;
    private String accidentReason;

    /**
     * Strings are immutable, so returning the stored reference doesn't let callers change this
     * object.
     */
    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getAccidentType() {
        return accidentType;
    }

    public void setAccidentType(String accidentType) {
        this.accidentType = accidentType;
    }

    public String getSupportStaffWorkNo() {
        return supportStaffWorkNo;
    }

    public void setSupportStaffWorkNo(String supportStaffWorkNo) {
        this.supportStaffWorkNo = supportStaffWorkNo;
    }

    public String getSupportStaffName() {
        return supportStaffName;
    }

    public void setSupportStaffName(String supportStaffName) {
        this.supportStaffName = supportStaffName;
    }

    public String getAcWorkNo() {
        return acWorkNo;
    }

    public void setAcWorkNo(String acWorkNo) {
        this.acWorkNo = acWorkNo;
    }

    public String getAcWorkName() {
        return acWorkName;
    }

    public void setAcWorkName(String acWorkName) {
        this.acWorkName = acWorkName;
    }

    public String getAssessmentTime() {
        return assessmentTime;
    }

    public void setAssessmentTime(String assessmentTime) {
        this.assessmentTime = assessmentTime;
    }

    public String getIncomingCallTime() {
        return incomingCallTime;
    }

    public void setIncomingCallTime(String incomingCallTime) {
        this.incomingCallTime = incomingCallTime;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }

    /**
     * Accepts any int, negative values included, without a range check.
     */
    public void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    public int getOncallSeconds() {
        return oncallSeconds;
    }

    public void setOncallSeconds(int oncallSeconds) {
        this.oncallSeconds = oncallSeconds;
    }

    public String getAccidentLocation() {
        return accidentLocation;
    }

    public void setAccidentLocation(String accidentLocation) {
        this.accidentLocation = accidentLocation;
    }

    public String getAccidentReason() {
        return accidentReason;
    }

    public void setAccidentReason(String accidentReason) {
        this.accidentReason = accidentReason;
    }

    /**
     * Where dealerCode is declared doesn't affect serialization, because fields are matched by
     * name when read back.
     */
    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }
}
