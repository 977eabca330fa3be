/*
 * One shared instance holds the client and the latest callback, and getInstanse swaps in a new
 * callback each time. uploadImage renders the watermarked JPEG, builds the form and posts it
 * synchronously, reporting every outcome through the callback it read at the start. release drops
 * the instance together with its callback.
 */
package com.lansalix.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lansalix.video.mycallback.MyStingCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads one case picture at a time, as multipart form data: the fields and the picture ("file")
 * with its watermark drawn into the bottom-left corner. It runs on the calling thread (the
 * uploads are chained on the module's pool) and answers through MyStingCallBack: the body when
 * the server says sts "0", else setError with the server's msg (or the failure).
 */
public class HttpUtils {
    private static HttpUtils instance;
    /**
     * Writing and reading allow 60 s, since a full JPEG body can be large on a slow link;
     * connecting gives up after 15 s.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private MyStingCallBack callBack;

    public static synchronized HttpUtils getInstanse(MyStingCallBack callBack) {
        if (instance == null) {
            instance = new HttpUtils();
        }
        // Replaces whatever callback the previous caller set, even while an upload is running;
        // that upload keeps the callback it read.
        instance.callBack = callBack;
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.callBack = null;
        }
        instance = null;
    }

    public void uploadImage(String url, String filePath, HashMap<String, String> params, Bitmap watermark, int quality) {
        // Read once, so a concurrent getInstanse or release cannot switch or clear the callback
        // midway.
        MyStingCallBack cb = callBack;
        try {
            byte[] picture = picture(filePath, watermark);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body.addFormDataPart("file", new File(filePath).getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), picture));
            Request request = new Request.Builder().url(url)
                    .header("token", MyOkHttp.token == null ? "" : MyOkHttp.token)
                    .post(body.build()).build();
            try (Response response = client.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                // The body is read before the status check, inside try-with-resources, so the
                // response is always closed.
                if (!response.isSuccessful()) {
                    if (cb != null) cb.setError(response.code(), filePath, "上传失败:" + response.code());
                    return;
                }
                // A body that is not JSON throws here and is reported by the catch with status -1.
                JSONObject json = new JSONObject(text);
                if ("0".equals(json.optString("sts"))) {
                    if (cb != null) cb.setStringRespone(text);
                } else if (cb != null) {
                    // e.g. a 200 reply with sts "1" reports 200 with the server's msg, or the
                    // default text when msg is absent.
                    cb.setError(response.code(), filePath, json.optString("msg", "上传失败"));
                }
            }
        } catch (Exception e) {
            // Unreadable pictures, network failures and bad JSON all end here, each reported with
            // status -1.
            if (cb != null) cb.setError(-1, filePath, "上传失败:" + e.getMessage());
        }
    }

    /** The picture as JPEG, with the watermark (if any) drawn in; the original file is kept. */
    private static byte[] picture(String filePath, Bitmap watermark) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IllegalStateException("图片无法读取");
        }
        if (!bitmap.isMutable()) {
            // Canvas needs a mutable bitmap, and the copy is made only when the decoder ignored
            // the request.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (watermark != null) {
            Canvas canvas = new Canvas(bitmap);
            // The strip's top goes at the picture's height less the strip's, so it sits flush at
            // the bottom: 1080 − 203 = 877. A picture shorter than the strip gets it from the top.
            canvas.drawBitmap(watermark, 0, Math.max(0, bitmap.getHeight() - watermark.getHeight()), null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
