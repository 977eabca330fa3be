/*
 * Collects a feedback title and description and posts them, together with the logged-in user's
 * code and mobile number, to the suggestion save endpoint. The submit handler validates the input
 * in order: title present, content present, then content at least 15 characters. Only the first
 * failure is shown. On success it toasts and closes, and on failure it shows the server message.
 * For logged-in users, a right-hand action bar text opens a Flutter page listing earlier feedback,
 * passing the same identifying parameters.
 */
package com.callavex.dimapp.busi_mine.view;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * describe：意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText mFeedBackTitle;
    private ClearEditText mFeedBackContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.feedback_layout;
    }

    @Override
    protected void mInitView() {
        mFeedBackTitle = findViewById(R.id_2.title);
        mFeedBackContent = findViewById(R.id_2.content);
        // The "my questions" entry is only added for logged-in users, so onClick is only
        // registered in that case.
        if (UserManager.getInstance().isLogined()) {
            CustomActionBar customActionBar = findViewById(R.id_2.topNavBar);
            customActionBar.setRightTxt("我的问题").setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        findViewById(R.id_2.feedback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = mFeedBackTitle.getText().toString();
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.show(FeedBackActivity.this, "请输入反馈标题");
                    // Every early return still reports the click to analytics, just like the
                    // success path.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String content = mFeedBackContent.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show(FeedBackActivity.this, "请输入反馈内容描述");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // String.length counts UTF-16 code units, so a 14-character description is
                // rejected and a 15-character one passes.
                if (content.length() < 15) {
                    ToastUtil.show(FeedBackActivity.this, "反馈内容不少于15字");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showProgress();
                Map<String, Object> params = new HashMap<>();
                // The title is sent under "description" and the body under "content".
                params.put("description", title);
                params.put("content", content);
                params.put("funcName", "YCTB");
                params.put("userCode", UserManager.getInstance().getUserCode());
                params.put("telephoneNo", UserManager.getInstance().getLoginMobile());
                NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP,
                        "app/suggestion/save", params, new ICallBack<String>() {
                            @Override
                            public void onSuccess(BaseResponse response, String data) {
                                // Both callbacks dismiss the progress dialog shown before the
                                // request, and only success closes the screen.
                                FeedBackActivity.this.dismissProgress();
                                ToastUtil.show("反馈成功");
                                FeedBackActivity.this.finish();
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                FeedBackActivity.this.dismissProgress();
                                ToastUtil.show(FeedBackActivity.this, message);
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        // Only the action bar's right text is handled here, and it is only clickable for logged-in
        // users.
        if (i == R.id_2.right_txt) {
            Map<String, Object> params = new HashMap<>();
            params.put("funcName", "YCTB");
            params.put("telephoneNo", UserManager.getInstance().getLoginMobile());
            params.put("userCode", UserManager.getInstance().getUserCode());
            ARouter.getInstance()
                    .build("/dimapp/FlutterEngineActivity")
                    .withString("route", "feedback")
                    .withSerializable("param", (Serializable) params)
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
