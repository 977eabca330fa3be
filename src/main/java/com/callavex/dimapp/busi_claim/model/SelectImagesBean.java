/*
 * Holds the state of one group of selected images as plain mutable fields: a list of nested
 * AtachmentDTO entries plus group-level names, counts, progress, a selection flag, unique codes, a
 * failure count and the current UploadPhotosTask. Every accessor reads or writes its field
 * directly, with no validation and no link between fields. Both the outer class and AtachmentDTO
 * implement Serializable, so a whole group with its entries can be written by Java serialization,
 * as long as every non-null object it references is also serializable.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.busi_claim.model.params.UploadPhotosTask;

import java.io.Serializable;
import java.util.List;

/**
 * Numeric fields start at 0, booleans at false and references at null until a setter runs. Nothing
 * here keeps attachmentNum, failNums or progress consistent with attachmentList, so callers must
 * update them together.
 */
public class SelectImagesBean implements Serializable {
    /**
     * The getter returns this same list instance, not a copy, so adding or removing entries
     * through the returned list changes the bean's contents.
     */
    private List<AtachmentDTO> attachmentList;

    private String categoryName;
    private String subclassName;
    private int attachmentNum;
    /**
     * Declared as Object, so it accepts any value; for Java serialization to succeed, the stored
     * value must be null or itself serializable.
     */
    private Object attachmentPath;
    private int maxLength;
    private String order;
    private int progress;
    //标志位，是否选中
    private boolean isSelect;

    /**
     * Stored and returned as given; a null list stays null and duplicates are kept, since no code
     * here filters or copies it.
     */
    private List<String> uniqueCodes;

    private int failNums;
    /**
     * This field is part of the serialized state, so writing the bean with Java serialization
     * fails unless the field is null or the UploadPhotosTask instance is serializable.
     */
    private UploadPhotosTask currentUploadTask;

    public UploadPhotosTask getCurrentUploadTask() {
        return currentUploadTask;
    }

    public void setCurrentUploadTask(UploadPhotosTask currentUploadTask) {
        this.currentUploadTask = currentUploadTask;
    }

    public int getFailNums() {
        return failNums;
    }

    public void setFailNums(int failNums) {
        this.failNums = failNums;
    }

    public List<String> getUniqueCodes() {
        return uniqueCodes;
    }

    public void setUniqueCodes(List<String> uniqueCodes) {
        this.uniqueCodes = uniqueCodes;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The field isSelect is exposed through isSelect() and setSelect(), which is the JavaBean
     * pattern for a boolean property named select.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getAttachmentNum() {
        return attachmentNum;
    }

    public void setAttachmentNum(int attachmentNum) {
        this.attachmentNum = attachmentNum;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubclassName() {
        return subclassName;
    }

    public void setSubclassName(String subclassName) {
        this.subclassName = subclassName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public Object getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(Object attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public List<AtachmentDTO> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<AtachmentDTO> attachmentList) {
        this.attachmentList = attachmentList;
    }


    /**
     * One attachment entry inside attachmentList. It is static nested, so instances exist without
     * an enclosing SelectImagesBean and hold no reference to one. Its fields are independent of
     * the outer bean's counts and progress, and nothing here links its uniqueCode to the outer
     * uniqueCodes list.
     */
    public static class AtachmentDTO implements Serializable {
        /**
         * Stored as given with no normalization, so values outside 0 to 359, or values that are
         * not multiples of 90, pass through unchanged.
         */
        private int rotationAngle;
        private String imageUrlAfterZoom;
        /**
         * Kept per entry and separate from the outer bean's progress; neither value is derived
         * from the other here.
         */
        private int progress;
        private boolean isSelect;

        private String imageUrl;
        /**
         * An int that defaults to 0, so an entry whose position was never set cannot be told apart
         * from one explicitly set to 0.
         */
        private int categoryPostion;
        private String filePath;

        private boolean isShowProgress;
        private String fileType;

        /**
         * attachmentId and relateId are ints that read as 0 when unset, whereas the String fields
         * below read as null.
         */
        private int attachmentId;
        private int relateId;
        private String relateNo;

        private String attachmentMainCategory;
        private String attachmentCategory;
        private String attachmentUrl;
        private String attachmentName;
        private String uniqueCode;
        private String relateType;
        private String shootingDate;
        private String uploadTime;


        public String getRelateType() {
            return relateType;
        }

        public void setRelateType(String relateType) {
            this.relateType = relateType;
        }

        public String getShootingDate() {
            return shootingDate;
        }

        public void setShootingDate(String shootingDate) {
            this.shootingDate = shootingDate;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getRotationAngle() {
            return rotationAngle;
        }

        public void setRotationAngle(int rotationAngle) {
            this.rotationAngle = rotationAngle;
        }

        public String getImageUrlAfterZoom() {
            return imageUrlAfterZoom;
        }

        public void setImageUrlAfterZoom(String imageUrlAfterZoom) {
            this.imageUrlAfterZoom = imageUrlAfterZoom;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getCategoryPostion() {
            return categoryPostion;
        }

        public void setCategoryPostion(int categoryPostion) {
            this.categoryPostion = categoryPostion;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public boolean isShowProgress() {
            return isShowProgress;
        }

        /**
         * Follows the same pattern as setSelect: the field isShowProgress backs a property named
         * showProgress.
         */
        public void setShowProgress(boolean showProgress) {
            isShowProgress = showProgress;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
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

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }
    }

}
