/*
 * Serializable holder for one image's data: an attachment id, an int named degress, a local file
 * path, a file name and two URLs, read and written through plain getters and setters.
 */
package com.image.tilibrary;

import java.io.Serializable;

/**
 * No setter validates its input, so ints stay zero and strings stay null until they are set, and
 * any value is stored exactly as given.
 */
public class ImageInfoBean implements Serializable {

    private int attachmentId;
    private int degress;
    private String filePath;
    private String zoomSourceUrl;
    private String sourceUrl;
    private String fileName;

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public int getDegress() {
        return degress;
    }

    public void setDegress(int degress) {
        this.degress = degress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getZoomSourceUrl() {
        return zoomSourceUrl;
    }

    public void setZoomSourceUrl(String zoomSourceUrl) {
        this.zoomSourceUrl = zoomSourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
