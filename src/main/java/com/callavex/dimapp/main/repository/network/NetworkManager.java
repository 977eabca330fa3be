/*
 * Funnels the app's HTTP calls through one lazily created NetworkManager that holds the
 * NetworkConfig passed to initConfig. Each module-based request follows the same path: fetch that
 * config (or a default one), keep cookies only for the FUNC_USER_APP module, build an ApiService
 * through HttpClient, run it with ScheduleTransformer.io_main and hand the BaseResponse to the
 * config's response handler. When a reply's errMsg is NO_LOGIN_TIMEOUT, most post and upload
 * methods run a silent login with the stored user's credentials and, if it succeeds, resend the
 * same request through an OnReRequestListener. In those methods, transport failures and the
 * timeout marker are counted in StatisticsManager and posted to an error-report endpoint whose own
 * outcome is ignored. Uploads go out as multipart bodies, and downFile streams a download to disk
 * while reporting percent progress.
 */
package com.callavex.dimapp.main.repository.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.BaseGlobalBean;
import com.callavex.dimapp.main.base.model.BaseParam;
import com.callavex.dimapp.main.base.model.UploadImgs;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.file.FileManager;
import com.callavex.dimapp.main.repository.network.Transformer.ScheduleTransformer;
import com.callavex.dimapp.main.repository.network.download.IDownloadCallBack;
import com.callavex.dimapp.main.repository.network.download.ProgressListener;
import com.callavex.dimapp.main.repository.network.download.ProgressResponseBody;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.request.ApiService;
import com.callavex.dimapp.main.repository.network.request.RequestHelper;
import com.callavex.dimapp.main.repository.network.subscriber.ApiObserver;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.repository.network.util.HttpClient;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * @discription 网络请求管理类
 */
public class NetworkManager {
    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static NetworkManager mInstance;
    /**
     * Shared by the module-based requests: the keep-cookie flag, the 30 timeout and device id
     * writes all land on this one object. Until initConfig runs it stays null, and each request
     * builds its own default config instead.
     */
    private NetworkConfig networkConfigs;

    /**
     * The null check runs twice: once outside the lock so later calls skip synchronization, and
     * once inside so two threads passing the first check together still assign only one instance.
     */
    public static NetworkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetworkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetworkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the shared config outright. Requests already subscribed keep the config they
     * captured in their local variable, and later requests pick up this one.
     */
    public void initConfig(NetworkConfig configs) {
        this.networkConfigs = configs;
    }

    /**
     * 调用post请求，登录超时时不做静默登录，也不回调
     *
     * @param moduleType
     * @param relativeUrl
     * @param params
     * @param subscriber
     */

    public <T> void postDataNoCheckTimeout(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final Map<String, Object> params, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // Same flow as postData except that a NO_LOGIN_TIMEOUT reply is dropped: no silent login,
        // no retry, and no callback of any kind reaches the subscriber. The cookie flag is written
        // on the config each time, so every request sets it before HttpClient builds its service.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }
        // Writes the global bean into the caller's map, so the map must be mutable; an immutable
        // map such as Collections.emptyMap would throw here. Putting it again on a later call
        // overwrites the same key.
        params.put("global", networkConfig.getBaseGlobalBean());

        // The service is built from the config only after the cookie flag and global bean are set,
        // so this request is created with the config as just updated.
        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .post(relativeUrl, RequestHelper.requestBody(params));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        // The marker is carried in errMsg, not errCode. Any other errMsg,
                        // including an empty one, goes to the config's response handler together
                        // with the subscriber.
                        if (!"NO_LOGIN_TIMEOUT".equals(StringUtil.getTextStr(baseResponse.getErrMsg()))) {
                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }

                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        // Failures seen by ApiObserver are reported to statistics and to the
                        // error-save endpoint before the subscriber hears of them; errCodeResult
                        // only feeds the report.
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }


    /**
     * 调用post请求
     *
     * @param moduleType
     * @param relativeUrl
     * @param params
     * @param subscriber
     */

