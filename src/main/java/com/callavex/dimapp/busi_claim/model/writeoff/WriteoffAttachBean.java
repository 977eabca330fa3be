/*
 * Models a group of attachments, pairing a list of nested attachment records with one image URL, a
 * local file path and File, a type code, a type name and two display flags. The nested
 * AtachmentDTO holds each attachment's ids, categories, URL and name. It also keeps the original
 * and edited image URLs, a rotation angle, a progress value, selection and progress flags, a local
 * path, and shooting and upload times as text. All members are plain fields behind getters and
 * setters with no checks.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class WriteoffAttachBean {
    /**
     * Null until set; the getter hands back this same list, so edits made through it change this
     * bean.
     */
    private List<AtachmentDTO> attachmentList;
    private String imageUrL;
    private String filePath;
    /**
     * Kept beside the String filePath, and neither setter updates the other, so the two can
     * disagree when only one is set.
     */
    private File file;
    /**
     * Under JavaBeans naming the isShowProgress()/setShowProgress pair is a property called
     * showProgress, while the field itself is named isShowProgress; a tool that maps fields rather
     * than accessors sees the field name. The same applies to isShowDelete here and to isSelect
     * and isShowProgress in the nested class.
     */
    private boolean isShowProgress;
    private boolean isShowDelete;
    private String itemType;
    private String imageTypeName;

    public List<AtachmentDTO> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<AtachmentDTO> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getImageUrL() {
        return imageUrL;
    }

    public void setImageUrL(String imageUrL) {
        this.imageUrL = imageUrL;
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

    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getImageTypeName() {
        return imageTypeName;
    }

    public void setImageTypeName(String imageTypeName) {
        this.imageTypeName = imageTypeName;
    }

    /**
     * A static nested class, so it needs no enclosing WriteoffAttachBean instance and can be
     * created and passed on its own; unlike the outer bean, it implements Serializable.
     */
    public static class AtachmentDTO implements Serializable {

        /**
         * attachmentCategory : LICENSE_NO
         * attachmentId : 01
         * attachmentMainCategory : JD23410000
         * attachmentName : 3d34c7e3-bbe4-4d25-bfb4-bb53b5bbfb5c.jpg
         * relateId : 123213
         * relateNo : 232343
         */
        private String shootingDate;
        private String uniqueCode;
        private String fileType;

        /**
         * attachmentId, relateId and categoryPostion are primitive ints and read 0 until set,
         * whereas relateNo is kept as text.
         */
        private int attachmentId;
        private int relateId;
        private int categoryPostion;
        private String relateNo;
        private String attachmentMainCategory;
        private String attachmentCategory;
        private String attachmentUrl;
        private String attachmentName;

        private String imageUrl;// 原始图片URL，上传到阿里云的
        private String imageUrlAfterZoom;//剪切或旋转图片的URL
        /**
         * The two image URLs above have no link in code: setting one leaves the other unchanged,
         * so code choosing which to show has to check both.
         */
        private int rotationAngle;

        /**
         * No clamp is applied, so a value outside 0 to 100 is stored as given; it starts at 0.
         */
        private int progress;// 百分比
        private boolean isSelect;
        private boolean isShowProgress;
        private String filePath;
        /**
         * uploadTime and shootingDate are stored as text; this class neither parses nor formats
         * them.
         */
        private String uploadTime;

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

        /**
         * The rotation angle's setter is just as plain as this one: no range check or normalising
         * happens, so 450 stays 450 rather than becoming 90.
         */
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
