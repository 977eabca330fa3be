/*
 * Event carrying the state of a photo upload to the screens that display it. It reports which
 * item, out of how many, its progress and any error code. It also says whether the whole batch
 * succeeded and how many files did. The UploadPhotosTask travels with the event so a receiver can
 * reach the task it belongs to.
 */
package com.callavex.dimapp.busi_claim.model.params;

/**
 * 照片上传进度事件（UploadPhotoServer 发出，选图页据此刷新）
 */
public class UpdatePhotosUIEventBus {

    /**
     * postion and size together tell a receiver where this item sits in the batch being uploaded.
     */
    private int postion;
    private int size;
    private int progress;
    /**
     * Stays null unless a setter fills it, so receivers can read null as no error reported.
     */
    private String errorCode;
    private UploadPhotosTask task;
    /**
     * allUplodSucess and sucessSize default to false and 0 until set.
     */
    private boolean allUplodSucess;
    private int sucessSize;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public UploadPhotosTask getTask() {
        return task;
    }

    public void setTask(UploadPhotosTask task) {
        this.task = task;
    }

    public boolean isAllUplodSucess() {
        return allUplodSucess;
    }

    public void setAllUplodSucess(boolean allUplodSucess) {
        this.allUplodSucess = allUplodSucess;
    }

    public int getSucessSize() {
        return sucessSize;
    }

    public void setSucessSize(int sucessSize) {
        this.sucessSize = sucessSize;
    }
}
