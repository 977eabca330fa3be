/*
 * Read-only carrier for the arguments an H5 page passes to native code. Every field, including
 * those of the nested Propertys, has only a getter, so values are filled reflectively and any key
 * absent from the input stays null.
 */
package com.callavex.dimapp.main.base.model;

/**
 * H5 通过 JS 调用原生时传入的参数
 */
public class JsBean {

    private String title;
    private String url;
    private String data;
    /**
     * base64 文件内容
     */
    private String fileData;
    private String type;
    /**
     * 状态栏样式，"light" 为浅色
     */
    private String style;
    private String methodName;
    /**
     * 原生页面路由或 Flutter 页面名
     */
    private String className;
    /**
     * This is null when the caller sends no extra page parameters, so check it before reading
     * position, buildTaskType or pageCode.
     */
    private Propertys propertys;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public String getFileData() {
        return fileData;
    }

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getClassName() {
        return className;
    }

    public Propertys getPropertys() {
        return propertys;
    }

    /**
     * 跳转页面的附加参数
     */
    public static class Propertys {
        /**
         * Like every field here it is plain text; nothing in this class checks or converts it.
         */
        private String position;
        private String buildTaskType;
        /**
         * 页签序号（数字文本）
         */
        private String pageCode;

        public String getPosition() {
            return position;
        }

        public String getBuildTaskType() {
            return buildTaskType;
        }

        public String getPageCode() {
            return pageCode;
        }
    }
}
