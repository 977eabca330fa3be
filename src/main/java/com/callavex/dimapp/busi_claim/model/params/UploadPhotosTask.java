/*
 * Holds the state of one batch photo upload: business and report numbers, category and subclass
 * names, a position, an integer progress counter, the full attachment list, two failure lists and
 * an OSSResponse upload configuration. It implements Serializable. Only the plain failure list is
 * created on demand; the other lists and the configuration stay null until their setters run.
 */
package com.callavex.dimapp.busi_claim.model.params;

import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotosTask implements Serializable {
    private String businessNo;
    private String reportNo;
    private String categoryName;
    private String subclassName;
    /**
     * A primitive int, so it reads 0 until setPostion is called.
     */
    private int postion;

    /**
     * Starts at 0; nothing in this class bounds or advances it, so the caller sets its range and
     * updates it.
     */
    private int currentUploadProgress;
    // 批量上传的totalList
    private List<SelectImagesBean.AtachmentDTO> list;
    /**
     * Unlike failList, this list has no lazy default, so getBindDataFailList returns null until a
     * list is set.
     */
    private List<SelectImagesBean.AtachmentDTO> bindDataFailList;
    private OSSResponse uploadConfg;
    private List<SelectImagesBean.AtachmentDTO> failList;

    public List<SelectImagesBean.AtachmentDTO> getBindDataFailList() {
        return bindDataFailList;
    }

    public void setBindDataFailList(List<SelectImagesBean.AtachmentDTO> bindDataFailList) {
        this.bindDataFailList = bindDataFailList;
    }

    public List<SelectImagesBean.AtachmentDTO> getFailList() {
        // Creates an empty ArrayList on first access, so this getter never returns null, even
        // after setFailList(null); items added to the returned list stay in this task because the
        // same reference is stored.
        if (failList == null) {
            failList = new ArrayList<>();
        }
        return failList;
    }

    public void setFailList(List<SelectImagesBean.AtachmentDTO> failList) {
        this.failList = failList;
    }

    public int getCurrentUploadProgress() {
        return currentUploadProgress;
    }

    public void setCurrentUploadProgress(int currentUploadProgress) {
        this.currentUploadProgress = currentUploadProgress;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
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

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public List<SelectImagesBean.AtachmentDTO> getList() {
        return list;
    }

    public void setList(List<SelectImagesBean.AtachmentDTO> list) {
        this.list = list;
    }

    public OSSResponse getUploadConfg() {
        return uploadConfg;
    }

    public void setUploadConfg(OSSResponse uploadConfg) {
        this.uploadConfg = uploadConfg;
    }
}
