/*
 * Extends the one-to-one call screen. It takes the case and the seat from its intent, times the
 * talk from the first remote peer update, and builds one result record when the screen finishes or
 * is destroyed. The reported flag makes finish and onDestroy share a single report, whichever runs
 * first. The screen also registers itself with the activity manager and, as its last teardown
 * step, has the manager finish every screen it tracks.
 */
package com.lansalix.video.video;

import android.os.Bundle;
import android.text.TextUtils;

import com.lansalix.video.VideoOptions;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoResultBean;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.MyActivityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The video loss-assessment call with a seat (room type Config.VIDEOFEEROOM): the one-to-one
 * call screen, which on its end hands the assessment's result to the host app through
 * VideoOptions and closes the module's screens. Extras besides NBMVideoActivity's: "caseBean"
 * (the case, with incomingCallTime/answerTime/waitSeconds set by the waiting screen), "zuoxiId"
 * and "zuoxiName" (the seat).
 */
public class NBMVideoFeeActivity extends NBMVideoActivity {

    private UnfinishedCaseListBean.CaseListBean caseBean;
    private String seatId;
    private String seatName;
    /** When the seat's picture came, 0 until then. */
    private long talkStart;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are already set while the base classes'
        // onCreate runs.
        caseBean = getIntent().getParcelableExtra("caseBean");
        seatId = getIntent().getStringExtra("zuoxiId");
        seatName = getIntent().getStringExtra("zuoxiName");
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().pushActivity(this);
    }

    @Override
    public void updateRemotePeerTv(String peer) {
        super.updateRemotePeerTv(peer);
        // Only the first update counts; later peer changes keep the original start time.
        if (talkStart == 0) {
            talkStart = System.currentTimeMillis();
        }
    }

    @Override
    public void finish() {
        // Reports before finishing. onDestroy calls report too, and the flag turns that second
        // call into a no-op.
        report();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        report();
        MyActivityManager.getInstance().popActivity(this);
        super.onDestroy();
        // Runs after the base teardown and closes the other tracked screens, once this one has
        // left the manager's stack.
        MyActivityManager.getInstance().finishAllActivity();
    }

    /** Sends the result once: the case, the seat, the times and the durations. */
    private void report() {
        if (reported) {
            return;
        }
        // The flag is set before the record is built, so a failure below leaves no second attempt.
        reported = true;
        long end = System.currentTimeMillis();
        VideoResultBean result = new VideoResultBean();
        Config config = Config.getInstance();
        LoginBean login = config.getLoginBean(this);
        // Formats in the device's default time zone; the locale only affects how the text is
        // rendered.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (caseBean != null) {
            result.setReportNo(caseBean.caseNumber);
            result.setPlateNo(caseBean.carNumber);
            result.setAccidentType(caseBean.caseType);
            result.setAccidentLocation(caseBean.address);
            // Falls back to caseDesc when accident is null or empty.
            result.setAccidentReason(TextUtils.isEmpty(caseBean.accident) ? caseBean.caseDesc : caseBean.accident);
            result.setIncomingCallTime(time(format, caseBean.incomingCallTime));
            result.setAnswerTime(time(format, caseBean.answerTime));
            result.setWaitSeconds(parseInt(caseBean.waitSeconds));
        }
        result.setVin(config.getVin());
        result.setDealerCode(config.getDealerCode());
        result.setSupportStaffWorkNo(seatId);
        result.setSupportStaffName(seatName);
        if (login != null) {
            result.setAcWorkNo(login.userId);
            result.setAcWorkName(login.userName);
        }
        result.setAssessmentTime(format.format(new Date(end)));
        // Whole seconds, truncated: a talk from 10,000 ms to 75,500 ms gives 65, and 0 is sent if
        // no peer update ever arrived.
        result.setOncallSeconds(talkStart == 0 ? 0 : (int) ((end - talkStart) / 1000));
        VideoOptions.getOptionsInstance().videoTaken(result);
    }

    /**
     * Turns a millisecond string into formatted text. A null or non-numeric input fails the parse
     * and is returned unchanged, so such a value passes through as it is.
     */
    private static String time(SimpleDateFormat format, String millis) {
        try {
            return format.format(new Date(Long.parseLong(millis)));
        } catch (RuntimeException e) {
            return millis;
        }
    }

    /**
     * Any value that cannot be parsed, null included, becomes 0 instead of failing the report.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
