package com.callavex.dimapp.busi_mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.util.BrandUtil;
import com.callavex.dimapp.busi_mine.view.custom.BrandView;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.custom.BottomNavigationActivity;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.item.IIconTitleCellAction;
import com.callavex.lib_core.widget.item.IconTitleCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MineFragment extends BaseFragment implements IIconTitleCellAction, View.OnClickListener {
    private BrandView mBrandView;
    private TextView mUserName;
    private TextView mMobile;
    /**
     * 设置
     */
    public static final int SettingCellType = 100;
    /**
     * 关于
     */
    public static final int AboutCellType = 101;
    /**
     * 推送
     */
    public static final int PushCellType = 102;
    /**
     * 工具
     */
    public static final int ToolCellType = 103;
    /**
     * 学院
     */
    public static final int InstituteCellType = 104;
    private IconTitleCell mSettingCell;
    private IconTitleCell mAboutCell;
    private IconTitleCell mPushMsgCell;
    private IconTitleCell mToolCell;
    private IconTitleCell mInstituteCell;
    private RelativeLayout llOrderViewMine;
    private ImageView mIsNewIcon;
    private View mChatParentView;
    private ImageView mIsNewChatMsgIcon;

    @Override
    protected int
    getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView(View rootView) {
        StatisticsManager.pageStatistic("我的首页");
        mBrandView = rootView.findViewById(R.id.ivUserIconMine);
        mUserName = rootView.findViewById(R.id.tvUserNameMine);
        mMobile = rootView.findViewById(R.id.tvMobileMine);

        mSettingCell = rootView.findViewById(R.id.cellSettingFuction);
        mSettingCell.setCellType(SettingCellType);
        mSettingCell.setCellAction(this);

        mAboutCell = rootView.findViewById(R.id.cellAboutFuction);
        mAboutCell.setCellType(AboutCellType);
        mAboutCell.setCellAction(this);

        mPushMsgCell = rootView.findViewById(R.id.cellPushFuction);
        mPushMsgCell.setCellType(PushCellType);
        mPushMsgCell.setCellAction(this::cellClicked);

        mToolCell = rootView.findViewById(R.id.cellToolFuction);
        mToolCell.setCellType(ToolCellType);
        mToolCell.setCellAction(this::cellClicked);

        mInstituteCell = rootView.findViewById(R.id.cellInFuction);
        mInstituteCell.setCellType(InstituteCellType);
        mInstituteCell.setCellAction(this::cellClicked);

        llOrderViewMine = rootView.findViewById(R.id.llOrderViewMine);
        llOrderViewMine.setOnClickListener(this);

        mIsNewIcon = rootView.findViewById(R.id.is_new_message_txt);
        View messageItem = rootView.findViewById(R.id.message_item);
        if (UserManager.getInstance().isAppConfig()) {
            messageItem.setVisibility(View.GONE);
        } else {
            onRequestUnRead();
        }
        messageItem.setOnClickListener(this::onClick);
        rootView.findViewById(R.id.llUser).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.order_topay).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.order_sucess).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.order_fail).setOnClickListener(this::onClick);

        mChatParentView = rootView.findViewById(R.id.message_chat_item);
        mIsNewChatMsgIcon = rootView.findViewById(R.id.is_new_chat_message_txt);
        mChatParentView.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        List<Integer> drawableList = new ArrayList<>();
        Set<String> userBrands = UserManager.getInstance().brands();
        if (userBrands != null && userBrands.size() > 0) {
            for (String brand : userBrands) {
                Integer res = BrandUtil.brandDrawable(brand);
                drawableList.add(res);
            }
        }
        mBrandView.setmResourceList(drawableList);
        mUserName.setText(UserManager.getInstance().userName());
        mMobile.setText(UserManager.getInstance().mobile());
    }

    @Override
    public void cellClicked(int cellType) {

        switch (cellType) {
            case MineFragment.SettingCellType:
                ARouter.getInstance().build("/mine/SettingActivity").navigation();
                break;
            case MineFragment.AboutCellType:
                ARouter.getInstance().build("/mine/AboutActivity").navigation();
                break;
            case MineFragment.PushCellType:
                FlutterManager.getInstance().onJumpFlutterAcitivy("setPushNotification", null);
                break;
            case MineFragment.ToolCellType:
                ARouter.getInstance().build("/report/ToolMainActivity").navigation();
                break;
            case MineFragment.InstituteCellType:
                H5UrlManager.JumpWebViewActiviy("保险学院", "app/insuranceCollege/getSdghUrl");
                break;
        }
    }


    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.llOrderViewMine) {
            onJumpFlutterOrder("INSURE,EFFECT,DELETE,TOBEPAID");
            StatisticsManager.pageStatistic("我-续保订单全部");
        } else if (id == R.id.order_topay) {
            onJumpFlutterOrder("TOBEPAID");
            StatisticsManager.pageStatistic("我-续保订单待支付");
        } else if (id == R.id.order_sucess) {
            onJumpFlutterOrder("EFFECT");
            StatisticsManager.pageStatistic("我-续保订单成功");
        } else if (id == R.id.order_fail) {
            onJumpFlutterOrder("DELETE");
            StatisticsManager.pageStatistic("我-续保订单失败");
        } else if (id == R.id.llUser) {
            ARouter.getInstance().build("/mine/PersonActivity")
                    .navigation();
        } else if (id == R.id.message_item) {
            ARouter.getInstance().build("/mine/MessageCenterActivity").navigation();
            setMessageNewIconVisiable(false);
        }else if(id == R.id.message_chat_item){
            String params = "&nickName=" + UserManager.getInstance().getChatNickName() + "&userName=" + UserManager.getInstance().getUserCode();
            H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.CHAT, params);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onJumpFlutterOrder(String status) {
        HashMap<String, Object> orderIntentParams = new HashMap<>();
        if (!StringUtil.isEmpty(status)) {
            orderIntentParams.put("orderStatus", status);
        }
        FlutterManager.getInstance().onJumpFlutterAcitivy("insurance_policy_inquire", orderIntentParams);
    }

    public void setMessageNewIconVisiable(boolean visiable) {
        if (mIsNewIcon == null) return;
        if (visiable) {
            mIsNewIcon.setVisibility(View.VISIBLE);
        } else {
            mIsNewIcon.setVisibility(View.GONE);
        }
    }

    private void onRequestUnRead() {
        ClaimRepositoryManager.getInstance().getMessageUnReadCount(new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse dataBaseResponse, String data) {
                if (dataBaseResponse != null) {
                    Double messageUnReadCount = (Double) dataBaseResponse.getResponseBody();
                    if (messageUnReadCount == 0d) {
                        //没有未读信息
                        setMessageNewIconVisiable(false);
                    } else {
                        setMessageNewIconVisiable(true);
                    }
                }
            }
        });
    }

    public void onRecevicePushMsg() {
        if (mActivity != null && ((BottomNavigationActivity) mActivity).isHasNewMsg()) {
            onRequestUnRead();
            ((BottomNavigationActivity) mActivity).setHasNewMsg(false);
        }
    }
}