    public <T> void postData(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final Map<String, Object> params, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // Main JSON post path. The silent logins in onLoginTimeout and onFlutterLoginTimeout go
        // through this overload, and the Map retry of postDataOnTimeout also returns here, so a
        // change here affects them too.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }
        // The global bean is added on every call, including a retry, which gets the same map
        // object back from the listener.
        params.put("global", networkConfig.getBaseGlobalBean());

        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .post(relativeUrl, RequestHelper.requestBody(params));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        // A login-timeout reply is not passed on. The request instead waits behind
                        // a silent login, and the subscriber hears nothing until that login
                        // settles.
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            // The marker itself is logged as the reason, so the report ends in
                            // 异常msg：NO_LOGIN_TIMEOUT.
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            // The listener holds everything needed to resend. After a successful
                            // silent login, PostUrl calls this method again with the same
                            // arguments; otherwise the subscriber gets onLoginTimeout or
                            // onFailure.
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // If the resent request meets the marker again, another silent
                                    // login starts; no attempt count is kept between rounds.
                                    postData(moduleType, relativeUrl, params, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    // Reached when the silent login does not restore the session,
                                    // including when no user is stored locally.
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    // Reached only when the silent login's own request failed with
                                    // code -10000. The code and message come from onLoginTimeout,
                                    // not from this request.
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {

                            // Normal replies, successful or not, are handed to the config's
                            // handler together with the subscriber.
                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }
                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        // Transport-level failures are not retried; they are reported and
                        // forwarded as they are.
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }


    /**
     * 上传图片
     *
     * @param relativeUrl
     * @param fileData
     * @param subscriber
     * @param <T>
     */
    public <T> void postFile(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final UploadImgs fileData, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // Multi-image upload. The cookie rule is the same as for the JSON posts, but no global
        // bean is sent because the body is multipart rather than a params map.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }
        // filesToMultipartBody skips files that no longer exist, so the request can carry fewer
        // file parts than UploadImgs lists, or none at all.
        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .uploadFile(relativeUrl, filesToMultipartBody(fileData));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // The retry rebuilds the multipart body from fileData, so the
                                    // files are read from disk again, and any deleted in the
                                    // meantime are left out.
                                    postFile(moduleType, relativeUrl, fileData, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {

                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }

                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }

    /**
     * 上传图片(创建MultipartBody 适用于所有上传图片的接口)
     *
     * @param relativeUrl
     * @param multipartBody
     * @param subscriber
     * @param <T>
     */
    public <T> void postFileAndSingleParams(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final MultipartBody multipartBody, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // Uploads a body the caller built entirely; nothing from the config is added, not even the
        // global bean or the dealer code.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }
        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .uploadFile(relativeUrl, multipartBody);
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // The retry sends the same MultipartBody instance again
                                    // instead of building a new one.
                                    postFileAndSingleParams(moduleType, relativeUrl, multipartBody, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {

                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }

                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }

    /**
     * 上传单张图片并附带其他表单参数
     */
    public <T> void postFileAndOtherParams(final ModuleConfig.ModuleType moduleType, final String relativeUrl, String productCategory, String writeCode,
                                           int sort, UploadImgs.UploadFileParams paramBean, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // Single image plus form fields. productCategory, writeCode and sort reach the body
        // through the four-argument filesToMultipartBody.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }
        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .uploadFile(relativeUrl, filesToMultipartBody(productCategory, writeCode, sort, paramBean));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // The retry goes through this method again, so the resent
                                    // request carries the file part and all the form fields.
                                    postFileAndOtherParams(moduleType, relativeUrl, productCategory, writeCode, sort, paramBean, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {

                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }

                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }


    /**
     * 单个文件转换为MultipartBody(图片+参数)
     *
     * @param productCategory
     * @param writeCode
     * @param sort
     * @param imgInfo
     * @return
     */
    public static MultipartBody filesToMultipartBody(String productCategory, String writeCode, int sort, UploadImgs.UploadFileParams imgInfo) {
        // Builds one form: at most one image under the files key, then imgPaths, productCategory,
        // writeCode, the one-based sort and the stored dealer code.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        StringBuffer imgPaths = new StringBuffer();
        // imgInfo and its file must be non-null; a null file fails on the exists call below.
        File file = imgInfo.getFiles();
        // A missing file is not treated as an error. Its part and name are left out, so imgPaths
        // is sent as an empty string while the other fields still go.
        if (file.exists()) {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);  // 创建RequestBody
            builder.addFormDataPart("files", file.getName(), photoRequestBody);  // 添加图片数据，服务器端根据该标签获取图片文件
            // imgPaths carries the bean's getName(), while the files part is labelled with the
            // file's own name, so the two can differ.
            imgPaths.append(imgInfo.getName());
        }
        builder.addFormDataPart("imgPaths", imgPaths.toString());
        builder.addFormDataPart("productCategory", productCategory);
        builder.addFormDataPart("writeCode", writeCode);
        // sort is zero-based on input and one-based on the wire: sort 0 is sent as "1", and sort 2
        // as "3".
        builder.addFormDataPart("sort", String.valueOf(sort + 1));
        // Each text field needs a non-null value, because OkHttp builds a text body from the
        // string and that fails on null. productCategory, writeCode and the dealer code must
        // therefore be set.
        builder.addFormDataPart("dealerCode", UserManager.getInstance().getDealersCode());
        // Marks the body as multipart/form-data. The type is read at build(), so setting it after
        // the parts are added is fine.
        builder.setType(MultipartBody.FORM);   //设置表单提交
        return builder.build();
    }

    /**
     * 多文件转换为MultipartBody(图片+路径)
     *
     * @param imgInfo
     * @return
     */
    public static MultipartBody filesToMultipartBody(UploadImgs imgInfo) {

        // Builds one form with a files part for each existing image and a single comma-joined
        // imgPaths field.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // files and imgPathList are matched by index, so imgPathList must be at least as long as
        // files.
        List<File> files = imgInfo.getFiles();
        List<String> imgPathList = imgInfo.getImgPaths();
        StringBuffer imgPaths = new StringBuffer();
        // The loop runs over files; a path list longer than files simply leaves its extra entries
        // unused.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // A file that no longer exists is skipped together with its matching path, so the
            // paths sent stay aligned with the parts sent.
            if (file.exists()) {
                RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);  // 创建RequestBody
                builder.addFormDataPart("files", file.getName(), photoRequestBody);  // 添加图片数据，服务器端根据该标签获取图片文件
                // Each kept path gets a trailing comma. Paths a and b with both files present give
                // "a,b,"; if only the second file exists, "b,"; an empty file list gives "".
                imgPaths.append(imgPathList.get(i) + ",");
            }

        }

        builder.addFormDataPart("imgPaths", imgPaths.toString());
        builder.setType(MultipartBody.FORM);   //设置表单提交
        return builder.build();
    }

    /**
     * 单个文件上传
     */
    public <T> void postFile(final ModuleConfig.ModuleType moduleType, final String relativeUrl, UploadImgs.UploadFileParams paramBean, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // Single file without form fields. Unlike the multipart helpers, it does not check that
        // the file exists, so a missing file shows up only when OkHttp reads it while writing the
        // request.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }
        //1.上传图片请求体准备
        RequestBody fileRQ = RequestBody.create(MediaType.parse("image/*"), paramBean.getFiles());
        //2.创建图片多部分
        MultipartBody.Part photo = MultipartBody.Part.createFormData("files", paramBean.getName(), fileRQ);
        // The part is named with paramBean.getName() rather than the file's own name, and goes
        // through the uploadFile overload that takes a single Part.
        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .uploadFile(relativeUrl, photo);
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // paramBean has the static type UploadFileParams, so this call
                                    // resolves to this same overload, not the UploadImgs one.
                                    postFile(moduleType, relativeUrl, paramBean, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {

                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }
                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }


    /**
     * 调用post请求，超时时间设为30
     *
     * @param moduleType
     * @param relativeUrl
     * @param params
     * @param subscriber
     * @param <T>
     */
    public <T> void postDataOnTimeout(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final Map<String, Object> params, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetQuetoNetworkConfig(moduleType);
        // Same as postData with a map, except that the config comes from mGetQuetoNetworkConfig,
        // which first sets its timeout to 30.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }

        params.put("global", networkConfig.getBaseGlobalBean());

        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .post(relativeUrl, RequestHelper.requestBody(params));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // The retry goes through postData rather than this method, and
                                    // postData fetches its config with mGetNetworkConfig, which
                                    // does not set the timeout.
                                    postData(moduleType, relativeUrl, params, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {

                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }
                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }

    /**
     * 调用post请求，超时时间设为30
     */
    public <T> void postDataOnTimeout(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final BaseParam baseParam, final ICallBack<T> subscriber) {

        //获取网络配置
        final NetworkConfig networkConfig = mGetQuetoNetworkConfig(moduleType);
        // BaseParam counterpart of the method above, using the same 30 timeout config.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }

        // No global bean is added here; whatever RequestHelper.requestBody writes for baseParam is
        // the whole body.
        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .post(relativeUrl, RequestHelper.requestBody(baseParam));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // As in the map overload, the resent request uses postData
                                    // with the same baseParam rather than this method.
                                    postData(moduleType, relativeUrl, baseParam, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {
                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }
                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }

    /**
     * 调用post请求
     */
    public <T> void postData(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final BaseParam baseParam, final ICallBack<T> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // BaseParam form of postData. It adds no global bean and otherwise handles replies exactly
        // like the map version.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }

        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .post(relativeUrl, RequestHelper.requestBody(baseParam));

        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void response(BaseResponse baseResponse) {
                        String dataResultStatus = StringUtil.getTextStr(baseResponse.getErrMsg());
                        if ("NO_LOGIN_TIMEOUT".equals(dataResultStatus)) {
                            String errCode = StringUtil.getTextStr(baseResponse.getErrCode());
                            eventNetWorkTimeOutStatistic(errCode, relativeUrl, dataResultStatus);
                            onLoginTimeout(moduleType, new OnReRequestListener() {
                                @Override
                                public void PostUrl() {
                                    // Resends the same baseParam object through this overload.
                                    postData(moduleType, relativeUrl, baseParam, subscriber);
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    subscriber.onLoginTimeout();
                                }

                                @Override
                                public void onLoginFail(String code, String msg) {
                                    subscriber.onFailure(code, msg);
                                }
                            });
                        } else {
                            networkConfig.getResponseHandler().handelResponse(baseResponse, subscriber);
                        }
                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                        eventNetWorkTimeOutStatistic(errCode, relativeUrl, errCodeResult);
                        subscriber.onFailure(errCode, errMsg);
                    }

                });
    }


    /**
     * 获取原始数据
     *
     * @param moduleType
     * @param relativeUrl
     * @param <T>
     */

    public <T> void getData(final ModuleConfig.ModuleType moduleType, final String relativeUrl, final ICallBack<ResponseBody> subscriber) {
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(moduleType);
        // Fetches a raw ResponseBody rather than a BaseResponse, so neither the response handler
        // nor the login-timeout check applies here.
        if (moduleType == ModuleConfig.ModuleType.FUNC_USER_APP) {
            networkConfig.setKeepCookie(true);
        } else {
            networkConfig.setKeepCookie(false);
        }

        // The body is an empty map with no global bean. The call goes through postResponse, so the
        // server's reply is passed on unparsed.
        Observable<ResponseBody> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .postResponse(relativeUrl, RequestHelper.requestBody(new HashMap<String, Object>()));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody data) {
                        if (data != null) {
                            // onSuccess receives null in place of a BaseResponse, so callers must
                            // read only the second argument.
                            subscriber.onSuccess(null, data);
                        } else {
                            subscriber.onFailure("error", "验证码获取失败请重新获取");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            // Errors get the fixed code -99999 with a message from
                            // BaseApiException.getHttpErrorMessage; they are not sent to
                            // statistics or to the error report.
                            subscriber.onFailure("-99999", BaseApiException.getHttpErrorMessage(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 调用外来的接口获取原始数据
     */
    public <T> void getThirdData(final String baseUrl, final String relativeUrl, final String params, final ICallBack<ResponseBody> subscriber) {
        // Calls an outside service at baseUrl instead of using a module config, so no cookie flag,
        // timeout, global bean or login-timeout handling applies.
        Observable<ResponseBody> networkRequest = HttpClient.getInstance().create(ApiService.class, baseUrl)
                .postResponse(relativeUrl, RequestHelper.requestThirdUrlBody(params));
        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody data) {
                        if (data != null) {
                            subscriber.onSuccess(null, data);
                        } else {
                            // Unlike getData, a missing body here yields an empty message.
                            subscriber.onFailure("error", "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onFailure("-99999", BaseApiException.getHttpErrorMessage(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 登录超时的时候判断是否登录成功然后执行相关操作
     *
     * @param listener
     * @param <T>
     */
    private <T> void onLoginTimeout(final ModuleConfig.ModuleType moduleType, final OnReRequestListener listener) {
        // 发送静默登录接口
        Map<String, Object> loginParams = getSilenceLoginParams();
        // Silent login needs a stored user. getSilenceLoginParams returns null without one, and
        // that case goes straight to onLoginTimeOut in the else branch.
        if (loginParams != null) {
            // The login itself goes through postData, so if the login endpoint also answers with
            // the timeout marker, it starts another silent login of its own. It goes out as the
            // user module, like the launch's silent login, so that its new session cookie is kept.
            getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, "app/entry/silenceLogin/v2", loginParams, new ICallBack<UserInfo>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, UserInfo userInfo) {
                    final String code = StringUtil.getTextStr(baseResponse.getErrCode());
                    // Only an errCode equal to BaseApiException.ResponseSuccess counts as a
                    // restored session; this method checks the code itself rather than relying on
                    // onSuccess alone.
                    if (code.equals(BaseApiException.ResponseSuccess)) {
                        // 如果登录成功保存登录用户信息
                        UserManager.getInstance().saveUserInfo(userInfo);
                        if (listener != null) {
                            // The new user info is saved before PostUrl resends the original
                            // request.
                            listener.PostUrl();
                        }
                    } else {
                        // A rejected login is reported under the silent-login URL with the
                        // server's errMsg, and the caller's request is then given up as timed out.
                        eventNetWorkTimeOutStatistic(code, "app/entry/silenceLogin/v2", StringUtil.getTextStr(baseResponse.getErrMsg()));
                        if (listener != null) {
                            listener.onLoginTimeOut();
                        }
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    eventNetWorkTimeOutStatistic(errCode, "app/entry/silenceLogin/v2", errMsg);
                    // Failures split on the code: -10000 becomes onLoginFail with a fixed
                    // network-problem message, while an empty code or any other code becomes
                    // onLoginTimeOut.
                    if (StringUtil.isEmpty(errCode) || !errCode.equalsIgnoreCase("-10000")) {
                        if (listener != null) {
                            listener.onLoginTimeOut();
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginFail(errCode, "当前网络有问题,请稍后再试");
                        }
                    }
                }
            });
        } else {
            // No request is sent in this case. The report records that no local user was found,
            // and the listener is told that the session timed out.
            eventNetWorkTimeOutStatistic("code", "app/entry/silenceLogin/v2", "静默登录失败,参数为null，本地用户信息为空");
            if (listener != null) {
                listener.onLoginTimeOut();
            }
        }
    }

    /**
     * flutter 登录超时的时候判断是否登录成功然后执行相关操作
     */
    public <T> void onFlutterLoginTimeout(final ModuleConfig.ModuleType moduleType, final OnSilenceLoginSucessListener loginSucessListener) {
        // 发送静默登录接口
        Map<String, Object> loginParams = getSilenceLoginParams();
        // Silent login for the Flutter side. It uses the same parameters and endpoint as
        // onLoginTimeout, but the result goes to an OnSilenceLoginSucessListener with the user
        // name and access token instead of resending a request.
        if (loginParams != null) {
            // Unlike onLoginTimeout, the login goes out under the caller's moduleType, so cookie
            // keeping is on only when that type is FUNC_USER_APP.
            getInstance().postData(moduleType, "app/entry/silenceLogin/v2", loginParams, new ICallBack<UserInfo>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, UserInfo userInfo) {
                    final String code = StringUtil.getTextStr(baseResponse.getErrCode());
                    if (code.equals(BaseApiException.ResponseSuccess)) {
                        // 如果登录成功保存登录用户信息
                        UserManager.getInstance().saveUserInfo(userInfo);
                        // The user info is saved even when it has no user bean, but the listener
                        // is not called at all in that case.
                        if (loginSucessListener != null && userInfo != null && userInfo.getUser() != null) {
                            UserInfo.UserBean user = userInfo.getUser();
                            String userName = user.getUserName();
                            String accessToken = user.getAccessToken();
                            loginSucessListener.LogingSucess(userName,accessToken);
                        }
                    }else{
                        eventNetWorkTimeOutStatistic(code, "app/entry/silenceLogin/v2", "Flutter"+StringUtil.getTextStr(baseResponse.getErrMsg()));
                        if (loginSucessListener != null) {
                            // This branch passes getCode() to the listener, while the report above
                            // uses getErrCode().
                            loginSucessListener.onLoginFail(StringUtil.getTextStr(baseResponse.getCode()),StringUtil.getTextStr(baseResponse.getErrMsg()));
                        }
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    eventNetWorkTimeOutStatistic(errCode, "app/entry/silenceLogin/v2", "Flutter"+errMsg);
                    if (loginSucessListener != null) {
                        loginSucessListener.onLoginFail(errCode,errMsg);
                    }
                }
            });
        } else {
            eventNetWorkTimeOutStatistic("code", "app/entry/silenceLogin/v2", "Flutter静默登录失败,参数为null，本地用户信息为空");
            if (loginSucessListener != null) {
                // Both the code and the message are empty strings when there is no stored user to
                // log in with.
                loginSucessListener.onLoginFail("","");
            }
        }
    }


    /**
     * 静默登录获取参数
     *
     * @return
     */
    private Map<String, Object> getSilenceLoginParams() {
        // Reads the logged-in user saved by UserManager; both silent-login paths save the new info
        // back there on success.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Null tells both callers that no silent login is possible.
        if (userInfo == null || userInfo.getUser() == null) {
            return null;
        }
        UserInfo.UserBean user = userInfo.getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", user.getUserCode());
        params.put("mobile", user.getLoginMobile());
        // A null or empty access token is sent as an empty string, while userCode and mobile are
        // sent as they are, null included.
        params.put("accessToken", TextUtils.isEmpty(user.getAccessToken()) ? "" : user.getAccessToken());
        return params;
    }

    /**
     * 登录server时出现超时回调接口
     */
    public interface OnReRequestListener<T> {
        /**
         * 登录成功，重新发起请求
         */
        void PostUrl();

        /**
         * 静默登录未成功
         */
        void onLoginTimeOut();

        /**
         * 登录失败
         */
        void onLoginFail(String code, String msg);
    }

    /**
     * Result callbacks for onFlutterLoginTimeout: LogingSucess carries the user's name and token
     * after a successful login, and onLoginFail covers a rejected login, a failed request and a
     * missing local user.
     */
    public interface OnSilenceLoginSucessListener {
        void LogingSucess(String userName, String accessToken);
        void onLoginFail(String code,String msg);
    }
    /**
     * 下载文件
     */
    public void downFile(String fileName, final IDownloadCallBack callBack) {
        // Builds a download service whose interceptor replaces each response body with a
        // ProgressResponseBody, so that reads of the body can drive onProgress.
        Call<ResponseBody> call = HttpClient.getInstance().createDownlaodService(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The request is sent unchanged; only the response is wrapped.
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long progress, long total, boolean done) {
                                // Multiplying by 100L keeps the arithmetic in long: at 30,000,000
                                // bytes, progress*100 is 3,000,000,000, which is past the int
                                // limit. For 512 of 2048 bytes the callback gets 25. total must be
                                // positive for this division.
                                int progress100 = (int) (progress * 100L / total);
                                callBack.onProgress(progress100);
                            }
                        }))
                        .build();
            }
        }).executeDownload("0", fileName);
        // enqueue runs the call asynchronously, and its outcome arrives in one of the two
        // callbacks below.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only 404 is treated as a failed status here. For other error statuses Retrofit's
                // body() is null, so the byteStream call throws and the catch reports the
                // exception's message.
                if (response != null && response.code() != 404) {
                    try {
                        InputStream inputStream = response.body().byteStream();
                        // FileManager.getApkFile chooses the target, and FileOutputStream replaces
                        // any earlier file at that path.
                        File apkFile = FileManager.getApkFile(fileName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        // Copies in 2048-byte chunks. read returns -1 at the end of the body, and
                        // each round writes j bytes, which can be fewer than 2048.
                        byte[] b = new byte[2048];
                        int j = 0;
                        while ((j = inputStream.read(b)) != -1) {
                            fos.write(b, 0, j);
                        }
                        fos.flush();
                        fos.close();
                        inputStream.close();
                        if (callBack != null) {
                            // Success is reported only after the whole stream has been written and
                            // flushed.
                            callBack.onDownLoadSuccess(fileName);
                        }

                    } catch (Exception e) {
                        // Any error while reading or writing ends here, including the null-body
                        // case above; the partly written file stays on disk.
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onError(e.getMessage());
                        }
                    }
                }else if (response != null) {
                    if (callBack != null) {
                        // A 404 reports the HTTP status message.
                        callBack.onError(response.message());
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    // A transport failure reports the file name rather than the Throwable's
                    // message.
                    callBack.onError(fileName);
                }
            }
        });
    }

    /**
     * 更新全局参数中的DeviceId
     *
     * @param deviceId
     */
    public void refreshGlobalBeanbyDeviceId(String deviceId) {
        // Writes straight into the shared config, so initConfig must have run first; otherwise
        // networkConfigs is null and this throws.
        networkConfigs.getBaseGlobalBean().setDeviceId(deviceId);
    }

    /**
     * Returns the shared config, or a new default one on each call when none has been set.
     */
    private NetworkConfig mGetNetworkConfig(ModuleConfig.ModuleType moduleType) {
        NetworkConfig networkConfig = networkConfigs;
        // ObjectUtils.isEmpty covers null here. With a default config, the cookie and timeout
        // settings callers make last only for that one request.
        if (ObjectUtils.isEmpty(networkConfigs)) {
            networkConfig = new NetworkConfig.Builder().build();
        }
        return networkConfig;
    }

    /**
     * Same lookup as mGetNetworkConfig, followed by setting a 30 timeout.
     */
    private NetworkConfig mGetQuetoNetworkConfig(ModuleConfig.ModuleType moduleType) {
        NetworkConfig networkConfig = networkConfigs;
        if (ObjectUtils.isEmpty(networkConfigs)) {
            networkConfig = new NetworkConfig.Builder().build();
        }
        // The timeout is written on the returned object, which is the shared config once
        // initConfig has run, so later requests that read that config see 30 as well.
        networkConfig.setTimeout(30);
        return networkConfig;
    }

    /**
     * Updates the device id in the global bean that the map-based JSON posts send.
     */
    public void setBaseGlobalDeviceId(final String deviceId) {
        NetworkConfig networkConfig = networkConfigs;
        // Without initConfig, this edits a default config that nothing keeps, so the id is not
        // retained.
        if (ObjectUtils.isEmpty(networkConfigs)) {
            networkConfig = new NetworkConfig.Builder().build();
        }
        BaseGlobalBean baseGlobalBean = networkConfig.getBaseGlobalBean();
        // When the config has no global bean, a new empty one is installed instead; the id is
        // written only when a bean already existed.
        if (null != baseGlobalBean) {
            baseGlobalBean.setDeviceId(deviceId);
        } else {
            networkConfig.setBaseGlobalBean(new BaseGlobalBean());
        }
    }

    /**
     * 统计用户网络出错误信息
     */
    private void eventNetWorkTimeOutStatistic(String errCode, String relativeUrl, String reason) {
        // StatisticsManager receives only the code and the URL; the reason goes only into the
        // server report below.
        StatisticsManager.eventNetWorkTimeOutStatistic(errCode, relativeUrl);
        // Example: URL app/x, code 500 and reason timeout give 请求地址：app/x异常code：500异常msg：timeout.
        String errCodeMsg = "请求地址：" + relativeUrl + "异常code：" + errCode + "异常msg：" + reason;
        Map<String, Object> map = new HashMap<>();
        map.put("errMsg", errCodeMsg);
        //获取网络配置
        final NetworkConfig networkConfig = mGetNetworkConfig(ModuleConfig.ModuleType.BUSI_CLAIM_APP);
        networkConfig.setKeepCookie(false);
        map.put("global", networkConfig.getBaseGlobalBean());
        Observable<BaseResponse> networkRequest = HttpClient.getInstance().create(ApiService.class, networkConfig)
                .post("app/business/appErrSave", RequestHelper.requestBody(map));

        networkRequest.compose(ScheduleTransformer.io_main())
                .subscribe(new ApiObserver<BaseResponse>() {
                    // Both callbacks are empty, so a failed report is dropped. Because it does not
                    // call this method again, a failing report endpoint cannot trigger an endless
                    // loop of reports.
                    @Override
                    protected void response(BaseResponse baseResponse) {

                    }

                    @Override
                    protected void failure(String errCode, String errMsg, String errCodeResult) {
                    }

                });
    }

}
