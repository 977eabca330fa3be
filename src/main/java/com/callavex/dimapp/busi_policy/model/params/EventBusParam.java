/*
 * Payload for in-app event notifications. eventType names the event, and each event reads only the
 * subset of the other fields that applies to it. Nothing here ties a field to a type or clears
 * unused fields, so a reused instance keeps whatever values were set earlier. Unlike the request
 * classes in this package, it does not extend BaseParam.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.busi_policy.model.QuoteResponse;

public class EventBusParam {


    /**
     * 类型，主要事件类型如下：
     * <p>
     * 1、“UPDATE_NOTIF”  更新未获取到的消息事件（注销登录）
     * 2、“NEW_NOTIF” 新的消息通知事件
     * 3、“CLOSE_ACTIVITY” 注销登录事件
     * 4、“NTP_LOGIN” NTP登录成功事件
     * 5、“NEW_QUOTE” 报价成功刷新 list 列表事件
     * 6、“CUSTOMER_FRAGMENT” 员工分配 首页刷新等事件
     * 7、“MESSAGE_READED”  消息通知点击事件
     * <p>
     * 8、“SCAN_FILE_PICTURE”  扫描文件图片识别结果
     * 9、“SCAN_ID_CARD”  扫描身份证件图片识别结果
     * <p>
     * 10、“UNLOCK_QUOTE,LOCK_QUOTE” 更新锁车事件
     * 11、“INPUT_DATA” 数据回填事件
     */
    private String eventType;

    private String newLiceseNo;     //新车牌号号码

    /**
     * An int, unlike the String task ids in the request classes. Left unset it reads 0, which
     * cannot be told apart from a real id of 0.
     */
    private int taskId;

    /**
     * 是否有新的消息到来
     */
    private boolean isHasNewMessage;

    private boolean isBackInputData;    //是否需要回填

    /**
     * Boolean fields default to false, so a receiver sees false unless the sender set the flag
     * explicitly.
     */
    private boolean isNewQuote;      //报价成功后，通知首页刷新

    /**
     * Kept together with params so a receiver can refill a quote page from the response and the
     * request that produced it.
     */
    private QuoteResponse quoteResoponse;       //报价返回的数据，用于回填页面

    private QuetoParams params;


    public String getEventType() {
        return this.eventType;
    }

    /**
     * Takes any string. A value outside the types listed on the field is stored anyway, and
     * receivers will simply not match it.
     */
    public void setEventType(String type_) {
        this.eventType = type_;
    }

    public String getNewLiceseNo() {
        return this.newLiceseNo;
    }

    public void setNewLiceseNo(String newLiceseNo) {
        this.newLiceseNo = newLiceseNo;
    }

    public boolean isHasNewMessage() {
        return isHasNewMessage;
    }

    /**
     * Following the bean convention, the accessors drop the field's leading "is", so the property
     * name is hasNewMessage.
     */
    public void setHasNewMessage(boolean hasNewMessage) {
        isHasNewMessage = hasNewMessage;
    }

    public boolean isBackInputData() {
        return isBackInputData;
    }

    public void setBackInputData(boolean backInputData) {
        isBackInputData = backInputData;
    }

    public boolean isNewQuote() {
        return isNewQuote;
    }

    public void setNewQuote(boolean newQuote) {
        isNewQuote = newQuote;
    }

    public QuoteResponse getQuoteResoponse() {
        return quoteResoponse;
    }

    public void setQuoteResoponse(QuoteResponse quoteResoponse) {
        this.quoteResoponse = quoteResoponse;
    }

    public QuetoParams getParams() {
        return params;
    }

    public void setParams(QuetoParams params) {
        this.params = params;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
