/*
 * Lets the user email a report for a date range and a set of dealers, either as claim data or as
 * settlement data. Setup fills the dealer list from the user's default selection and fills both
 * date fields. Tapping "next" first checks the range in judgment(), which also stores start and
 * end. It then runs request(), which checks the dealers, email and dates and sends everything
 * through ClaimRepositoryManager. The radio group decides mExportType, and onDestroy drops the
 * picker manager that both date fields share.
 */
package com.callavex.dimapp.busi_claim.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.PostReportDelearAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostReportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    /**
     * Filled from the adapter only in request(); it stays null when no default dealers exist, so
     * request() then stops with the "choose dealer" toast.
     */
    private List<UserInfo.DealersBean> mSelectDelearList;
    private RecyclerView mDelearRecycleView;
    PostReportDelearAdapter mDelearAdapter;

    private TextView mPostReportStartTime;

    private TextView mPostReportEndTime;

    /**
     * Millisecond values parsed by judgment() from the two date fields; request() sends them, so
     * judgment() must run first on every submit.
     */
    long end;
    long start;

    private ClearEditText mMailTxt;

    private OptionPickViewManager optionPickViewManager;

    private RadioButton mClaimRadioBtn;

    private RadioButton mSettmentRadioBtn;
    /**
     * 理赔类型
     */
    public String mExportType="CLAIM";

    private RadioButton mRbClaim,mRbSettlement;

    @Override
    protected int getLayoutResId() {
        return R.layout.post_report_layout;
    }

    @Override
    protected void mInitView() {
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        mDelearRecycleView=findViewById(R.id.recyclerView);
        mPostReportStartTime= findViewById(R.id.post_report_start_time);
        mPostReportEndTime= findViewById(R.id.post_report_end_time);


        mMailTxt=findViewById(R.id.post_report_mail);
        mClaimRadioBtn = findViewById(R.id.claim_radiobtn);
        mSettmentRadioBtn = findViewById(R.id.settlement_radiobtn);
        NestedScrollView svReport = findViewById(R.id.sv_report);
        TextView postReportNext = findViewById(R.id.post_report_next);
        // Users without the claim-report function cannot see the settlement button, so for them
        // the type stays "CLAIM" unless the group is changed another way.
        if (!UserManager.getInstance().isHasClaimReportFun()) {
            mSettmentRadioBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        List<UserInfo.DealersBean> defultSelectDelearList = UserManager.getInstance().getDefaultSelectDelearList();
        // The list and adapter are set up only for a non-empty default list; otherwise
        // mDelearAdapter stays null and request() never reads a selection.
        if (defultSelectDelearList != null && defultSelectDelearList.size() > 0){
            mDelearRecycleView.setLayoutManager(new LinearLayoutManager(this));
            mDelearAdapter=new PostReportDelearAdapter(defultSelectDelearList);
            mDelearRecycleView.setAdapter(mDelearAdapter);
            mDelearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mDelearAdapter.notifyData(position);
                }
            });
        }
        long currTime = System.currentTimeMillis();
        // Default range runs from the same day one month back to yesterday; 1000*60*60*24 =
        // 86,400,000 ms is one day and still fits in an int.
        mPostReportStartTime.setText(TimeUtil.long2String(TimeUtil.addMonth(currTime,-1), "yyyy年MM月dd日"));
        mPostReportEndTime.setText(TimeUtil.long2String((currTime - 1000*60*60*24), "yyyy年MM月dd日"));

        findViewById(R.id.post_report_next).setOnClickListener(view -> onClick(view));
        mPostReportStartTime.setOnClickListener(view -> onClick(view));
        mPostReportEndTime.setOnClickListener(view -> onClick(view));
    }

    private void onClick(View view) {
        // A fast repeat tap is still tracked but does nothing else.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int i = view.getId();
        if (i == R.id.post_report_next) {
            //点击下一步
            StatisticsManager.eventStatisticSprintVierson("Report_Export","200910");
            // Only a range that passes judgment() reaches request(); any other range gets the
            // three-month toast instead.
            if(judgment()){
                request();
            }else{
                ToastUtil.show(this,"报表的时间区间不超过三个月");
            }
        } else if (i == R.id.post_report_start_time) {
            onShowTimePickView2(mPostReportStartTime);
        }else if(i==R.id.post_report_end_time){
            //结束时间
            onShowTimePickView2(mPostReportEndTime);
        }
        // Every click that is not a fast repeat is tracked here, after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The picker manager is created on first use and then reused; the callback writes the chosen
     * date into whichever field was passed, in the same pattern judgment() parses.
     */
    private void onShowTimePickView2(TextView textView){
        if(optionPickViewManager==null){
            optionPickViewManager = new OptionPickViewManager(this);
        }
        optionPickViewManager.showTimeOptions2(this, null, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                textView.setText(TimeUtil.date2String(date,"yyyy年MM月dd日"));
            }
        });
    }

    /**
     * Same as onShowTimePickView2 but opens the picker through showTimeOptions.
     */
    private void onShowTimePickView(TextView textView){
        if(optionPickViewManager==null){
            optionPickViewManager = new OptionPickViewManager(this);
        }
        optionPickViewManager.showTimeOptions(this, null, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                textView.setText(TimeUtil.date2String(date,"yyyy年MM月dd日"));
            }
        });
    }

    //时间校验
    private boolean judgment(){
        // The displayed text is parsed back with the same "yyyy年MM月dd日" pattern used to write it,
        // so the stored values are midnight-based dates.
        end=TimeUtil.string2Long(mPostReportEndTime.getText().toString(),"yyyy年MM月dd日");
        start=TimeUtil.string2Long(mPostReportStartTime.getText().toString(),"yyyy年MM月dd日");
        // Example: end 15 Jun gives m3time 15 Mar, so start must fall within 15 Mar inclusive to
        // 15 Jun exclusive; equal start and end dates fail because of the strict end>start.
        long m3time=TimeUtil.addMonth(end,-3);
        if(end>start&&m3time<=start){//结束时间大于开始时间&&结束时间减3个月小于等于开始时间
            //请求接口
            return true;
        }else{
            return false;
        }
    }

    private void request(){
        // Reads the current selection each time, so changes made since the last attempt are
        // included.
        if (mDelearAdapter != null){
            mSelectDelearList = mDelearAdapter.getSelectDelearList();
        }

        if( mSelectDelearList==null || mSelectDelearList.size()==0){
            ToastUtil.show(this,"请选择需要发送的经销商");
            return;
        }
        // Checks run in order: dealers, then email format, then the two date fields; the first
        // failure shows its toast and stops the request.
        String mail=mMailTxt.getText().toString();
        if(!RegexUtils.isEmail(mail)){
            ToastUtil.show(this,"请填写正确邮箱");
            return;
        }
        if(StringUtil.isEmptyByTextView(mPostReportStartTime)){
            ToastUtil.show(this,"开始时间不能为空");
            return;
        }

        if(StringUtil.isEmptyByTextView(mPostReportEndTime)){
            ToastUtil.show(this,"结束时间不能为空");
            return;
        }
        // Dealer codes keep the order of the selection and pass through StringUtil.getTextStr
        // before they are sent.
        List<String> selectDelear = new ArrayList<>();
        for (UserInfo.DealersBean bean : mSelectDelearList) {
            selectDelear.add(StringUtil.getTextStr(bean.getDealerCode()));
        }

        // Both callbacks dismiss the progress shown here; on failure the server's error text is
        // shown as the toast.
        showProgress();
        // The argument order is end first, then start.
        ClaimRepositoryManager.getInstance().postReport(selectDelear,mail,end,start,mExportType, new ICallBack<ScucessBaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, ScucessBaseResponse data) {
                dismissProgress();
                ToastUtil.show("邮件已发送，请查收");
            }

            @Override
            public void onFailure(String code, String error) {
                dismissProgress();
                ToastUtil.show(PostReportActivity.this,error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is cleared, so a later use would build a new manager.
        if(optionPickViewManager!=null){
            optionPickViewManager=null;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only these two IDs change the type; any other checked ID leaves the previous value.
        if (checkedId == R.id.claim_radiobtn) {
            //理赔表数据
            mExportType = "CLAIM";
        }else if (checkedId==R.id.settlement_radiobtn){
            //理算表数据
            mExportType = "ASSESSMENT";
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }
}
