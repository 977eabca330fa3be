/*
 * Singleton factory for Retrofit services built on one shared OkHttpClient. Each create call
 * derives a new client with its own timeouts and interceptors, so services differ while
 * connections and threads are shared. Backend services send saved cookies and can save new ones,
 * third-party services get no cookie handling, and the download service adds the caller's
 * interceptor and a background callback executor. A custom Gson attaches the raw JSON object to
 * each BaseResponse, which ResponseHandler later uses for typed conversion.
 */
package com.callavex.dimapp.main.repository.network.util;

import android.text.TextUtils;

import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkConfig;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.dimapp.main.repository.network.request.ApiService;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 接口实例
 * <p>
 * 按 NetworkConfig 创建的请求都会带上已保存的 cookie；keepCookie 为 true 时（登录类接口）
 * 把返回的 Set-Cookie 整行保存到 SP "cookies_sp"（Gson 序列化的字符串集合，H5 页面也读取它）。
 */
public class HttpClient {

    /**
     * 保存 cookie 的 SP key
     */
    public static final String COOKIES_SP = "cookies_sp";

    /**
     * 下载超时时间，单位秒
     */
    private static final int DOWNLOAD_TIMEOUT = 60;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile HttpClient mInstance;

    /**
     * 下载回调所在的后台线程
     */
    private static final Executor DOWNLOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 所有请求共用连接池和线程池
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Used only by the Retrofit converter, and it carries the BaseResponse adapter registered
     * below.
     */
    private final Gson gson;

    private HttpClient() {
        // The adapter needs a separate plain Gson, because calling the adapted instance from
        // inside the adapter would recurse into this deserializer forever.
        final Gson plainGson = new Gson();
        // 解析 BaseResponse 时保留原始 JSON，供按回调类型解析 responseBody 时保留数字原文
        gson = new GsonBuilder()
                .registerTypeAdapter(BaseResponse.class, new JsonDeserializer<BaseResponse>() {
                    @Override
                    public BaseResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // Normal field mapping runs first and the original object is attached
                        // afterward; a JSON null yields null with no rawJson.
                        BaseResponse response = plainGson.fromJson(json, BaseResponse.class);
                        if (response != null && json.isJsonObject()) {
                            response.setRawJson(json.getAsJsonObject());
                        }
                        return response;
                    }
                })
                .create();
    }

    public static HttpClient getInstance() {
        // The first check skips locking once the instance exists, and the second stops two threads
        // that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null) {
                    mInstance = new HttpClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * 按网络配置创建接口（后台接口）
     */
    public <S> S create(Class<S> service, NetworkConfig config) {
        // newBuilder keeps the base client's pool and dispatcher and changes only this service's
        // settings.
        OkHttpClient.Builder builder = okHttpClient.newBuilder()
                .connectTimeout(config.getTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.getTimeout(), TimeUnit.SECONDS)
                .addInterceptor(new AddCookieInterceptor());
        // 请求是异步发出的，这里取当时的值，之后再改配置不影响本次请求
        if (config.isKeepCookie()) {
            // Added after AddCookieInterceptor, so a login request still sends the old cookies and
            // its response then replaces them.
            builder.addInterceptor(new SaveCookieInterceptor());
        }
        return retrofit(config.getBaseUrl(), builder.build()).create(service);
    }

    /**
     * 按地址创建接口（第三方接口，不带 cookie）
     */
    public <S> S create(Class<S> service, String baseUrl) {
        // Always uses the default timeouts, since no NetworkConfig applies here.
        OkHttpClient client = okHttpClient.newBuilder()
                .connectTimeout(NetworkConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NetworkConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NetworkConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        return retrofit(baseUrl, client).create(service);
    }

    /**
     * 创建下载接口，interceptor 用于包装响应体回调进度。
     * 回调在后台线程执行，便于在回调中读写文件。
     */
    public ApiService createDownlaodService(Interceptor interceptor) {
        // No write timeout is set, so OkHttp's default applies, while reads get 60 seconds for
        // large files.
        OkHttpClient client = okHttpClient.newBuilder()
                .connectTimeout(NetworkConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DOWNLOAD_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        // There is no converter or call adapter because executeDownload returns
        // Call<ResponseBody>, which Retrofit handles by itself. The callback executor runs every
        // download callback on the single background thread, one after another.
        return new Retrofit.Builder()
                .baseUrl(ApiPath.BASE_URL)
                .client(client)
                .callbackExecutor(DOWNLOAD_EXECUTOR)
                .build()
                .create(ApiService.class);
    }

    /**
     * Builds a new Retrofit on every call, so services are not cached here.
     */
    private Retrofit retrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 已保存的 cookie 集合
     */
    private static Set<String> getSavedCookies() {
        // The cast assumes the stored value is a String; an empty or missing value returns null,
        // which callers treat as no cookies.
        String cookiesStr = (String) SPManager.get(AppUtil.getApp(), COOKIES_SP, "");
        if (TextUtils.isEmpty(cookiesStr)) {
            return null;
        }
        try {
            // The stored text is a JSON array of whole Set-Cookie lines, such as ["SID=abc;
            // Path=/"]; text that cannot be parsed is treated as no cookies.
            return new Gson().fromJson(cookiesStr, new TypeToken<HashSet<String>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 把保存的 cookie 以 "name=value; name2=value2" 放入请求头
     */
    private static class AddCookieInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Set<String> cookies = getSavedCookies();
            // A Cookie header already on the request wins, and saved cookies are not merged into
            // it.
            if (cookies == null || cookies.isEmpty() || request.header("Cookie") != null) {
                return chain.proceed(request);
            }
            StringBuilder cookieHeader = new StringBuilder();
            for (String cookie : cookies) {
                // 只取 Set-Cookie 的 name=value 部分，去掉 Path、Expires 等属性
                String pair = cookie.split(";", 2)[0].trim();
                if (pair.isEmpty()) {
                    continue;
                }
                if (cookieHeader.length() > 0) {
                    cookieHeader.append("; ");
                }
                cookieHeader.append(pair);
            }
            // Every entry was blank, so the request goes out unchanged.
            if (cookieHeader.length() == 0) {
                return chain.proceed(request);
            }
            // header() replaces rather than appends, so exactly one Cookie header is sent.
            return chain.proceed(request.newBuilder().header("Cookie", cookieHeader.toString()).build());
        }
    }

    /**
     * 返回中有 Set-Cookie 时用本次的 cookie 替换保存的 cookie
     */
    private static class SaveCookieInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            List<String> setCookies = response.headers("Set-Cookie");
            // An empty Set-Cookie list leaves the stored cookies untouched; otherwise the whole
            // stored set is replaced, dropping any cookie this response did not send.
            if (!setCookies.isEmpty()) {
                // Whole header lines are stored with their attributes; the HashSet drops duplicate
                // lines and loses their order.
                SPManager.put(AppUtil.getApp(), COOKIES_SP, JsonUtil.objectToString(new HashSet<>(setCookies)));
            }
            return response;
        }
    }
}
