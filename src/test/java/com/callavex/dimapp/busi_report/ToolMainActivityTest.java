/*
 * Builds the tools hub and checks its action-bar title and the two tool entries' labels.
 */
package com.callavex.dimapp.busi_report;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.view.ToolMainActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tools hub opened by the Mine tool cell lists the OCR scan and the repair tool.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolMainActivityTest {

    @Test
    public void showsTheTwoTools() {
        // setup() takes the activity through create, start and resume, so its views have their
        // texts before they are read.
        ToolMainActivity activity = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertEquals("工具", ((CustomActionBar) activity.findViewById(R.id.topNavBar)).getTitle());
        assertEquals("证件识别", ((TextView) activity.findViewById(R.id.tool_ocr)).getText().toString());
        assertEquals("维修小工具", ((TextView) activity.findViewById(R.id.tool_repair)).getText().toString());
    }
}
