/*
 * Read-only result of a version check: two flags tell forced from suggested updates, and path
 * serves both as the download location and the local file name.
 */
package com.callavex.dimapp.main.base.model;

/**
 * 版本检查结果
 * {"FORCE_UPDATE":false,"PROPOSE_UPDATE":false,"versionName":"4.11.01","content":"","path":""}
 */
public class VersionInfo {

    /**
     * 是否强制更新
     */
    private boolean FORCE_UPDATE;
    /**
     * 是否建议更新
     */
    private boolean PROPOSE_UPDATE;
    private String versionName;
    /**
     * 更新说明
     */
    private String content;
    /**
     * 安装包地址（相对路径），也用作本地文件名
     */
    private String path;

    /**
     * Both flags are primitives, so a key missing from the parsed JSON reads as false.
     */
    public boolean isFORCE_UPDATE() {
        return FORCE_UPDATE;
    }

    public boolean isPROPOSE_UPDATE() {
        return PROPOSE_UPDATE;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }
}
