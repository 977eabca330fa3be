/*
 * Holds the reply to a write-off image upload and is the callback type of uploadFile:
 * fileNamePaths is one string and settlementId an int that reads 0 until set.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

public class WriteoffUploadResponse {

    private String fileNamePaths;
    private int settlementId;

    public void setFileNamePaths(String fileNamePaths) {
        this.fileNamePaths = fileNamePaths;
    }

    public String getFileNamePaths() {
        return fileNamePaths;
    }

    public int getSettlementId() {
        return settlementId;
    }

    public void setSettlementId(int settlementId) {
        this.settlementId = settlementId;
    }
}
