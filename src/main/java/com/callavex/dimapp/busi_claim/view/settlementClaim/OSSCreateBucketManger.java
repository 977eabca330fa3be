/*
 * Uploads files to and deletes objects from an OSS bucket, using the endpoint, bucket and STS
 * credentials in an OSSResponse. All uploads go through upload, which checks its inputs, gets a
 * client from getClient and reports through the internal UploadCallback. The public overloads
 * adapt that callback to three listener shapes and hand the caller's position back unchanged. The
 * single instance shares one cached client across callers. Every result is delivered through
 * postMain, so listeners always run on the main thread.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.lib_core.util.AppUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 阿里云 OSS 上传和删除：用后台下发的 STS 临时凭证（OSSResponse）建客户端，文件放在 ossFilePath 目录下，
 * 对象名为 ossFilePath + "/" + 文件名（ossFilePath 已以 "/" 结尾时不再加）。
 * 回调都在主线程。
 */
public class OSSCreateBucketManger {

    /**
     * Volatile so the double-checked creation in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile OSSCreateBucketManger sInstance;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread the
     * SDK callback came from.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 按凭证缓存客户端，凭证换了才重建
     */
    private OSS mOss;
    /**
     * Endpoint, access key id and security token joined with "|". It records which credentials
     * mOss was built from, and getClient compares it on every call.
     */
    private String mOssKey;

    private OSSCreateBucketManger() {
    }

    public static OSSCreateBucketManger getInstance() {
        if (sInstance == null) {
            synchronized (OSSCreateBucketManger.class) {
                if (sInstance == null) {
                    sInstance = new OSSCreateBucketManger();
                }
            }
        }
        return sInstance;
    }

    /**
     * 单个文件上传，position 为列表中的位置，原样回传
     */
    public interface onUploadListener {
        void onUploadSucess(int position);

        void onUploadFail(String msg, int position);

        /**
         * @param progress 上传进度 0-100
         * @param position 列表中的位置
         */
        void onUploadProgress(int progress, int position);
    }

    /**
     * 单个文件上传，position 为 flutter 端传来的下标列表，原样回传
     */
    public interface onUploadFileListener {
        void onUploadSucess(ArrayList<Integer> position);

        void onUploadFail(String msg, ArrayList<Integer> position);

        void onUploadProgress(int progress, ArrayList<Integer> position);
    }

    public interface onUploadFileNoPositionListener {
        void onUploadSuccess();

        void onUploadFail(String msg);

        void onUploadProgress(int progress);
    }

    public interface onDeleteOSSFileListener {
        void onDeleteFileSucess(int index);

        void onDeleteFileFail(String msg, int index);
    }

    /**
     * 内部统一的上传回调
     */
    private interface UploadCallback {
        void onSuccess();

        void onFail(String msg);

        void onProgress(int progress);
    }

    /**
     * The listener may be null; the upload then still runs, but its result is dropped.
     */
    public void uploadFile(File file, OSSResponse oss, onUploadListener listener, int position) {
        upload(file, oss, new UploadCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onUploadSucess(position);
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) listener.onUploadFail(msg, position);
            }

