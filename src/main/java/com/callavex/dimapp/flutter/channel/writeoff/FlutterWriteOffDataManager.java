/*
 * Uploads images chosen in Flutter to OSS storage and reports each result back over the channel.
 * The OSS credential config is cached in a static field and reused until its expiration time. A
 * new config is fetched only when none is cached or it has expired, and the upload then continues
 * from the fetch callback. An upload compresses the file, sends it through OSSCreateBucketManger,
 * and posts an "uploadImagePath" message with the path, positions and outcome. Separately, callers
 * set a static position list and index that sendBasicFileMessage attaches to "getImagePath"
 * messages. recycle drops the cached config so the next upload fetches a fresh one.
 */
package com.callavex.dimapp.flutter.channel.writeoff;

import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.settlementClaim.OSSCreateBucketManger;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.Utils;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 核销-图片上传用的管理者
 */
public class FlutterWriteOffDataManager {
    /**
     * Created lazily by getInstance; every other piece of state here is static and shared by all
     * callers.
     */
    private static FlutterWriteOffDataManager sSingleton;
    /**
     * 保存当前flutter所有图片在所有图片列表中的位置
     */
    private static ArrayList<Integer> sCurrentPostion;
    /**
     * 当前图片文件保存在flutter中的下标
     */
    private static int index;
    /**
     * OSS配置
     */
    private static OSSResponse sOssConfig;

    public static ArrayList<Integer> getsCurrentPostion() {
        return sCurrentPostion;
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        FlutterWriteOffDataManager.index = index;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to the list show up in the
     * next sendBasicFileMessage.
     */
    public static void setCurrentPostion(ArrayList<Integer> sCurrentPostion) {
        FlutterWriteOffDataManager.sCurrentPostion = sCurrentPostion;
    }

    /**
     * Writes the same field as setIndex; the two setters are interchangeable.
     */
    public static void setCurrentIndex(int index) {
        FlutterWriteOffDataManager.index = index;
    }

    private FlutterWriteOffDataManager() {
    }

    public static FlutterWriteOffDataManager getInstance() {

        //1、双重校验
        if (sSingleton == null) {
            //2、synchronized同步锁，锁住、锁住【类的字节码】
            synchronized (FlutterWriteOffDataManager.class) {
                //3、二次校验
                if (sSingleton == null) {
                    sSingleton = new FlutterWriteOffDataManager();
                }
            }
        }
        return sSingleton;
    }

    /**
     * 1、通过文件地址上传文件
     */
    public void onUploadFileByFilePath(final String filePath, ArrayList<Integer> position) {
        // An empty or null path returns without telling Flutter anything.
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        //1、首先判断是否有存储的OSSResponse
        if (null == sOssConfig) {
            mGetOssFilePath(filePath, position);
        } else {
            //2、在判断OSSResponse是否过期
            long formatTime = TimeUtil.getFormatTime(StringUtil.getTextStr(sOssConfig.getExpiration()));
            if (System.currentTimeMillis() >= formatTime) {
                //3、如果过期请求OSS服务器上传凭证
                mGetOssFilePath(filePath, position);
            } else {
                //4、如果未过期直接上传照片
                mUploadFile(sOssConfig, filePath, position);
            }
        }
    }

    /**
     * 获取OSSResponse
     */
    private void mGetOssFilePath(final String filePath, final ArrayList<Integer> position) {
        AftermarketRepositoryManager.getInstance().getOssFilePath(new ICallBack<OSSResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, OSSResponse ossResponse) {
                // The new config replaces the cache before uploading, so later uploads reuse it
                // until it expires.
                sOssConfig = ossResponse;
                mUploadFile(sOssConfig, filePath, position);
            }
        });
    }

    /**
     * 通知flutter上传结果
     *
     * @param result      success表示成功、fail表示失败
     */
    public void onUploadOssResponseToFlutter(String ossFilePath, ArrayList<Integer> position, String result) {
        // Flutter reads these three keys. position is sent back so Flutter can match the result to
        // the image slot it started.
        Map<String, Object> map = new HashMap<>();
        map.put("ossFilePath", ossFilePath);
        map.put("position", position);
        map.put("result", result);
        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("uploadImagePath", map));
    }

    /**
     * 获取图片地址并发送消息到flutter中
     */
    public void sendBasicFileMessage(String filePath) {
        Map<String, Object> map = new HashMap<>();
        map.put("filePath", filePath);
        // Uses the static position and index last set by callers, not values tied to this file
        // path.
        map.put("position", sCurrentPostion);
        map.put("index", index);
        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("getImagePath", map));
    }

    /**
     * 1、上传图片
     */
    private void mUploadFile(final OSSResponse ossConfig, final String filePath, final ArrayList<Integer> position) {
        //1、压缩图片
        File file = Utils.compressBitamp(filePath);
        // If compression yields no file, failure is reported with the original local path and
        // nothing is uploaded.
        if (null == file) {
            //2、通知flutter上传失败
            onUploadOssResponseToFlutter(filePath, position, "fail");
            return;
        }
        //3、上传
        OSSCreateBucketManger.getInstance().uploadFile(file, ossConfig, new OSSCreateBucketManger.onUploadFileListener() {
            @Override
            public void onUploadSucess(ArrayList<Integer> arrayList) {
                //3、上传成功后拼接路径并通过通道发送至flutter
                String ossFilePath = ossConfig.getOssFilePath() + file.getName();
                onUploadOssResponseToFlutter(ossFilePath, arrayList, "success");
            }

            @Override
            public void onUploadFail(String s, ArrayList<Integer> position) {
                //7、上传失败，通知flutter
                onUploadOssResponseToFlutter(filePath, position, "fail");
            }

            @Override
            public void onUploadProgress(int progress, ArrayList<Integer> po) {
                //8、上传进度
            }
        }, position);
    }

    public void recycle() {
        // Clearing the cache forces the next onUploadFileByFilePath call to request a new config.
        if (null != sOssConfig) {
            sOssConfig = null;
        }
    }
}
