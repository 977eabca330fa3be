/*
 * Decides, when a task's number is about to be called, whether the caller must first fetch a
 * virtual number or may dial the stored number directly. The choice is reported through
 * onCallPhoneListener. needRefresh is a pure static function of the insurer code, the last fetch
 * time, the loss time and the current time. That lets it be called or tested without the
 * singleton.
 */
package com.callavex.dimapp.busi_claim.viewmodel.callPhone;

/**
 * 平安的任务不给车主真实号码，要先取虚拟号（有效期内可重复用）。拨号前判断：
 * 平安任务、出险 30 天内、虚拟号没取过或已过期（取号后 24 小时），先取虚拟号（onRefrshCurrentTask），
 * 其余直接拨打（onCallMobile）。
 */
public class PingAnCallPhoneManager {

    /**
     * 平安保险公司代码
     */
    public static final String PAIC = "paic";
    /**
     * 虚拟号有效期
     */
    private static final long VIRTUAL_NUMBER_VALID = 24 * 60 * 60 * 1000L;
    /**
     * 出险后可取虚拟号的天数
     */
    private static final long VIRTUAL_NUMBER_LOSS_DAYS = 30 * 24 * 60 * 60 * 1000L;

    private static PingAnCallPhoneManager mSingleton;

    private PingAnCallPhoneManager() {
    }

    public static PingAnCallPhoneManager getInstance() {
        if (mSingleton == null) {
            synchronized (PingAnCallPhoneManager.class) {
                if (mSingleton == null) {
                    mSingleton = new PingAnCallPhoneManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * @param insureCode      保险公司代码
     * @param mobile          当前号码（可能是上次取的虚拟号）
     * @param paicRefreshTime 上次取虚拟号的时间，0 为没取过
     * @param lossTime        出险时间，0 为不知道
     */
    public void call(String insureCode, String mobile, long paicRefreshTime, long lossTime, onCallPhoneListener listener) {
        // With no listener there is nowhere to report either branch, so nothing happens.
        if (listener == null) {
            return;
        }
        if (needRefresh(insureCode, paicRefreshTime, lossTime, System.currentTimeMillis())) {
            listener.onRefrshCurrentTask();
        } else {
            listener.onCallMobile(mobile);
        }
    }

    /**
     * 是否要先取虚拟号
     */
    public static boolean needRefresh(String insureCode, long paicRefreshTime, long lossTime, long now) {
        // Only the exact lowercase code "paic" can lead to a refresh; null and every other insurer
        // dial directly.
        if (!PAIC.equals(insureCode)) {
            return false;
        }
        // An unknown loss time (0) never blocks a refresh. Example: a loss 31 days ago returns
        // false whatever the fetch time, while exactly 30 days still continues, because the test
        // is strictly greater.
        if (lossTime > 0 && now - lossTime > VIRTUAL_NUMBER_LOSS_DAYS) {
            return false;
        }
        // Example: a number fetched 23 hours ago gives false, so the stored number is dialed. One
        // fetched exactly 24 hours ago gives true and is fetched again.
        return paicRefreshTime <= 0 || now - paicRefreshTime >= VIRTUAL_NUMBER_VALID;
    }

    public interface onCallPhoneListener {
        /**
         * 先取虚拟号，再拨打
         */
        void onRefrshCurrentTask();

        /**
         * 直接拨打这个号码
         */
        void onCallMobile(String mobile);
    }
}
