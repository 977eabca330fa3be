/*
 * Carries a boolean applyResultFlag (false until set) and a message string (null until set)
 * through plain getters and setters with no checks.
 */
package com.callavex.dimapp.busi_claim.model;

public class SubmitSettlmentResponse {
    private boolean applyResultFlag;
    private String message;

    public boolean isApplyResultFlag() {
        return applyResultFlag;
    }

    public void setApplyResultFlag(boolean applyResultFlag) {
        this.applyResultFlag = applyResultFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
