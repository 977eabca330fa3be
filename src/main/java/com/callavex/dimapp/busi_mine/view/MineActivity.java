package com.callavex.dimapp.busi_mine.view;

import android.view.View;
import android.view.ViewGroup;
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
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.widget.item.IIconTitleCellAction;
import com.callavex.lib_core.widget.item.IconTitleCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MineActivity extends BaseActivity implements IIconTitleCellAction, View.OnClickListener {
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
    private ImageView mIsNewChatMsgIcon;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_layout;
    }

    @Override
    protected void mInitView() {

        View stateBarView = findViewById(R.id.mViewStatusBar);
        if (stateBarView != null) {
            ViewGroup.LayoutParams layoutParams = stateBarView.getLayoutParams();
            layoutParams.height = AppUtil.getStateBarHeight();
            stateBarView.setLayoutParams(layoutParams);
        }

        mBrandView = findViewById(R.id.ivUserIconMine);
        mUserName = findViewById(R.id.tvUserNameMine);
        mMobile = findViewById(R.id.tvMobileMine);

        mSettingCell = findViewById(R.id.cellSettingFuction);
        mSettingCell.setCellType(SettingCellType);
        mSettingCell.setCellAction(this);

        mAboutCell = findViewById(R.id.cellAboutFuction);
        mAboutCell.setCellType(AboutCellType);
        mAboutCell.setCellAction(this);

        mPushMsgCell = findViewById(R.id.cellPushFuction);
        mPushMsgCell.setCellType(PushCellType);
        mPushMsgCell.setCellAction(this::cellClicked);

        mInstituteCell = findViewById(R.id.cellInFuction);
        mInstituteCell.setCellType(InstituteCellType);
        mInstituteCell.setCellAction(this::cellClicked);

        mToolCell = findViewById(R.id.cellToolFuction);
        mToolCell.setCellType(ToolCellType);
        mToolCell.setCellAction(this::cellClicked);

        llOrderViewMine = findViewById(R.id.llOrderViewMine);
        llOrderViewMine.setOnClickListener(this);

        mIsNewIcon = findViewById(R.id.is_new_message_txt);
        mIsNewChatMsgIcon = findViewById(R.id.is_new_chat_message_txt);
        findViewById(R.id.message_item).setVisibility(View.GONE);
        findViewById(R.id.message_chat_item).setVisibility(View.GONE);
        findViewById(R.id.message_item_view).setOnClickListener(this::onClick);
        findViewById(R.id.chat_item_view).setOnClickListener(this::onClick);
        findViewById(R.id.llUser).setOnClickListener(this::onClick);
        findViewById(R.id.back).setOnClickListener(this::onClick);
        onRequestUnRead();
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
            case MineActivity.SettingCellType:
                ARouter.getInstance().build("/mine/SettingActivity").navigation();
                break;
            case MineActivity.AboutCellType:
                ARouter.getInstance().build("/mine/AboutActivity").navigation();
                break;
            case MineActivity.PushCellType:
                ARouter.getInstance().build("/mine/SetPushActivity").navigation();
                break;
            case MineActivity.ToolCellType:
                ARouter.getInstance().build("/report/ToolMainActivity").navigation();
                break;
            case MineActivity.InstituteCellType:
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
            FlutterManager.getInstance().onJumpFlutterAcitivy("insurance_policy_inquire", null);
        }else if(id == R.id.llUser){
            ARouter.getInstance().build("/mine/PersonActivity")
                    .navigation();
        }else if(id == R.id.back){
            finish();
        }else if(id == R.id.message_item_view){
            ARouter.getInstance().build("/mine/MessageCenterActivity").navigation();
            setNewIconVisiable(false);
        }else if(id == R.id.chat_item_view ){
            String params = "&nickName=" + UserManager.getInstance().getChatNickName() + "&userName=" + UserManager.getInstance().getUserCode();
            H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.CHAT, params);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setNewIconVisiable(boolean visiable) {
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
                        setNewIconVisiable(false);
                    } else {
                        setNewIconVisiable(true);
                    }
                }
            }
        });
    }

}
