/*
 * Holds a write-off scan reply as a template JSON string plus a WriteoffScanResponseBean, both
 * null until set.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

public class WriteoffScanResponse {
    /**
     * templateJson :
     * writeoffMO : {"businessNo":"C030-210717-0017","claimNo":"DY35D00000004","contractorTel":"","lossAddress":"","lossDate":"","lossDetail":"4343431","lossType":"3","parties":"","preConfirmAmount":"20000","product":"C030","vin":"ce8iu7u9urej"}
     */

    private String templateJson;
    private WriteoffScanResponseBean writeoffMO;

    public String getTemplateJson() {
        return templateJson;
    }

    /**
     * The template stays raw text; nothing in this class parses it.
     */
    public void setTemplateJson(String templateJson) {
        this.templateJson = templateJson;
    }

    public WriteoffScanResponseBean getWriteoffMO() {
        return writeoffMO;
    }

    /**
     * Stores the given reference directly, so later changes to that object show through
     * getWriteoffMO.
     */
    public void setWriteoffMO(WriteoffScanResponseBean writeoffMO) {
        this.writeoffMO = writeoffMO;
    }


}
