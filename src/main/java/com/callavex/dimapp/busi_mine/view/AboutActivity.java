/*
 * Shows the built version name and lets the user check for an update by hand. A click first passes
 * a fast-click guard, then shows a progress dialog and hands the check to VersionManager. Its
 * callback always dismisses the dialog and only speaks up itself when no update is needed.
 */
package com.callavex.dimapp.busi_mine.view;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.BuildConfig;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.file.version.IVersionStep;
import com.callavex.dimapp.main.repository.file.version.VersionManager;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.ToastUtil;

/**
 * 关于（路由 /mine/AboutActivity，无参数）：显示当前版本，手动检查更新。
 * The check is VersionManager's: a proposed or forced update shows its dialog; with none the
 * screen says the version is the newest; a failure is already shown by VersionManager.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.mine_activity_about;
    }

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("关于");
        TextView versionTxt = findViewById(R.id.about_version_txt);
        // The text comes from the build's VERSION_NAME, so it always matches the installed build.
        versionTxt.setText("版本号：V" + BuildConfig.VERSION_NAME);
        findViewById(R.id.about_check_version).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        setStaticsPageTitle(false, "我-关于");
    }

    private void onClick(View view) {
        // A repeated fast click is still reported to the tracker but starts no second check.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.about_check_version) {
            showProgress();
            VersionManager.getInstance().checkAppVersion(new IVersionStep() {
                @Override
                public void doNext(boolean isDoNext, boolean isNormal) {
                    // The dismiss comes before the flag test, so the progress dialog closes
                    // whatever the outcome.
                    dismissProgress();
                    // Only when both flags are true does this screen show the up-to-date message.
                    // Every other combination is left to VersionManager's own dialog or error.
                    if (isDoNext && isNormal) {
                        ToastUtil.show(AboutActivity.this, "当前已是最新版本");
                    }
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
