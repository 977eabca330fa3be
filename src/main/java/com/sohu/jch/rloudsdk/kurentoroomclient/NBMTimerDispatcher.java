/*
 * Polls a dispatcher URL for a list of proxy servers, pings them on a repeating timer, and fetches
 * an echo-cancellation mode from a sibling URL. All of this goes through one shared instance.
 * Callers set the host, the optional ping and timeout settings and a callback, then call
 * startDispatcher. That schedules one task, which fetches the AEC mode while it is not yet
 * positive and then the proxy list. A valid list starts checkProxies, which pings every proxy at
 * once and then every interval seconds until diposeDispatcher cancels both timers;
 * getFasterAddress and getAecMode read what those responses stored.
 */
package com.sohu.jch.rloudsdk.kurentoroomclient;

import android.os.Build;

import com.google.gson.Gson;
import com.sohu.jch.rloud.util.GsonUtil;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.https.AsyncHttpURLConnection;
import com.sohu.jch.rloud.util.https.NetPingController;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMWSAddress;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMAdapterResult;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMProxiesBean;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NBMTimerDispatcher {

    /**
     * Created on the first call to instance() and then reused, so state such as proxies and
     * aecmode persists across start and dispose.
     */
    private static NBMTimerDispatcher instance;
    private String host = null;
    /**
     * Used in two units: startDispatcher waits this many milliseconds before the first fetch,
     * while checkProxies repeats pings every interval*1000 ms. With the default of 300, the fetch
     * runs after 0.3 s and pings repeat every 300 s.
     */
    private int interval = 300;
    private int timeOut = 5;
    private ConnectCallBack connectCallBack;
    private Timer timer = null;
    private Timer checkPingTimer;
    private NBMProxiesBean proxies = null;
    private int pingThreadCount = 3,pingOutTime = 2,pingCount = 2;
    private int aecmode = 0;
    /**
     * Volatile because diposeDispatcher writes it from the caller while the HTTP response handler
     * reads it before starting pings.
     */
    private volatile boolean disposed = false;

    public static NBMTimerDispatcher instance() {
        if (instance == null) instance = new NBMTimerDispatcher();
        return instance;
    }

    public void setHost(String host, int interval) {
        this.interval = interval;
        this.host = host;
    }

    public void addConnectCallBack(ConnectCallBack connectCallBack) {
        this.connectCallBack = connectCallBack;
    }

    public void startDispatcher() {
        // A cancelled java.util.Timer cannot take new tasks, so any earlier timer is stopped and a
        // fresh one is created; calling start twice leaves only one pending fetch.
        checkStopTimer(timer);
        disposed = false;
        timer = new Timer();
        // One-shot: the fetch runs once per startDispatcher call, and repetition comes only from
        // the ping timer.
        timer.schedule(new ConnectTimerTask(host, timeOut), interval);
    }

    public void diposeDispatcher() {
        // Set before cancelling so that a proxy response arriving afterwards does not restart
        // pinging, although it can still deliver errors to the callback.
        disposed = true;
        checkStopTimer(timer);
        checkStopTimer(checkPingTimer);
    }


    public int getAecMode(){
        return this.aecmode;
    }

    //返回速度最快的代理,没有代理列表时返回null
    public NBMWSAddress getFasterAddress() {
        // Null until a proxy list has parsed, and null again if a later response fails to parse,
        // since each response overwrites proxies.
        return proxies != null ? proxies.getFasterProxy() : null;
    }

    public interface ConnectCallBack {
        void errorCallBack(String s);
    }

    private class ConnectTimerTask extends TimerTask {

        private String host;
        private int timeOut;
        private Gson gson;

        public ConnectTimerTask(String host, int timeOut) {
            this.host = host;
            this.timeOut = timeOut;
            this.gson = new Gson();
        }

        @Override
        public void run() {
            // Once a response sets aecmode to a positive option, later runs skip this request; a
            // value of zero or below keeps it asking on each start.
            if (aecmode <= 0) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("device", Build.MODEL);
                    // "proxies" is replaced before "proxy", so a host ending in "/proxies" becomes
                    // "/aecadapter" rather than "/aecadapteries".
                    String url = host.replaceAll("proxies", "aecadapter").replaceAll("proxy", "aecadapter");
                    AsyncHttpURLConnection connection = new AsyncHttpURLConnection(
                            AsyncHttpURLConnection.HTTPMETHOD.GET, url, null,
                            new AsyncHttpURLConnection.AsyncHttpEvents() {
                                @Override
                                public void onHttpError(String errorMessage) {
                                    // connectCallBack is called without a null check here and in
                                    // every other error path, so a callback must be registered
                                    // before startDispatcher.
                                    connectCallBack.errorCallBack(errorMessage);
                                }

                                @Override
                                public void onHttpComplete(String response) {
                                    NBMAdapterResult result = GsonUtil.getObj(response, NBMAdapterResult.class);
                                    // A response that cannot be parsed into a result is reported
                                    // as an error.
                                    if (result == null) {
                                        connectCallBack.errorCallBack("Invalid adapter result!");
                                        return;
                                    }
                                    aecmode = result.getOption();
                                }
                            }, timeOut, params
                    );
                    connection.send();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // The proxy-list request is sent whatever happens to the AEC request; the two run
            // independently.
            try {
                AsyncHttpURLConnection connection = new AsyncHttpURLConnection(
                        AsyncHttpURLConnection.HTTPMETHOD.GET, host, null,
                        new AsyncHttpURLConnection.AsyncHttpEvents() {
                            @Override
                            public void onHttpError(String errorMessage) {
                                connectCallBack.errorCallBack(errorMessage);
                            }

                            @Override
                            public void onHttpComplete(String response) {
                                proxies = GsonUtil.getObj(response, NBMProxiesBean.class);
                                NBMLogCat.debug("dispatcher result : " + response);
                                // A parse failure and a list without proxies are both reported as
                                // errors; a valid list is pinged only while the dispatcher has not
                                // been disposed.
                                if (proxies == null || proxies.getProxies() == null){
                                    connectCallBack.errorCallBack("No proxy to connect!");
                                }else if (!disposed) checkProxies();
                            }
                        }, timeOut);
                connection.send();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    //ping集群,记录最优的一个
    private void checkProxies() {
        // Any earlier ping timer is cancelled so that repeated proxy responses never leave two
        // ping loops running.
        checkStopTimer(checkPingTimer);
        checkPingTimer = new Timer();
        checkPingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try{
                    // The ping settings are read again on every tick, so changes made through the
                    // setters are passed on at the next round.
                    NetPingController controller = NetPingController.getInstance(pingThreadCount,pingOutTime);
                    for (NBMWSAddress addr : proxies.getProxies()) {
                        controller.threadPing(addr.getHost(), addr, pingCount);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    connectCallBack.errorCallBack(e.getMessage());
                }
            }
        },0,interval*1000);
    }

    /**
     * cancel drops the scheduled tasks and purge clears them from the queue; a null timer is
     * ignored, so this can run before any timer exists.
     */
    private void checkStopTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public void setPingThreadCount(int pingThreadCount) {
        this.pingThreadCount = pingThreadCount;
    }

    public void setPingOutTime(int pingOutTime) {
        this.pingOutTime = pingOutTime;
    }

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }

    /**
     * Read only when a timer is scheduled, so a change applies from the next startDispatcher or
     * the next proxy response.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Read when startDispatcher builds the task, so a change affects only the next start.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
