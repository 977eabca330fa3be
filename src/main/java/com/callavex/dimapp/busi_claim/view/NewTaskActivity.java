/*
 * A form for creating a new claim task. The user fills in the plate and VIN through a custom
 * keyboard, types the reporter, phone and description, and picks insurer, task source and dealer
 * from lists. Each pick stores a code in a field, and the submit branch of onClick checks those
 * fields. It then builds a request map and hands it to createTask, which posts "createTask" on
 * EventBus and closes the screen on success. The insurer list is cached in a static field of
 * FilterDataManager, and initData fills it only when it is empty.
 */
package com.callavex.dimapp.busi_claim.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewTaskActivity extends BaseActivity {

    private ClearEditText mLisceNoEdit;
    private ClearEditText mCreateTaskVin;
    private ClearEditText mCreateTaskNameEdt;
    private ClearEditText mPhoneEdt;
    private ClearEditText mDesEdt;
    private TextView mInserCompanyTxt;
    private TextView mTaskSourceTxt;
    private TextView mEdtInputNum;
    /**
     * Code of the chosen insurer. Only the picker callback in showPickViewManager sets it, and
     * submit stops with a toast while it is empty. mSouceCode and mDelerCode follow the same rule
     * for task source and dealer.
     */
    private String insureCode;
    private String mSouceCode;
    /**
     * Created lazily on the first picker open, then reused by all three pickers.
     */
    private OptionPickViewManager mOptionPickViewManager;
    private TextView mDealerTxt;
    private String mDelerCode;
    private KeyboardLicenseUtil keyboardUtil;

    @Override
    protected void mInitView() {
        ((CustomActionBar)findViewById(R.id.topNavBar)).setTitle("新建线索");
        mLisceNoEdit=findViewById(R.id.create_task_licnese);
        mCreateTaskNameEdt=findViewById(R.id.create_task_name);
        mCreateTaskVin=findViewById(R.id.create_task_vin);
        mPhoneEdt=findViewById(R.id.create_task_phone);
        mDesEdt=findViewById(R.id.create_task_description);
        mInserCompanyTxt=findViewById(R.id.create_task_insurer);
        mTaskSourceTxt=findViewById(R.id.create_task_source);
        mEdtInputNum=findViewById(R.id.create_task_input_number);
        mDealerTxt=findViewById(R.id.create_task_dealer);
        // All four click targets go to the single onClick, which branches on the view id.
        mDealerTxt.setOnClickListener(v->onClick(v));
        // custom keyboard for the license plate input
        keyboardUtil = new KeyboardLicenseUtil(this ,1);
        // The plate field here and the VIN field below are both bound to the one keyboardUtil
        // instance, so it must be built before these calls.
        AppUtil.editNoKeyboard(this,mLisceNoEdit);
        keyboardUtil.addEditClick(mLisceNoEdit);
        mInserCompanyTxt.setOnClickListener(v->onClick(v));
        mTaskSourceTxt.setOnClickListener(v->onClick(v));
        findViewById(R.id.create_task_btn).setOnClickListener(v->onClick(v));
        AppUtil.editNoKeyboard(this,mCreateTaskVin);
        keyboardUtil.addEditClickOnKey(mCreateTaskVin,1);
    }


    @Override
    protected void initData() {
        // Only fetches when the cached list is null or empty. The result lands in the static field
        // that getInsurerByUser reads when the insurer picker opens. If the user opens the picker
        // before this returns, the full-list fallback in onClick is used.
        if (FilterDataManager.InsurerCodeListByUser==null|| FilterDataManager.InsurerCodeListByUser.size()==0) {
            ClaimRepositoryManager.getInstance().requestInsurer(new ICallBack<String>() {
                @Override
                public void onSuccess(BaseResponse response, String mDataObj) {
                    // A null response leaves the cache as it was, so the next initData call asks
                    // again.
                    if (response!=null){
                        FilterDataManager.InsurerCodeListByUser = response.getDataList();
                    }



                }
            });
        }
        // show the description character count
        mDesEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 50, for example "12/50"; the layout's
                // maxLength stops input past 50.
                mEdtInputNum.setText(s.length()+"/50");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_task;
    }

    private void onClick(View v) {
        // A rapid repeat click is still reported to the analytics helper, but nothing else runs.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Hides the system keyboard before any picker opens or a submit starts.
        KeyboardUtils.hideSoftInput(this);
        int id = v.getId();
        if (id==R.id.create_task_insurer){
            List<CodeValueBean> mInserList= FilterDataManager.getInstance().getInsurerByUser(this);
            if (mInserList==null || mInserList.size()==0){
                // fall back to the full insurer list
                mInserList= FilterDataManager.getInstance().getFilterInserList();
            }
            showPickViewManager(mInserList,id);
        }else if (id==R.id.create_task_source){
            List<CodeValueBean> mSourceList= FilterDataManager.getInstance().getFilterTaskSourceList();
            showPickViewManager(mSourceList,id);
        }else if (id== R.id.create_task_dealer){
            List<CodeValueBean> mSourceList=FilterDataManager.getInstance().getAllDealerList();
            showPickViewManager(mSourceList,id);
        }else if (id==R.id.create_task_btn){
            // Checks run in this order: plate, reporter, phone, insurer, source, dealer. The first
            // failure shows a toast and returns before any request is made. VIN and description
            // are optional and are sent even when empty.
            Map<String,Object> map=new HashMap<>();
            String licenseString = StringUtil.getEditTextStr(mLisceNoEdit);

            if (ObjectUtils.isEmpty(licenseString)){
                ToastUtils.showShort("请输入车牌号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            map.put("licenseNo",licenseString);
            map.put("vin",StringUtil.getEditTextStr(mCreateTaskVin));
            String reporterName=StringUtil.getEditTextStr(mCreateTaskNameEdt);
            if (ObjectUtils.isEmpty(reporterName)){
                ToastUtils.showShort("请输入报案人");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            map.put("reporter",reporterName);
            String reporterMobile=StringUtil.getEditTextStr(mPhoneEdt);
            // Only the length is checked: "1380013800" (10 chars) is rejected, while any
            // 11-character string passes.
            if (ObjectUtils.isEmpty(reporterMobile)|| reporterMobile.length()!=11){
                ToastUtils.showShort("请输入正确的手机号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            map.put("mobile",reporterMobile);
            if (ObjectUtils.isEmpty(insureCode)){
                ToastUtils.showShort("请选择保险公司");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            map.put("insureCode",insureCode);
            if (ObjectUtils.isEmpty(mSouceCode)){
                ToastUtils.showShort("请选择任务来源");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            map.put("pushSource",mSouceCode);
            if (ObjectUtils.isEmpty(mDelerCode)) {
                ToastUtils.showShort("请选择经销商");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            map.put("insaicDealerCode",mDelerCode);
            // The dealer name is the text the picker callback wrote into mDealerTxt.
            map.put("insaicDealerName",StringUtil.getEditTextStr(mDealerTxt));
            map.put("lossDesc",StringUtil.getEditTextStr(mDesEdt));
            map.put("operatorCode",UserManager.getInstance().getUserCode());
            map.put("operatorName",UserManager.getInstance().userName());

            createTask(map);
        }
    // Reached by the picker branches, by a successful submit and by any other id. Each early
    // return calls the tracker itself, so every click is reported exactly once.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void createTask(Map<String, Object> map) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgress();
        ClaimRepositoryManager.getInstance().createTask(map, new ICallBack<ScucessBaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, ScucessBaseResponse mDataObj) {
                // Any subscriber listening for the string "createTask" is told a task was added
                // before this screen finishes.
                EventBus.getDefault().post("createTask");
                dismissProgress();
                ToastUtil.show("新建任务成功");
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure the screen stays open with all input kept, so the user can submit
                // again.
                dismissProgress();
                ToastUtil.show(NewTaskActivity.this,errorMsg);
            }
        });
    }

    /**
     * The id captured by the callback decides which text view and which code field the selection
     * fills.
     */
    private void showPickViewManager(List<CodeValueBean> mListData,int id){
        if (mOptionPickViewManager==null){
            mOptionPickViewManager=new OptionPickViewManager(this);
        }
        mOptionPickViewManager.
                showRenewOpatorsView(mListData, new OptionPickViewManager.OnClickTypeItemListener() {
                    @Override
                    public void onSelect(String value, String operatorName, boolean isSelect) {
                        if (id==R.id.create_task_insurer){
                            insureCode=operatorName;
                            mInserCompanyTxt.setText(value);
                        }else if (id==R.id.create_task_source){
                            mTaskSourceTxt.setText(value);
                            mSouceCode=operatorName;
                        }else if (id==R.id.create_task_dealer){
                            mDealerTxt.setText(value);
                            mDelerCode=operatorName;
                        }
                    }

                    @Override
                    public void onDissmiss() {
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOptionPickViewManager!=null){
            mOptionPickViewManager=null;
        }
    }
}
