/*
 * Holds app-wide settings and shared state. It defines SharedPreferences key constants, a
 * switchable capture size, a lazily created singleton that caches user fields and falls back to
 * SpUtils when they are empty, and one shared five-thread pool. It also keeps a JSON map from file
 * path to "1" in an app-private file. initImage marks every entry in the record directory in that
 * map, and cleckImage later rebuilds the map from only the marked paths still on disk. Both jobs
 * run on the pool and read, change and rewrite the same file.
 */
package com.lansalix.video.config;

import android.content.Context;
import android.util.Log;

import com.lansalix.video.VideoOptions;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.ToastUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Config {

    private static final String TAG = "Config";
    //==================SP存储各种字段的key===========================
    public static final String USERMESSAGE = "userInfo";//用户信息
    public static final String SUBACCOUNT = "subAccount";
    public static final String USERTOKEN = "userToken";
    public static final String USERID = "userId";
    public static final String USERNAME = "userName";
    public static final String HANGUPP = "hangupP";
    public static final String EXPIREDATE = "expireDate";
    public static final String GROUPEXT1 = "groupExt1";
    public static final String ALLOCATIONRULE = "allocationRule";
    public static final String CASENUMBERPREFIX = "CASENUMBERPREFIX";//单号前缀
    public static final String CARNUMBERPREFIX = "CARNUMBERPREFIX";//车牌号前缀
    /**
     * Default capture size 640x480. enhancePhotograph raises it to 1280x720 and photographRecover
     * restores the default. Both are plain static fields, so every reader sees the last switch.
     */
    public static int WIDTH = 640;
    public static int HRIGHT = 480;
    public static final String ERRORCASE = "exceptionCase";
    //===============房间类型===============================
    public static final int VIDEOROOOM = 1;
    public static final int AUDIOROOOM = 2;
    public static final int VIDEOFEEROOM = 4;
    //===============录像相关==================
    public static String crashPath = Constants.getRecordPath() + "/crash/";
    public static final int PASSIVECALL = 2;
    public static final int INITIATIVECALL = 1;

    //version code
    public static final int versionCode = 2;
    public static final String channelCode = "100001";
    public static final String channelFlag = "1";
    public static final int pushMessage = 10000;
    public static final int RESULTCODE = 1111;


    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyTUfEd4cn/mMD++cm8YFR7PHXo5Vr8yKPaf1spTLSJDW0mRRSd3Ni8VmxNvwQeOwf+C1GMQb1nL5Eb0Zo+euust4+0Q/YaGKHmi8yOaoY+JeIKzjGqUilhUXqURTTf7j4eO9L2z63jIVMaTNQoT0DdVHTBGi6YaEBSezCXqz6zlN77uUGH2jf3K5f59XsLUNddEakQVJtZ7uS0SjDpBF1eW6QB8oYvOqXRsQKngYEBHtTJ6AL5j1H3B63t5rg1mMPcZeMF+CqSbtJ+C5sBUpKEeQLaIZb39cnkKayOXxKSfJFPpvgRUlbTJAITfKEcVOD2CLLuCwQgFg0YH7BlUetwIDAQAB";
    public static final String privateKey = "YOUR_PRIVATE_KEY";

    //====================oss 配置信息=====================================
    private String uploadToke = "token";//上传凭证
    //=============================================================
    private static ThreadPoolExecutor threadPool;

    //===============视频通话和车损===================
    private String address;
    private String latitude;
    private String longitude;

    private String vin;
    private String dealerCode;
    //========================================================================

    //queue
    static int maxSize = 200;//队列最大长度
    //peer set
    public static HashSet<String> peerSet = new HashSet<>();
    public static Map<String,String> peerStreamSet = new HashMap<>();

    private LoginBean loginBean;//登陆所需全数据

    /**
     * Private, so getInstance is the only way to create the shared instance.
     */
    private Config() {
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getUploadToke() {
        return uploadToke;
    }

    public void setUploadToke(String uploadToke) {
        this.uploadToke = uploadToke;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public static void setMaxSize(int maxSize) {
        Config.maxSize = maxSize;
    }

    public static int getMaxSize() {
        return maxSize;
    }

    public static void enhancePhotograph(){
        Config.WIDTH = 1280;
        Config.HRIGHT = 720;
    }

    public static void photographRecover(){
        Config.WIDTH = 640;
        Config.HRIGHT = 480;
    }

    /**
     * 存储应用全局的属性
     */
    public static Config config;

    /**
     * Creates the instance on first call and returns the same object after that.
     */
    public static Config getInstance() {
        if (config == null) {
            config = new Config();
        }

        return config;
    }

    private String userid;
    private String userName;
    private String hangupP;
    private String groupExt1;


    /**
     * Returns null when no user JSON is stored under USERMESSAGE. Otherwise it parses the stored
     * string into a LoginBean and caches it in loginBean, replacing any bean set earlier with
     * setLoginBean.
     */
    public LoginBean getLoginBean(Context mContext) {

        String json = SpUtils.getString(mContext,USERMESSAGE);
        Log.d(TAG, "getLoginBean: " + json);

        if(json == null){
            return null;
        }

        loginBean = GsonUtil.fromJson(LoginBean.class,SpUtils.getString(mContext,USERMESSAGE));

        return loginBean;
    }

    /**
     * 判断有无登陆信息
     * @param loginBean
     * @return
     */
    public boolean checkUserIsEmpty(LoginBean loginBean){
        // A null bean shows a re-login toast through the application context and reports true, so
        // callers can return early.
        if(loginBean == null){
            ToastUtils.showToast(VideoOptions.getAppInstance(),"用户信息异常，请重新登录");
            return true;
        }

        return false;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    /**
     * A null or empty cached id is reloaded from preferences with "" as the default. If
     * preferences also hold nothing, every call repeats the lookup and returns "".
     */
    public String getUserid() {
        if(userid == null || "".equals(userid)){
            this.userid = SpUtils.getInstance(VideoOptions.getAppInstance()).getString(Config.USERID,"");
        }
        return userid;
    }

    /**
     * Returns the shared instance so setters can be chained. Only the in-memory cache changes;
     * preferences are not written here.
     */
    public Config setUserId(String userId) {
        this.userid = userId;
        return config;
    }

    public String getUserName() {
        if(userName == null || "".equals(userName)){
            this.userName = SpUtils.getInstance(VideoOptions.getAppInstance()).getString(Config.USERNAME,"");
        }
        return userName;
    }

    public Config setUserName(String userName) {
        this.userName = userName;
        return config;
    }

    /**
     * Uses the same lazy preference fallback as getUserid, keyed by HANGUPP.
     */
    public String getHangupP() {
        if(hangupP == null || "".equals(hangupP)){

            this.hangupP = SpUtils.getInstance(VideoOptions.getAppInstance()).getString(Config.HANGUPP,"");
        }
        return hangupP;
    }

    public Config setHangupP(String hangupP) {
        this.hangupP = hangupP;
        return config;
    }

    public Config setGroupExt1(String groupExt1){
        this.groupExt1 = groupExt1;
        return config;
    }

    /**
     * Uses the same lazy fallback, keyed by GROUPEXT1.
     */
    public String getGroupExt1() {
        if(this.groupExt1 == null || "".equals(this.groupExt1)){
            this.groupExt1 = SpUtils.getInstance(VideoOptions.getAppInstance()).getString(Config.GROUPEXT1,"");
        }
        return groupExt1;
    }

    //    ==========================线程池======================================


    public synchronized static ExecutorService getThreadPool() {
        if (threadPool == null) {
            // Five core and five maximum threads over an unbounded LinkedBlockingQueue. At most
            // five tasks run at once, and further tasks wait in the queue without limit instead of
            // being rejected.
            threadPool = new ThreadPoolExecutor(5, 5, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return threadPool;
    }


    //读取本地

    public String load(Context cxt) {
        // Stays null when the file is missing or reading fails, so callers must handle a null
        // result.
        String content = null;
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            //获取文件中的数据
            in = cxt.openFileInput("PICCIMAGE");
            reader = new BufferedReader(new InputStreamReader(in));
            // Reads only the first line. save writes the JSON without line breaks, so one line
            // holds the whole map.
            content = reader.readLine();//读取数据
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader before the raw stream; the stream is closed again on its own in
            // case the reader was never created.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //扫尾工作
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    //写入本地文件
    public void save(Context cxt, String vaule) {

        FileOutputStream out = null;
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces any earlier content, so each save stores the complete map
            // rather than appending to it.
            out = cxt.openFileOutput("PICCIMAGE", Context.MODE_PRIVATE);
            //不存在的话会自动新建
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(vaule);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing the writer flushes its buffer. Skipping this would leave the
                    // buffered JSON unwritten.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //扫尾工作
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initImage(final Context cxt) {

        // The work runs on the shared pool, so the map is saved after this method returns. It
        // reads, changes and rewrites the same file as cleckImage.
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String load = load(cxt);
                Log.d(TAG, "run1: " + load);
                Map<String, String> userInfoMap = GsonUtil.fromJson(HashMap.class, load);

                // A missing file or failed parse starts from an empty map, so the first run still
                // saves every current path.
                if (userInfoMap == null) {
                    userInfoMap = new HashMap<>();
                }

                File file = new File(Constants.getRecordPath());
                if(file.exists()){
                    // listFiles returns null when the path cannot be listed; that case adds
                    // nothing. Its entries include subdirectories such as the crash folder, not
                    // just files.
                    File[] files = file.listFiles();
                    if(files != null){
                        for(File file2:files){
                            Log.d(TAG, "run2: " + file2.getPath());
                            Log.d(TAG, "run3: " + userInfoMap.get(file2.getPath()));

                            // Every current path is marked "1", and existing entries for paths no
                            // longer on disk are kept. For example, if the stored map holds a and
                            // the directory holds b, the result is a and b.
                            userInfoMap.put(file2.getPath(),"1");
                        }
                    }
                }

                Set<Map.Entry<String, String>> entries = userInfoMap.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("key:" + key + "---" + "value:" + value);
                }


                // The whole map is written back as one JSON line that load can read on the next
                // run.
                save(cxt, GsonUtil.toJson(userInfoMap));

            }
        });
    }

    //找到不存在的图片
    public void cleckImage(final Context cxt) {

        // Runs asynchronously on the shared pool. It reads the map written by initImage and
        // rewrites that same file.
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String load = load(cxt);
                Log.d(TAG, "run1: " + load);
                Map<String, String> map = GsonUtil.fromJson(HashMap.class, load);
                if (map == null) {
                    map = new HashMap<>();
                }
                Set<String> set = new HashSet<>();

                File file = new File(Constants.getRecordPath());
                if(file.exists()){
                    File[] files = file.listFiles();
                    if(files != null){
                        for(File file2:files){
                            Log.d(TAG, "run2: " + file2.getPath());
                            Log.d(TAG, "run3: " + map.get(file2.getPath()));


                            // Keeps a path only when it is on disk now and was marked "1" before.
                            // Files that appeared after initImage ran are left out.
                            if("1".equals(map.get(file2.getPath()))){
                                set.add(file2.getPath());
                            }
                        }
                    }

                    // Runs whenever the directory exists, even if listFiles returned null, so in
                    // that case the map becomes empty. If the directory is missing, the loaded map
                    // is saved back unchanged. For example, a stored map {a:1, b:1} with only b on
                    // disk becomes {b:1}.
                    map.clear();
                    for(String path:set){
                        map.put(path,"1");
                    }
                }



                Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("key:" + key + "---" + "value:" + value);
                }


                // Overwrites the stored map with the pruned one, replacing what initImage saved.
                save(cxt, GsonUtil.toJson(map));


            }
        });
    }

}
