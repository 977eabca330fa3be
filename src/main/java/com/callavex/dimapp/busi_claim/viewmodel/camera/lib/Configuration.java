/*
 * Immutable options for the photo picker, built through Builder. The defaults are spacing 4, the
 * given check-box color and a limit of 9, with every flag off. Besides the per-instance options,
 * it holds three mutable static counters that upload pages set before opening the album. Those
 * counters are shared by every picker in the process.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib;

import java.util.ArrayList;

/**
 * 相册选图的配置：是否带拍照入口、选中遮罩、预览、格子间距、选中框颜色、最多可选张数和已上传照片的唯一码。
 * 静态计数由各上传页面在打开相册前写入。
 */
public class Configuration {

    /**
     * 当前任务（或页面）已有的影像张数
     */
    public static int MAX_NUMS = 0;
    /**
     * 一个任务最多可上传的影像张数，由后台下发（app/caseTask/queryAssessmentImgMaxCount）
     */
    public static int MAX_UPLOAD_COUNT = 200;
    /**
     * 当前分类已有的影像张数（含未上传的本地图）
     */
    public static int MAX_NUMS_CATOGORY = 0;

    private final boolean hasCamera;
    private final boolean hasShade;
    private final boolean hasPreview;
    private final int spaceSize;
    private final int checkBoxColor;
    private final int maximum;
    /**
     * Stored by reference rather than copied, so later changes to the caller's list show through.
     */
    private final ArrayList<String> uploadFileUnqieCode;

    private Configuration(Builder builder) {
        this.hasCamera = builder.hasCamera;
        this.hasShade = builder.hasShade;
        this.hasPreview = builder.hasPreview;
        this.spaceSize = builder.spaceSize;
        this.checkBoxColor = builder.checkBoxColor;
        this.maximum = builder.maximum;
        this.uploadFileUnqieCode = builder.uploadFileUnqieCode;
    }

    public boolean isHasCamera() {
        return hasCamera;
    }

    public boolean isHasShade() {
        return hasShade;
    }

    public boolean isHasPreview() {
        return hasPreview;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public int getCheckBoxColor() {
        return checkBoxColor;
    }

    /**
     * 本次最多可选张数，不会小于 0
     */
    public int getMaximum() {
        // Example: setMaximum(-3) stores -3, which reads back as 0.
        return Math.max(maximum, 0);
    }

    /**
     * 已上传（或已选）照片的唯一码，可能为 null
     */
    public ArrayList<String> getUploadFileUnqieCode() {
        return uploadFileUnqieCode;
    }

    public static class Builder {
        private boolean hasCamera;
        private boolean hasShade;
        private boolean hasPreview;
        private int spaceSize = 4;
        private int checkBoxColor = 0xFF3F7CF6;
        /**
         * The limit of 9 applies whenever setMaximum is not called.
         */
        private int maximum = 9;
        private ArrayList<String> uploadFileUnqieCode;

        public Builder hasCamera(boolean hasCamera) {
            this.hasCamera = hasCamera;
            return this;
        }

        /**
         * May be null; getUploadFileUnqieCode then returns null too.
         */
        public Builder setUploadFileUnqieCode(ArrayList<String> unqieCodes) {
            this.uploadFileUnqieCode = unqieCodes;
            return this;
        }

        public Builder hasShade(boolean hasShade) {
            this.hasShade = hasShade;
            return this;
        }

        public Builder hasPreview(boolean hasPreview) {
            this.hasPreview = hasPreview;
            return this;
        }

        public Builder setSpaceSize(int spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder setCheckBoxColor(int checkBoxColor) {
            this.checkBoxColor = checkBoxColor;
            return this;
        }

        public Builder setMaximum(int maximum) {
            this.maximum = maximum;
            return this;
        }

        public Configuration build() {
            // The builder keeps its values, so it can be changed and built again to produce more
            // configurations.
            return new Configuration(this);
        }
    }
}
