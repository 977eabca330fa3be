/*
 * Common response envelope. ResponseHandler treats an errCode equal to the success code as
 * success, then rewrites dataList in place and converts responseBody to the callback type, using
 * rawJson when present.
 */
package com.callavex.dimapp.main.base.model.response;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 接口统一返回报文
 * {"errCode":"0000","errMsg":"","responseBody":{...},"dataList":[...],"responseStr":"","code":""}
 */
public class BaseResponse {

    private String errCode;
    private String errMsg;
    private String code;
    /**
     * 返回数据，Gson 解析为 String、Double（数字）、LinkedTreeMap 或 List
     */
    private Object responseBody;
    /**
     * 列表数据，回调成功前元素已按回调的泛型类型解析
     */
    private List dataList;
    private String responseStr;
    /**
     * 原始报文，不参与序列化
     */
    private transient JsonObject rawJson;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getCode() {
        return code;
    }

    public Object getResponseBody() {
        return responseBody;
    }

    public List getDataList() {
        return dataList;
    }

    /**
     * ResponseHandler calls this to swap in elements parsed as the callback type; if that parsing
     * fails, the original list stays.
     */
    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public JsonObject getRawJson() {
        return rawJson;
    }

    /**
     * HttpClient's deserializer sets this so numbers keep their original text. It is null when the
     * response was built another way, and ResponseHandler then re-serializes the already parsed
     * values.
     */
    public void setRawJson(JsonObject rawJson) {
        this.rawJson = rawJson;
    }
}