            @Override
            public void onProgress(int progress) {
                if (listener != null) listener.onUploadProgress(progress, position);
            }
        });
    }

    /**
     * Same as the int overload, but the list of indexes is passed back to every callback as the
     * same list object.
     */
    public void uploadFile(File file, OSSResponse oss, onUploadFileListener listener, ArrayList<Integer> position) {
        upload(file, oss, new UploadCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onUploadSucess(position);
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) listener.onUploadFail(msg, position);
            }

            @Override
            public void onProgress(int progress) {
                if (listener != null) listener.onUploadProgress(progress, position);
            }
        });
    }

    /**
     * For callers that track a single file and need no index passed back.
     */
    public void uploadFileNoPosition(File file, OSSResponse oss, onUploadFileNoPositionListener listener) {
        upload(file, oss, new UploadCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onUploadSuccess();
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) listener.onUploadFail(msg);
            }

            @Override
            public void onProgress(int progress) {
                if (listener != null) listener.onUploadProgress(progress);
            }
        });
    }

    /**
     * 删除 OSS 上的文件
     *
     * @param url   附件地址：对象名（ossFilePath/文件名），也可带 endpoint 前缀
     * @param index 列表中的位置，原样回传
     */
    public void deleteFile(String url, OSSResponse oss, onDeleteOSSFileListener listener, int index) {
        // An empty url or missing config fails at once through postMain, so on the main thread the
        // listener runs before this method returns.
        if (TextUtils.isEmpty(url) || oss == null) {
            postMain(() -> {
                if (listener != null) listener.onDeleteFileFail("删除失败，文件地址为空", index);
            });
            return;
        }
        OSS client = getClient(oss);
        if (client == null) {
            postMain(() -> {
                if (listener != null) listener.onDeleteFileFail("删除失败，上传配置有误", index);
            });
            return;
        }
        // Either an object name or a full address is accepted; getObjectKeyFromUrl reduces both to
        // the key inside the bucket.
        String objectKey = getObjectKeyFromUrl(url, oss);
        DeleteObjectRequest request = new DeleteObjectRequest(oss.getBucketName(), objectKey);
        client.asyncDeleteObject(request, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                postMain(() -> {
                    if (listener != null) listener.onDeleteFileSucess(index);
                });
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The message comes from getErrorMsg, so a server error code takes priority over a
                // network failure.
                String msg = getErrorMsg("删除失败", clientException, serviceException);
                postMain(() -> {
                    if (listener != null) listener.onDeleteFileFail(msg, index);
                });
            }
        });
    }

    /**
     * 对象名：目录 + "/" + 文件名
     */
    public static String getObjectKey(OSSResponse oss, String fileName) {
        // A leading "/" is dropped and a "/" is added only when missing. For example, ossFilePath
        // "/claim/img" with "a.jpg" gives "claim/img/a.jpg", "claim/img/" gives the same, and a
        // null or empty path gives just "a.jpg". oss must not be null.
        String dir = oss.getOssFilePath() == null ? "" : oss.getOssFilePath();
        if (dir.startsWith("/")) {
            dir = dir.substring(1);
        }
        if (dir.isEmpty()) {
            return fileName;
        }
        return dir.endsWith("/") ? dir + fileName : dir + "/" + fileName;
    }

    /**
     * Three forms are handled. A url starting with the endpoint has the endpoint cut off. Another
     * http or https address keeps only its path, with a leading "/bucket/" segment removed when it
     * names this bucket. Anything else is treated as a key already. For example, a path of
     * "/bucket/dir/a.jpg" with bucket "bucket" becomes "/dir/a.jpg" and then "dir/a.jpg".
     */
    private String getObjectKeyFromUrl(String url, OSSResponse oss) {
        String key = url;
        String endpoint = oss.getEndpoint();
        if (!TextUtils.isEmpty(endpoint) && key.startsWith(endpoint)) {
            key = key.substring(endpoint.length());
        } else if (key.startsWith("http://") || key.startsWith("https://")) {
            // 带域名的完整地址，取路径部分
            int start = key.indexOf('/', key.indexOf("//") + 2);
            // When the address has no "/" after the host, there is no path, and the key becomes
            // empty.
            key = start < 0 ? "" : key.substring(start);
            String bucketPrefix = "/" + oss.getBucketName() + "/";
            if (key.startsWith(bucketPrefix)) {
                // Cuts one character less than the prefix, so the "/" before the rest is kept and
                // then stripped by the loop below.
                key = key.substring(bucketPrefix.length() - 1);
            }
        }
        // All leading slashes are removed, because object keys in the bucket are relative. Then
        // each "//" pair is replaced once with "/".
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key.replace("//", "/");
    }

    private void upload(File file, OSSResponse oss, UploadCallback callback) {
        // Checks run in order (file, config, client), and each failure is reported through
        // postMain with its own message and without contacting OSS.
        if (file == null || !file.exists()) {
            postMain(() -> callback.onFail("上传失败，文件不存在"));
            return;
        }
        if (oss == null) {
            postMain(() -> callback.onFail("上传失败，上传配置为空"));
            return;
        }
        OSS client = getClient(oss);
        if (client == null) {
            postMain(() -> callback.onFail("上传失败，上传配置有误"));
            return;
        }
        // The object name comes from the file's own name under ossFilePath. Uploading two files
        // with the same name to the same path therefore writes to the same key.
        PutObjectRequest request = new PutObjectRequest(oss.getBucketName(), getObjectKey(oss, file.getName()), file.getPath());
        // A one-element array so the progress lambda can update the last value sent.
        final int[] lastProgress = {-1};
        request.setProgressCallback((putObjectRequest, currentSize, totalSize) -> {
            // Progress is whole percent, and a value is posted only when it changes. For example,
            // 1000 of 4000 bytes gives 25, and further callbacks still at 25 are skipped. An
            // unknown or zero total gives 0.
            int progress = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
            if (progress != lastProgress[0]) {
                lastProgress[0] = progress;
                postMain(() -> callback.onProgress(progress));
            }
        });
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                postMain(callback::onSuccess);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String msg = getErrorMsg("上传失败", clientException, serviceException);
                postMain(() -> callback.onFail(msg));
            }
        });
    }

    /**
     * Synchronized so concurrent uploads and deletes read and replace mOss and mOssKey together.
     * It returns null when endpoint or bucket is empty. The client is rebuilt only when endpoint,
     * key id or token change; otherwise the same instance is reused.
     */
    private synchronized OSS getClient(OSSResponse oss) {
        if (TextUtils.isEmpty(oss.getEndpoint()) || TextUtils.isEmpty(oss.getBucketName())) {
            return null;
        }
        String key = oss.getEndpoint() + "|" + oss.getAccessKeyId() + "|" + oss.getSecurityToken();
        if (mOss == null || !key.equals(mOssKey)) {
            OSSCredentialProvider provider = new OSSStsTokenCredentialProvider(
                    oss.getAccessKeyId(), oss.getAccessKeySecret(), oss.getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            // 15-second connect and socket timeouts, at most 5 requests at once and 2 retries, for
            // every client this class builds.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            // SDK 把 IP 形式的 endpoint 的请求头 Host 取自此设置，不设时请求发不出去
            String host = android.net.Uri.parse(oss.getEndpoint()).getHost();
            if (isIpHost(host)) {
                conf.setIpWithHeader(host);
            }
            mOss = new OSSClient(AppUtil.getApp(), oss.getEndpoint(), provider, conf);
            mOssKey = key;
        }
        return mOss;
    }

    /**
     * Any exception from the SDK check is treated as "not an IP", so getClient then skips the IP
     * header setting and does not fail.
     */
    private static boolean isIpHost(String host) {
        try {
            return host != null && com.alibaba.sdk.android.oss.common.utils.OSSUtils.isValidateIP(host);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For example, a service error with code X gives "上传失败：X". A client-only failure gives the
     * network hint, and when both are null only the prefix is returned.
     */
    private static String getErrorMsg(String prefix, ClientException clientException, ServiceException serviceException) {
        if (serviceException != null) {
            return prefix + "：" + serviceException.getErrorCode();
        }
        if (clientException != null) {
            return prefix + "，请检查网络";
        }
        return prefix;
    }

    /**
     * Runs at once when already on the main thread and otherwise posts. Because of this, callers
     * never need to switch threads themselves.
     */
    private void postMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
