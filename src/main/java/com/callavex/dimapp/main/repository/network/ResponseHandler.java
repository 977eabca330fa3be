/*
 * Bridges a parsed BaseResponse to a typed ICallBack. After the success check, it finds the
 * callback's generic argument by reflection, rewrites dataList in place, and then converts
 * responseBody. Conversion prefers the raw JSON that HttpClient attached and falls back to
 * re-serializing Gson's generic values.
 */
package com.callavex.dimapp.main.repository.network;

import android.util.Log;

import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 统一处理返回报文：errCode 为成功码时按回调的泛型类型解析 responseBody 和 dataList 并回调 onSuccess，
 * 否则回调 onFailure(errCode, errMsg)
 */
public class ResponseHandler {

    private static final String TAG = "ResponseHandler";
    /**
     * Plain Gson without HttpClient's BaseResponse adapter; Gson instances are thread-safe, so one
     * is shared.
     */
    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public <T> void handelResponse(BaseResponse response, ICallBack<T> callBack) {
        // Without a callback there is no one to notify, so failures are dropped as well.
        if (callBack == null) {
            return;
        }
        if (response == null) {
            callBack.onFailure(BaseApiException.PARSE_ERROR, "返回数据为空");
            return;
        }
        // The constant is compared first so a null errCode takes the failure path instead of
        // throwing; for example, errCode "1001" reaches onFailure with the server's errMsg.
        if (!BaseApiException.ResponseSuccess.equals(response.getErrCode())) {
            callBack.onFailure(response.getErrCode(), response.getErrMsg());
            return;
        }
        Type type = getCallBackType(callBack);
        Class<?> rawType = TypeToken.get(type).getRawType();
        // dataList is converted before the body so onSuccess sees both already typed.
        convertDataList(response, type, rawType);
        // The unchecked cast relies on convertBody producing a T; a body that fails to parse
        // arrives as null rather than as an exception.
        callBack.onSuccess(response, (T) convertBody(response, type, rawType));
    }

    /**
     * responseBody 转成回调类型：BaseResponse 时给出报文本身，String 时给出文本（对象为 JSON 文本），
     * 其它类型用 Gson 解析；解析不了时为 null
     */
    private Object convertBody(BaseResponse response, Type type, Class<?> rawType) {
        // A callback typed as BaseResponse gets the whole envelope, and its dataList is left as
        // parsed.
        if (rawType == BaseResponse.class) {
            return response;
        }
        Object body = response.getResponseBody();
        // A value that already has the right class is returned as is when the type is not generic,
        // for example a String body for ICallBack<String>. A parameterized type such as List<Foo>
        // is always reparsed, because the raw class check cannot verify element types.
        if (body == null || (!(type instanceof ParameterizedType) && rawType.isInstance(body))) {
            return body;
        }
        JsonElement json = rawElement(response, "responseBody", body);
        try {
            // For a String callback, a JSON primitive gives its text, so the number 12.50 read
            // from rawJson stays "12.50"; objects and arrays become JSON text.
            if (rawType == String.class) {
                return json.isJsonPrimitive() ? json.getAsString() : json.toString();
            }
            // A mismatched shape throws inside fromJson, and the catch below turns it into a null
            // body.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "responseBody 无法解析为 " + type, e);
            return null;
        }
    }

    /**
     * dataList 的元素转成回调类型；解析不了时保留原列表
     */
    private void convertDataList(BaseResponse response, Type type, Class<?> rawType) {
        List<?> list = response.getDataList();
        // Skips the list when it is empty, when the callback wants the envelope, or when the first
        // element already has the target class; only that first element is checked.
        if (list == null || list.isEmpty() || rawType == BaseResponse.class || rawType.isInstance(list.get(0))) {
            return;
        }
        JsonElement json = rawElement(response, "dataList", list);
        try {
            // Builds List<T> from the callback type, so ICallBack<Order> turns dataList into
            // List<Order>.
            List<?> items = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            response.setDataList(items);
        } catch (RuntimeException e) {
            Log.w(TAG, "dataList 无法解析为 " + type, e);
        }
    }

    /**
     * 取报文中的原始 JSON（保留数字原文），没有时由已解析的值转换
     */
    private JsonElement rawElement(BaseResponse response, String name, Object value) {
        JsonObject rawJson = response.getRawJson();
        // rawJson exists only when the response came through HttpClient's adapter. Otherwise
        // toJsonTree rebuilds JSON from Gson's generic values, in which numbers are already
        // Double, so 3 comes back as 3.0.
        JsonElement element = rawJson == null ? null : rawJson.get(name);
        return element != null ? element : GSON.toJsonTree(value);
    }

    /**
     * 回调的泛型实参，例如 new ICallBack<UserInfo>(){} 为 UserInfo；取不到时为 Object
     */
    private static Type getCallBackType(ICallBack<?> callBack) {
        // Walks up the class chain so a subclass of an anonymous ICallBack<Foo> still resolves
        // Foo; only the interfaces each class declares directly are checked.
        for (Class<?> c = callBack.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ICallBack.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        // Lambdas and raw implementations carry no type argument and get Object; convertBody and
        // convertDataList then leave the data unchanged, since every value is an Object.
        return Object.class;
    }
}
