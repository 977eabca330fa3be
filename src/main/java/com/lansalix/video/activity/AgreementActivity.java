/*
 * Reads the agreement from the bundle extra and lists its case fields as label-and-value lines in
 * one text view. When the bundle or the parcelable is missing, a no-information text is shown
 * instead. The back image only finishes the screen.
 */
package com.lansalix.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.bean.AgreementBean;

/**
 * Shows the loss-assessment agreement of a case (bundle extra "caseBean" holding the
 * AgreementBean under "argreement").
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_agreement);
        Bundle bundle = getIntent().getBundleExtra("caseBean");
        // The key is read exactly as spelled; a sender using a different key yields null and the
        // fallback text.
        AgreementBean bean = bundle != null ? bundle.getParcelable("argreement") : null;
        TextView content = findViewById(R.id.agreement_content);
        if (bean == null) {
            content.setText("无协议信息");
        } else {
            content.setText("报案号: " + bean.reportNo + "\n车牌号: " + bean.carCode + "\n被保险人: " + bean.insuredName
                    + "\n城市: " + bean.city + "\n出险时间: " + bean.accidentTime + "\n维修地点: " + bean.repairSite);
        }
        findViewById(R.id.detailsBack_img).setOnClickListener(v -> finish());
    }
}
