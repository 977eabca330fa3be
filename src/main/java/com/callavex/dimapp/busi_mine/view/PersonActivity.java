/*
 * Shows the signed-in user's code, name, phone number and current dealer, all read from
 * UserManager. Taps on the dealer, post-permission and phone rows open other screens through
 * ARouter routes. The activity listens on EventBus from mInitView until onDestroy. A "dealer"
 * string event, which SelectDelearListActivity posts, makes it re-read the dealer name.
 */
package com.callavex.dimapp.busi_mine.view;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/PersonActivity")
public class PersonActivity extends BaseActivity {

    TextView userCenterUserName;
    TextView userCenterPeopleName;
    TextView userCenterPhoneNo;
    TextView userCenterDealerName;

    @Override
    protected void mInitView() {
        // Registration happens here and unregistration in onDestroy, so the dealer-name update
        // only arrives while the activity exists.
        EventBus.getDefault().register(this);
        CustomActionBar topNavBar = (CustomActionBar) findViewById(R.id.topNavBar);
        topNavBar.setTitle("个人中心");
        userCenterUserName = (TextView) findViewById(R.id.user_center_user_name);
        userCenterPeopleName = (TextView) findViewById(R.id.user_center_people_name);
        userCenterPhoneNo = (TextView) findViewById(R.id.user_center_phone_no);
        userCenterDealerName = (TextView) findViewById(R.id.user_center_dealer_name);

        findViewById(R.id.delear_view).setOnClickListener(this::onClick);
        findViewById(R.id.user_center_post_permission).setOnClickListener(this::onClick);
        userCenterPhoneNo.setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.person_center_layout;
    }

    @Override
    protected void initData() {
        userCenterUserName.setText(UserManager.getInstance().getUserCode());
        userCenterPeopleName.setText(UserManager.getInstance().userName());
        // The phone number is set only when both the user info and its user bean are present;
        // otherwise the field keeps its layout text.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            UserInfo.UserBean user = userInfo.getUser();
            if (user != null) {
                userCenterPhoneNo.setText(StringUtil.getTxtString(user.getLoginMobile()));
            }

        }

        userCenterDealerName.setText(UserManager.getInstance().getDealersName());

    }

    /**
     * Runs on the main thread because it writes to a TextView. Every other string event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if ("dealer".equals(event)) {
            userCenterDealerName.setText(UserManager.getInstance().getDealersName());
        }

    }

    public void onClick(View v) {
        // A tap that ClickUtil rejects as too fast is still tracked for analytics, but it does not
        // navigate.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.delear_view) {
            ARouter.getInstance().build("/mine/SelectDelearListActivity").navigation();
        } else if (id == R.id.user_center_post_permission) {
            ARouter.getInstance().build("/mine/RolePermisionListActivity").navigation();
        } else if (id == R.id.user_center_phone_no) {
            ARouter.getInstance().build("/mine/UnBindActivity").navigation();
        }
        // A normal tap is tracked once, after its navigation starts.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
