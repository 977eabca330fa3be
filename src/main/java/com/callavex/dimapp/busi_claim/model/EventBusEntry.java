/*
 * Holds a list of selected photo entries and a type string through plain accessors; both stay null
 * until their setters run.
 */
package com.callavex.dimapp.busi_claim.model;

import java.util.List;

//拍照图片数据
public class EventBusEntry {
    private List<PhotoEntry> selectPhotos;
    private String type;

    public List<PhotoEntry> getSelectPhotos() {
        return selectPhotos;
    }

    public void setSelectPhotos(List<PhotoEntry> selectPhotos) {
        this.selectPhotos = selectPhotos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
