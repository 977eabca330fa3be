/*
 * Carries a phone number together with the time it was obtained, as a plain bean with no logic.
 */
package com.callavex.dimapp.busi_claim.model;

public class PaicMobleResponse {

    /**
     * paicRefreshTime	:  取号时间
     * securityPhoneNumber	:  号码
     */

    private long paicRefreshTime;
    /**
     * Stored as a String, so leading zeros or separators survive intact.
     */
    private String securityPhoneNumber;

    public long getPaicRefreshTime() {
        return paicRefreshTime;
    }

    public void setPaicRefreshTime(long paicRefreshTime) {
        this.paicRefreshTime = paicRefreshTime;
    }

    public String getSecurityPhoneNumber() {
        return securityPhoneNumber;
    }

    public void setSecurityPhoneNumber(String securityPhoneNumber) {
        this.securityPhoneNumber = securityPhoneNumber;
    }
}
