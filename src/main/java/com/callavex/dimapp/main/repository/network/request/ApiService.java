package com.callavex.dimapp.main.repository.network.request;

import com.callavex.dimapp.main.base.model.response.BaseResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 通用网络请求接口，地址均为相对 baseUrl 的路径
 */
public interface ApiService {

    /**
     * post 请求，返回统一报文
     */
    @POST
    Observable<BaseResponse> post(@Url String url, @Body RequestBody body);

    /**
     * 上传文件（完整的 MultipartBody，可带其它表单参数）
     */
    @POST
    Observable<BaseResponse> uploadFile(@Url String url, @Body MultipartBody body);

    /**
     * 上传单个文件
     */
    @Multipart
    @POST
    Observable<BaseResponse> uploadFile(@Url String url, @Part MultipartBody.Part file);

    /**
     * post 请求，返回原始数据
     */
    @POST
    Observable<ResponseBody> postResponse(@Url String url, @Body RequestBody body);

    /**
     * 下载文件
     *
     * @param range    RANGE 请求头
     * @param fileName 文件地址
     */
    @Streaming
    @GET
    Call<ResponseBody> executeDownload(@Header("RANGE") String range, @Url String fileName);
}
