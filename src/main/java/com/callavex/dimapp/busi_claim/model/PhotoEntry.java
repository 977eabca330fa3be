/*
 * One local photo record, Serializable so it can be handed on whole. The empty constructor leaves
 * every field unset for setters or a deserializer, and the three-argument one also stamps
 * createDate.
 */
package com.callavex.dimapp.busi_claim.model;

import java.io.Serializable;

/**
 * 本地照片：文件名、路径、sha1（唯一码），createDate 为拍摄时间（毫秒）
 */
public class PhotoEntry implements Serializable {

    private String fileName;
    private String path;
    /**
     * Neither constructor sets sha1, so it is null until setSha1 is called.
     */
    private String sha1;
    private long createDate;
    /**
     * 0 为拍照保存的照片
     */
    private int type;
    public PhotoEntry() {
    }
    
    public PhotoEntry(String fileName, String path, int type) {
        this.fileName = fileName;
        this.path = path;
        this.type = type;
        // Taken from the clock when this constructor runs, not from the file.
        this.createDate = System.currentTimeMillis();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
