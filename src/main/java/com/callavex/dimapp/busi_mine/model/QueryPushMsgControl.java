/*
 * Plain holder for eight String settings on repair sound and push messages, with a getter and
 * setter for each and no checks; unset fields read as null.
 */
package com.callavex.dimapp.busi_mine.model;

public class QueryPushMsgControl {

    /**
     * The start and end times are kept as raw strings, and this class enforces no format and no
     * ordering between them.
     */
    private String repairSoundStartTime;
    private String repairSoundEndTime;
    /**
     * Stored as a String and never parsed here; callers decide what values it takes.
     */
    private String repairSound;
    /**
     * Each message field is a String that this class stores and returns unchanged.
     */
    private String pushOvertimeMessage;
    private String pushRepairMessage;
    private String pushPolicyMessage;
    private String verifyPassMessage;
    private String pickUpCarMessage;


    public String getRepairSoundStartTime() {
        return repairSoundStartTime;
    }

    public void setRepairSoundStartTime(String repairSoundStartTime) {
        this.repairSoundStartTime = repairSoundStartTime;
    }

    public String getRepairSoundEndTime() {
        return repairSoundEndTime;
    }

    public void setRepairSoundEndTime(String repairSoundEndTime) {
        this.repairSoundEndTime = repairSoundEndTime;
    }

    public String getRepairSound() {
        return repairSound;
    }

    public void setRepairSound(String repairSound) {
        this.repairSound = repairSound;
    }

    public String getPushOvertimeMessage() {
        return pushOvertimeMessage;
    }

    public void setPushOvertimeMessage(String pushOvertimeMessage) {
        this.pushOvertimeMessage = pushOvertimeMessage;
    }

    public String getPushRepairMessage() {
        return pushRepairMessage;
    }

    public void setPushRepairMessage(String pushRepairMessage) {
        this.pushRepairMessage = pushRepairMessage;
    }

    public String getPushPolicyMessage() {
        return pushPolicyMessage;
    }

    public void setPushPolicyMessage(String pushPolicyMessage) {
        this.pushPolicyMessage = pushPolicyMessage;
    }

    public String getVerifyPassMessage() {
        return verifyPassMessage;
    }

    public void setVerifyPassMessage(String verifyPassMessage) {
        this.verifyPassMessage = verifyPassMessage;
    }

    public String getPickUpCarMessage() {
        return pickUpCarMessage;
    }

    public void setPickUpCarMessage(String pickUpCarMessage) {
        this.pickUpCarMessage = pickUpCarMessage;
    }
}
