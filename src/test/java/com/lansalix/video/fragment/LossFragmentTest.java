/*
 * Drives the case form against a local backend. An assessment started through VideoOptions with a
 * JSON info launches MainVideoActivity, and the test builds that activity from the captured intent
 * and submits it with bad input, then with good input. The survey server's task list shows whether
 * a case was made, and the application's started-activity queue shows whether the form moved on.
 * Both assessments share the same info and survey server, so the second form depends on what the
 * first left behind in the install.
 */
package com.lansalix.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import standin.backend.BackendServer;
import standin.backend.VideoArea;
import standin.backend.VideoSurveyServer;

/**
 * The case form's checks: a report number that is not 22 characters long, or an initiator phone
 * that is not 11 digits, keeps the case from being created. The form of a second assessment in
 * the same install signs in with the user id the first one saved, and creates a 物损 case.
 */
@RunWith(RobolectricTestRunner.class)
public class LossFragmentTest {

    /**
     * Set once in startBackend. Its host port and public key go into the assessment info, and its
     * task list shows whether a case reached it.
     */
    private static VideoSurveyServer survey;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
        survey = VideoArea.latest().survey();
    }

    @Test
    public void aWrongReportNumberOrPhoneCreatesNoCaseAndASecondFormSignsIn() throws Exception {
        JsonObject info = new JsonObject();
        info.addProperty("userId", "D001_video");
        info.addProperty("ip", survey.getHostPort());
        info.addProperty("videoIp", survey.getHostPort());
        info.addProperty("publicKey", survey.getPublicKey());
        info.addProperty("reportNo", "RDAA202631000000000");
        info.addProperty("plateNo", "沪A12345");
        info.addProperty("address", "上海市浦东新区世纪大道100号");
        // The info is handed over as JSON text. Robolectric does not build the launched activity
        // by itself, so the test takes the started intent from the application and builds the
        // activity from it.
        VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(info.toString());
        MainVideoActivity main = Robolectric.buildActivity(MainVideoActivity.class,
                await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        EditText name = main.findViewById(R.id.LicensePersonName_Ed);
        // The form is filled in asynchronously. A click before the name shows would test an empty
        // form instead of the report-number check.
        await(() -> name.getText().length() > 0 ? name : null);

        // The report number in the info is 19 characters long, short of the 22 the form needs, so
        // this click must be refused with the report-number toast.
        main.findViewById(R.id.videoLoss_Tv).performClick();
        assertEquals("报案号不正确!", ShadowToast.getTextOfLatestToast());

        EditText reportNo = main.findViewById(R.id.ReportNo_Ed);
        // At 22 characters the report number now passes, so the 10-digit phone, one short of 11,
        // is what gets refused.
        reportNo.setText("RDAA2026310000000001AB");
        ((EditText) main.findViewById(R.id.LicensePersonPhone_Ed)).setText("1380000000");
        main.findViewById(R.id.videoLoss_Tv).performClick();
        assertEquals("请填写发起人电话!", ShadowToast.getTextOfLatestToast());
        // Nothing is expected to appear, so await can't be used here. The loop gives any stray
        // case request about a second to arrive before the counts are checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, survey.getTasks().size());
        // No activity was started, so the form stayed open after both refusals.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(info.toString());
        MainVideoActivity second = Robolectric.buildActivity(MainVideoActivity.class,
                await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        EditText secondName = second.findViewById(R.id.LicensePersonName_Ed);
        await(() -> secondName.getText().length() > 0 ? secondName : null);
        assertEquals("演示定损员", secondName.getText().toString());

        // A case of type 物损 (the third choice) is created with case type "2".
        ((EditText) second.findViewById(R.id.ReportNo_Ed)).setText("RDAA2026310000000002AB");
        second.findViewById(R.id.caseType_Tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.WuSun_Tv).performClick();
        second.findViewById(R.id.videoLoss_Tv).performClick();
        // Only the first task is taken, since the earlier clicks created none.
        JsonObject task = await(() -> survey.getTasks().isEmpty() ? null : survey.getTasks().get(0));
        assertEquals("2", task.get("caseType").getAsString());
    }

    /**
     * Returns the supplier's first non-null value. It tries once at once, then up to 100 more
     * times 100 ms apart, idling the main looper before each try, so about 10 seconds pass before
     * assertNotNull fails the test. The supplier is not called again once it yields, which matters
     * for getNextStartedActivity because that call removes the intent it returns.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 100 && v == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }
}
