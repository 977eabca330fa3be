/*
 * Builds the claims home screen: initView reads the user's function codes once and shows the claim
 * and loss-assessment sections only when each section's two required codes are both present. It
 * also fills a two-column grid with three after-sales entries and routes every tap to an ARouter
 * path. The avatar shortcut and its red dot depend on a flag that is kept in the fragment
 * arguments and re-read from them in initView. A write-off tap may first show a one-time dealer
 * notice and set the current dealer on the server before navigating.
 */
package com.callavex.dimapp.busi_claim.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.AftermarkItemBean;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.AftermarketItemAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.SpUtils;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 理赔模块的首页
 */
public class ClaimSettlementHomeFragment extends BaseFragment {

    /**
     * Key under which the constructor stores the avatar flag and initView reads it back.
     */
    private static final String KEY_SHOW_LEFT_MINE = "showLeftMine";

    /**
     * Set through the one-argument constructor and kept in the arguments; when false, the avatar
     * stays in its layout state and the red dot is never changed.
     */
    private boolean mIsShowLeftMine = false;

    private View mMineIcon; //我的头像

    private ImageView mMineHasNewImgIcon; //是否有新消息图标

    //理赔权限
    private TextView mClaimTitle; //展示理赔标题 推修权限+在途失踪接口都有才显示
    private TextView mTroubleTitle; //展示定损标题 定损权限+定损查询接口都有才显示
    private View mClaimView; //理赔线
    private View mTroubleView; //定损线

    private TextView mAftermarketTitle; //售后功能服务

    private RecyclerView mServiceRecyclerview; //售后服务子项列表

    /**
     * Kept in a field so the confirm listener can cancel the dialog it belongs to; it is replaced
     * each time the notice is shown.
     */
    private CommonAlertDialog mDialog;

    /**
     * 供系统重建时使用
     */
    public ClaimSettlementHomeFragment() {
        // Delegating means the argument bundle carries the key in this case too.
        this(false);
    }

