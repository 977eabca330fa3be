/*
 * Holds one task's on-site record as a plain mutable bean: an arrival flag, an arrival time, two
 * coordinates and a list of attachment records described by the nested static bean. There is no
 * logic. Each getter returns its field as stored and each setter overwrites it, so null, empty or
 * repeated values pass through unchecked and no call order is required. Fields typed Object keep
 * whatever value was put in, so readers must test the runtime type before casting. Instances carry
 * no synchronization, so sharing one across threads needs outside locking.
 */
package com.callavex.dimapp.busi_claim.model;

import java.util.List;

public class FindTaskLocalBean {

    /**
     * Kept as a String rather than a boolean, so any test of arrival must compare string contents;
     * nothing here parses or validates it.
     */
    private String isArriveLocale;
    /**
     * Primitive long, so an unset time reads as 0 rather than null and cannot be told apart from a
     * real value of 0.
     */
    private long arriveLocaleTime;
    /**
     * Typed Object with no conversion, so the stored value may be a number, a string or null;
     * callers check instanceof before using either coordinate.
     */
    private Object localeLongitude;
    private Object localeLatitude;
    /**
     * Null until setListAttachmentDto is called; the bean never creates an empty list itself, so
     * readers must check for null before iterating.
     */
    private List<ListAttachmentDtoBean> listAttachmentDto;

    public String getIsArriveLocale() {
        return isArriveLocale;
    }

    public void setIsArriveLocale(String isArriveLocale) {
        this.isArriveLocale = isArriveLocale;
    }

    public long getArriveLocaleTime() {
        return arriveLocaleTime;
    }

    public void setArriveLocaleTime(long arriveLocaleTime) {
        this.arriveLocaleTime = arriveLocaleTime;
    }

    public Object getLocaleLongitude() {
        return localeLongitude;
    }

    public void setLocaleLongitude(Object localeLongitude) {
        this.localeLongitude = localeLongitude;
    }

    public Object getLocaleLatitude() {
        return localeLatitude;
    }

    public void setLocaleLatitude(Object localeLatitude) {
        this.localeLatitude = localeLatitude;
    }

    /**
     * Returns the stored list reference, not a copy, so adding or removing entries through it
     * changes this bean.
     */
    public List<ListAttachmentDtoBean> getListAttachmentDto() {
        return listAttachmentDto;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show up here, and
     * passing null clears the field.
     */
    public void setListAttachmentDto(List<ListAttachmentDtoBean> listAttachmentDto) {
        this.listAttachmentDto = listAttachmentDto;
    }

    /**
     * Static nested type, so attachment records can be built without an enclosing
     * FindTaskLocalBean; like the outer class it only stores and returns values.
     */
    public static class ListAttachmentDtoBean {

        private String createUser;
        /**
         * Create and update times are primitive longs defaulting to 0, while shootingDate and
         * uploadTime below are Strings, so times in one record come in two forms that need
         * separate handling.
         */
        private long createTime;
        private String updateUser;
        private long updateTime;
        /**
         * Primitive int ids default to 0 when never set, so 0 cannot be distinguished from a
         * missing id.
         */
        private int attachmentId;
        private int relateId;
        private String relateNo;
        private String relateType;
        private String attachmentMainCategory;
        private String attachmentCategory;
        private String attachmentType;
        private String attachmentUrl;
        private String imageUrl;
        /**
         * This field and the size and picture dimension fields below are typed Object, so any
         * arithmetic on them needs an instanceof check and a cast first.
         */
        private Object imageUrlAfterZoom;
        private String attachmentName;
        private Object fileSize;
        private Object picHeight;
        private Object picWidth;
        private String shootingDate;
        private String status;
        private Object remark;
        /**
         * Plain int that this class never changes on its own; only callers of setVersion move it.
         */
        private int version;
        private String synchronizedStatus;
        private Object rotationAngle;
        private String uniqueCode;
        private String uploadTime;
        private String terminal;

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getAttachmentId() {
            return attachmentId;
        }

        public void setAttachmentId(int attachmentId) {
            this.attachmentId = attachmentId;
        }

        public int getRelateId() {
            return relateId;
        }

        public void setRelateId(int relateId) {
            this.relateId = relateId;
        }

        public String getRelateNo() {
            return relateNo;
        }

        public void setRelateNo(String relateNo) {
            this.relateNo = relateNo;
        }

        public String getRelateType() {
            return relateType;
        }

        public void setRelateType(String relateType) {
            this.relateType = relateType;
        }

        public String getAttachmentMainCategory() {
            return attachmentMainCategory;
        }

        public void setAttachmentMainCategory(String attachmentMainCategory) {
            this.attachmentMainCategory = attachmentMainCategory;
        }

        public String getAttachmentCategory() {
            return attachmentCategory;
        }

        public void setAttachmentCategory(String attachmentCategory) {
            this.attachmentCategory = attachmentCategory;
        }

        public String getAttachmentType() {
            return attachmentType;
        }

        public void setAttachmentType(String attachmentType) {
            this.attachmentType = attachmentType;
        }

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Object getImageUrlAfterZoom() {
            return imageUrlAfterZoom;
        }

        public void setImageUrlAfterZoom(Object imageUrlAfterZoom) {
            this.imageUrlAfterZoom = imageUrlAfterZoom;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public Object getFileSize() {
            return fileSize;
        }

        public void setFileSize(Object fileSize) {
            this.fileSize = fileSize;
        }

        public Object getPicHeight() {
            return picHeight;
        }

        public void setPicHeight(Object picHeight) {
            this.picHeight = picHeight;
        }

        public Object getPicWidth() {
            return picWidth;
        }

        public void setPicWidth(Object picWidth) {
            this.picWidth = picWidth;
        }

        public String getShootingDate() {
            return shootingDate;
        }

        public void setShootingDate(String shootingDate) {
            this.shootingDate = shootingDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getSynchronizedStatus() {
            return synchronizedStatus;
        }

        public void setSynchronizedStatus(String synchronizedStatus) {
            this.synchronizedStatus = synchronizedStatus;
        }

        public Object getRotationAngle() {
            return rotationAngle;
        }

        public void setRotationAngle(Object rotationAngle) {
            this.rotationAngle = rotationAngle;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }
    }
}
