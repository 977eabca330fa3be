/*
 * Holds a flag for whether handler choice is shown and the list of handlers, each with a company
 * code, a name and a handler code. It has only getters and setters, and no field carries @Expose,
 * unlike the neighbouring model beans.
 */
package com.callavex.dimapp.busi_policy.model;

import java.util.List;

/**
 * 经办人信息
 */

public class HandlersResponse {

    private boolean showHandler;
    private List<HandlerBean> handlers;

    public boolean isShowHandler() {
        return showHandler;
    }

    public void setShowHandler(boolean showHandler) {
        this.showHandler = showHandler;
    }

    public List<HandlerBean> getHandlers() {
        return handlers;
    }

    public void setHandlers(List<HandlerBean> handlers) {
        this.handlers = handlers;
    }

    /**
     * A non-static inner class, so each HandlerBean keeps a reference to the HandlersResponse that
     * created it and can only be built with new from such an instance.
     */
    public class HandlerBean {

        private String comCode;
        private String handerName;
        private String handlerCode;

        public String getHandlerCode() {
            return handlerCode;
        }

        public void setHandlerCode(String handlerCode) {
            this.handlerCode = handlerCode;
        }

        public String getHanderName() {
            return handerName;
        }

        public void setHanderName(String handerName) {
            this.handerName = handerName;
        }

        public String getComCode() {
            return comCode;
        }

        public void setComCode(String comCode) {
            this.comCode = comCode;
        }
    }
}