    /**
     * The flag goes both to the field and to the bundle; initView overwrites the field from the
     * bundle, so the bundle value is what decides.
     */
    public ClaimSettlementHomeFragment(boolean mIsShowLeftMine) {
        this.mIsShowLeftMine = mIsShowLeftMine;
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_LEFT_MINE, mIsShowLeftMine);
        setArguments(args);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.claim_settlement_home_fragment;
    }

    @Override
    protected void initView(View view) {
        // Records a page view each time the view is built.
        StatisticsManager.pageStatistic("售后首页");
        // If this is null, the whole permission block below is skipped: the section titles keep
        // their layout visibility and the grid gets no adapter.
        List<String> functions = UserManager.getInstance().userFunctions();


        // Sizes the placeholder to the status bar height, and is skipped when the layout has no
        // such view.
        View statusBar = view.findViewById(R.id_2.mViewStatusBar);
        if(statusBar != null){
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = AppUtil.getStateBarHeight();
            statusBar.setLayoutParams(params);
        }
        mMineIcon = view.findViewById(R.id_2.claim_home_user);
        mMineHasNewImgIcon = view.findViewById(R.id_2.new_message_txt);
        mIsShowLeftMine = getArguments().getBoolean(KEY_SHOW_LEFT_MINE);
        if (mIsShowLeftMine) {
            mMineIcon.setVisibility(View.VISIBLE);
            // Opening the personal page also hides the red dot.
            mMineIcon.setOnClickListener((View) -> {
                ARouter.getInstance().build("/mine/MineActivity").navigation();
                showPersonIconNewMsg(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(View);
            });
        }

        //权限控制
        mClaimTitle = view.findViewById(R.id_2.claim_title);
        mTroubleTitle = view.findViewById(R.id_2.trouble_claim_title);
        mClaimView = view.findViewById(R.id_2.claim_view);
        mTroubleView = view.findViewById(R.id_2.trouble_claim_view);
        mAftermarketTitle = view.findViewById(R.id_2.service_title);
        mServiceRecyclerview = view.findViewById(R.id_2.recyclerView);
        // Two columns, so the three entries fill one full row and half of a second.
        mServiceRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 2));

        // 权限控制：
        if(null != functions){
            // RF+  推修权限 + 在途失踪
            if (functions.contains("pushRepair_authority") && functions.contains("accidentCarTrace")) {
                mClaimTitle.setVisibility(View.VISIBLE);
                mClaimView.setVisibility(View.VISIBLE);
            }
            // RF+  定损
            if (functions.contains("fixedLoss_authority") && functions.contains("assessmentQuery")) {
                mTroubleTitle.setVisibility(View.VISIBLE);
                mTroubleView.setVisibility(View.VISIBLE);
            }

            // 售后服务项写死
            List<AftermarkItemBean> itemBeans = new ArrayList<>();
            // The first argument is the id that onItemChildClick switches on, so changing it here
            // needs the matching case there.
            itemBeans.add(new AftermarkItemBean("writeoff","权益核销",
                    R.drawable.after_service_coupon_icon));
            itemBeans.add(new AftermarkItemBean("maintenance","保养取送车",
                    R.drawable.after_maintenance_icon));
            itemBeans.add(new AftermarkItemBean("shopClue","售后进店提醒",R.drawable.after_setvice_gostore));

            if(itemBeans.size() > 0){
                AftermarketItemAdapter adapter = new AftermarketItemAdapter(itemBeans);
                mServiceRecyclerview.setAdapter(adapter);
                // Child clicks, not item clicks, are listened to, so only views the adapter
                // registers as clickable children report taps.
                adapter.setOnItemChildClickListener(this::onItemChildClick);
            }else{
                mAftermarketTitle.setVisibility(View.GONE);
                mServiceRecyclerview.setVisibility(View.GONE);
            }
        }

        // All five entry points share onClick, which filters out rapid repeat taps before
        // navigating.
        view.findViewById(R.id_2.claim_no_flow).setOnClickListener((View) -> onClick(View));
        view.findViewById(R.id_2.claim_search_task).setOnClickListener((View) -> onClick(View));
        view.findViewById(R.id_2.case_task).setOnClickListener((View) -> onClick(View));
        view.findViewById(R.id_2.no_push_task).setOnClickListener((View) -> onClick(View));
        view.findViewById(R.id_2.trouble_claim_settmt).setOnClickListener((View) -> onClick(View));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Looks up the tapped bean by its position in the adapter's data and acts only for taps on
     * item_view; an id with no matching case does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<AftermarkItemBean> itemBeans = adapter.getData();
        String id = itemBeans.get(position).getId();
        switch (view.getId()){
            case R.id_2.item_view:
                switch (id){
                    case "writeoff": //核销
                        onClickWriteoff();
                        break;
                    case "shopClue": //进店提醒
                        ARouter.getInstance().build("/claim/AftermarketClueActivity").navigation();
                        break;
                    case "maintenance": //保养取送车
                        ARouter.getInstance().build("/claim/MaintenanceMainActivity").navigation();
                        break;
                }
                break;
        }
    }

    // 点击核销
    private void onClickWriteoff(){
        // With more than one dealer code the current dealer is set on the server before
        // navigating; a null, empty or single-entry list goes straight to the write-off page.
        List<String> list = UserManager.getInstance().getDealersCodesList();
        if(list != null && list.size() > 1){
            // 判断是否首次点击
            boolean isShowDialog = SpUtils.getBoolean("is_show_delear_info",false);
            // The notice appears only until it is confirmed once, because the stored preference
            // defaults to false and is set to true on confirm.
            if(!isShowDialog){
                // 弹出对话框切换默认经销商
                mDialog = DialogUtil.showAlertDialog(mActivity,
                        "当前选择的经销商：" + UserManager.getInstance().getDealersName()
                        + "\n如需更改请至我的页面，点击头像进入个人中心后更换经销商。", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saved before the request is made, so the notice does not come back even
                        // if setting the dealer fails.
                        SpUtils.saveBoolean("is_show_delear_info", true);
                        mDialog.cancle();
                        onSetCurrentDelear();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }else{
                onSetCurrentDelear();
            }

        }else{
            toJumpWriteOff();
        }
    }

    // 设置默认经销商
    private void onSetCurrentDelear() {
        // Navigation happens only on success; on failure the server message is shown and the user
        // stays here.
        AftermarketRepositoryManager.getInstance().setCurrentDelear(new ICallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, BaseResponse data) {
                toJumpWriteOff();
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtil.show(mActivity, msg);
            }
        });
    }

    // 跳转核销页面
    private void toJumpWriteOff(){
        ARouter.getInstance().build("/claim/WriteoffMainActivity").navigation();
    }

    /**
     * On a rapid repeat tap the click is still tracked, but the method returns before navigating.
     */
    private void onClick(View view) {
        // 防快速点击
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id_2.claim_no_flow: //待流转列表
                ARouter.getInstance().build("/claim/ClaimMainListActivity").navigation();
                break;
            case R.id_2.claim_search_task: //出险寻车
                ARouter.getInstance().build("/claim/ClaimArriveMainListActivity").navigation();
                break;
            case R.id_2.case_task://提交报案任务
                // Only the case-list entry records an extra analytics event before navigating.
                StatisticsManager.eventStatistic("PushRepair_CaseListClick");
                ARouter.getInstance().build("/claim/ClaimCaseListActivity").navigation();
                break;
            case R.id_2.no_push_task: //未推修线索
                ARouter.getInstance().build("/claim/ClaimTaskListActivity").navigation();
                break;
            case R.id_2.trouble_claim_settmt:// 定损
                ARouter.getInstance().build("/claim/SettlementClaimMainActivity").navigation();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置左上角头像红点显示
     */
    public void showPersonIconNewMsg(boolean isShowNewMsg) {
        // Calls made before initView has found the view are ignored.
        if (mMineHasNewImgIcon == null) return;
        if (mIsShowLeftMine) {
            if (isShowNewMsg) {
                mMineHasNewImgIcon.setVisibility(View.VISIBLE);
            } else {
                mMineHasNewImgIcon.setVisibility(View.GONE);
            }
        }
    }
}
