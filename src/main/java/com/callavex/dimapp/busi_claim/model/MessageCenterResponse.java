/*
 * Message-center list page: BaseListResponse supplies the paging wrapper and each item is a
 * MessageBean. A MessageBean carries title, content, read flag and create time for display, while
 * businessNo and the raw businessData string carry what the message refers to. Turning that string
 * into a BusinessData object is left to the caller; nothing in this file parses it or links the
 * two classes.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * 消息中心分页列表
 */
public class MessageCenterResponse extends BaseListResponse<MessageCenterResponse.MessageBean> {


    /**
     * 一条消息；businessData 为 JSON 字符串，按 BusinessData 解析
     */
    public static class MessageBean {

        /**
         * An int, so a message sent without an id reads 0.
         */
        private int id;
        private String title;
        private String content;
        /**
         * businessType and businessNo are plain text with no set of allowed values here, so code
         * that branches on them has to cope with null and unknown values.
         */
        private String businessType;
        private String businessNo;
        /**
         * Kept as unparsed text; it is null when absent, and any parse of it has to be ready for
         * malformed JSON.
         */
        private String businessData;
        /**
         * YES 已读
         */
        private String readFlag;
        /**
         * A long, unlike the text times in BusinessData, so it can be compared or sorted directly.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getBusinessNo() {
            return businessNo;
        }

        public void setBusinessNo(String businessNo) {
            this.businessNo = businessNo;
        }

        public String getBusinessData() {
            return businessData;
        }

        public void setBusinessData(String businessData) {
            this.businessData = businessData;
        }

        /**
         * Compare as "YES".equals(readFlag) so that a null flag does not throw.
         */
        public String getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * The decoded form of businessData; any field absent from the JSON stays null, or 0 for id.
     */
    public static class BusinessData {

        private int id;
        /**
         * taskId and entranceId are strings here while AftermarketBean holds them as int, so
         * matching a message to a lead row needs a conversion, e.g. Integer.parseInt on the text.
         */
        private String taskId;
        private String content;
        private String entranceId;
        /**
         * licenseNo and plateNo are separate fields that nothing here merges or checks against
         * each other.
         */
        private String licenseNo;
        private String plateNo;
        private String vin;
        private String businessNo;
        /**
         * Both identifiers are kept as given; nothing here derives one from the other.
         */
        private String reportNo;
        private String insurer;
        private String dealerCode;
        private String title;
        /**
         * contentUrl and placeHolderUrl are stored as given; nothing here checks that they are
         * valid or that contentType matches them.
         */
        private String contentUrl;
        private String placeHolderUrl;
        private String contentType;
        /**
         * approvalTime and arrivalTime are text, not numbers, so they are shown or parsed as sent.
         */
        private String approvalTime;
        /**
         * pageName and tabType are plain text; this class does not map them to any screen.
         */
        private String pageName;
        private String tabType;
        private String arrivalTime;
        private String label;
        /**
         * Kept as text, so no rounding happens here; parse it with BigDecimal, not double, if
         * arithmetic is needed.
         */
        private String verifyAmount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEntranceId() {
            return entranceId;
        }

        public void setEntranceId(String entranceId) {
            this.entranceId = entranceId;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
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

        public String getBusinessNo() {
            return businessNo;
        }

        public void setBusinessNo(String businessNo) {
            this.businessNo = businessNo;
        }

        public String getReportNo() {
            return reportNo;
        }

        public void setReportNo(String reportNo) {
            this.reportNo = reportNo;
        }

        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getPlaceHolderUrl() {
            return placeHolderUrl;
        }

        public void setPlaceHolderUrl(String placeHolderUrl) {
            this.placeHolderUrl = placeHolderUrl;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getApprovalTime() {
            return approvalTime;
        }

        public void setApprovalTime(String approvalTime) {
            this.approvalTime = approvalTime;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getVerifyAmount() {
            return verifyAmount;
        }

        public void setVerifyAmount(String verifyAmount) {
            this.verifyAmount = verifyAmount;
        }
    }
}
