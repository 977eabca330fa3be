/*
 * Shows and edits one renewal task's vehicle and owner details, and from them lets the user quote,
 * assign a renewal operator, call or text the customer, and open related Flutter pages. The host
 * activity pushes task data in through onResponse, which fills the header, the quotation list, the
 * vehicle fields, the dealer row and the coupons. Edit mode is driven from outside through
 * onClickEditBtn and onClickSaveBtn: they toggle which fields respond to taps, and saving sends an
 * update built from the fields' current text. Fields such as mTaskId, mCurrentVehicleInfo,
 * mContactMobile, mCurrentDelearCode and mSelectCarModel are shared state that later click
 * handlers read, so onResponse has to run before quoting, saving or texting works on real task
 * data. Each callback passed to PolicyRepositoryManager dismisses the progress indicator that was
 * shown before its request.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.NetCallRecordResponse;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteQueryResponse;
import com.callavex.dimapp.busi_policy.model.RenewOperatorsBean;
import com.callavex.dimapp.busi_policy.model.UpdateTaskParams;
import com.callavex.dimapp.busi_policy.model.VehicleInfoBean;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.model.params.SendSmsBean;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.adapter.CouponItemAdapter;
import com.callavex.dimapp.busi_policy.view.adapter.VehicleInfoInsureAdapter;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.viewmodel.PolicyViewModel;
import com.callavex.dimapp.busi_policy.viewmodel.callrecord.CallPhoneDialogManager;
import com.callavex.dimapp.busi_policy.viewmodel.callrecord.OnCallPhoneItemClickListener;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.model.SelectCarBrandResponse;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_core.widget.callphone.CallPhonePermiManager;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnCheckedChangeListener so the ownership-transfer switch reports its changes to
 * onCheckedChanged.
 */
public class TaskDetailsOwnerFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned only in setDelearName, and only when the task carries a dealer code. Until then it
     * stays null, and requestQuote and getSendSmsBean check for that before reading its text.
     */
    TextView delearCodeTxt;
    /**
     * Created lazily by the first picker that needs it. After that the same instance serves the
     * operator, usage and date pickers.
     */
    private OptionPickViewManager mPickViewManager;
    private PolicyViewModel mViewModel;
    /**
     * The last non-null bean passed to onResponse. getVehicleParams writes the form values back
     * into its vehicle object, and saving, texting and the Flutter jumps read from it.
     */
    private VehicleInfoBean mCurrentVehicleInfo;
    private View mCurrentView;
    private RecyclerView mRecyclerView;
    private CommonAlertDialog commonAlertDialog;
    private VehicleInfoInsureAdapter mAdapter;
    private ClearEditText mLisceNo;
    private TextView mTopOwnerName;
    private TextView mTopPhoneTxt;
    private ImageView mRefreshCarInfo;
    private TextView vehicleInfoBizStartTime;
    private TextView vehicleInfoCtpStartTime;
    private ClearEditText vehicleInfoVin;
    private ClearEditText vehicleInfoEngine;
    private Switch mSwitchChageCar;
    private LinearLayout mChageCarView;
    private TextView mChageCarTimeTxt;
    private TextView mCarModelTxt;
    private TextView mCarVelTxt;
    private TextView mRegitsDate;
    private TextView mUsageTxt;
    private TextView mRenewcommissioner;
    private ImageView mCallPhoneImg;
    private ImageView mSendSmsImg;
    /**
     * Picker entries reused across clicks. It is filled from FilterDataManager, or from the
     * network when that list is empty, the first time the operator label is tapped.
     */
    private List<CodeValueBean> mRenewOpartorsList;//续保专员列表
    private String mSelctModelName;
    private ClearEditText mContactName;
    private ClearEditText mContactPhone;
    private TextView mLastRenewReslutTxt;
    /**
     * Stored on every onResponse call, even when the bean is null. It is then sent with the
     * assignment, quote, save and call-record requests.
     */
    private String mTaskId;
    private View mCounponParentView;
    private RecyclerView mCouponRecycleView;
    /**
     * The number used for calls. setTopOwnerInfo resolves it from the task, and it can be replaced
     * by the number typed in the prompt dialog or in the contact field when saving.
     */
    private String mContactMobile;
    /**
     * Null until a model is chosen in the Flutter brand page. While it is null, saving sends only
     * the model name, and quoting keeps whatever model code the loaded vehicle already had.
     */
    private CarBrandModelBean.PageBean.RowsBean mSelectCarModel;
    /**
     * The dealer code from the task's arrival result, or the user's own dealer code when the task
     * has none. It is passed to the quote query and to the Flutter quote page.
     */
    private String mCurrentDelearCode;
    /**
     * The usage code sent on save. The visible label is derived from it through
     * ResourceUtil.getUsageMapMap.
     */
    private String mUsageCode;
    private StateLayout mStateLayout;
    private KeyboardLicenseUtil keyboardUtil;

    /**
     * Binds every view once and routes taps on the header, buttons and list rows into onClick and
     * onItemClick. mCurrentView is kept because setDelearName later looks up the dealer views
     * through it.
     */
    @Override
    protected void initView(View mCurrentView) {
        this.mCurrentView = mCurrentView;
        mStateLayout = mCurrentView.findViewById(R.id.statelayout);
        mRecyclerView = mCurrentView.findViewById(R.id.vehicle_info_insure_list);
        mRenewcommissioner = mCurrentView.findViewById(R.id.renew_commissioner);
        mCallPhoneImg = mCurrentView.findViewById(R.id.store_repair_call);
        mSendSmsImg = mCurrentView.findViewById(R.id.send_sms);
        mCounponParentView = mCurrentView.findViewById(R.id.equity_view);
        mCouponRecycleView = mCurrentView.findViewById(R.id.equity_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mLisceNo = mCurrentView.findViewById(R.id.vehicle_info_license);
        mTopOwnerName = mCurrentView.findViewById(R.id.owner_name_txt);
        mTopPhoneTxt = mCurrentView.findViewById(R.id.call_phone_txt);
        vehicleInfoBizStartTime = mCurrentView.findViewById(R.id.vehicle_info_biz_start_time);
        vehicleInfoCtpStartTime = mCurrentView.findViewById(R.id.vehicle_info_ctp_start_time);
        vehicleInfoVin = mCurrentView.findViewById(R.id.vehicle_info_vin);
        vehicleInfoEngine = mCurrentView.findViewById(R.id.vehicle_info_engine);
        mSwitchChageCar = mCurrentView.findViewById(R.id.car_info_chg);
        mChageCarView = mCurrentView.findViewById(R.id.change_view);
        mChageCarTimeTxt = mCurrentView.findViewById(R.id.vehicle_info_change_time);
        mCarModelTxt = mCurrentView.findViewById(R.id.car_model);
        mCarVelTxt = mCurrentView.findViewById(R.id.car_detals);
        mRegitsDate = mCurrentView.findViewById(R.id.regist_date);
        mUsageTxt = mCurrentView.findViewById(R.id.usage_info);
        mRefreshCarInfo = mCurrentView.findViewById(R.id.refrsh_car_info);
        mContactName = mCurrentView.findViewById(R.id.contacts_name);
        mContactPhone = mCurrentView.findViewById(R.id.contacts_phoneNo);
        mLastRenewReslutTxt = mCurrentView.findViewById(R.id.last_renew_info);
        mLastRenewReslutTxt.setOnClickListener(this::onClick);
        mCurrentView.findViewById(R.id.owner_info_view).setOnClickListener(this::onClick);
        // The adapter starts with no data. onResponse fills it through setNewData once quotations
        // arrive.
        mAdapter = new VehicleInfoInsureAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Only child-view clicks inside a quotation row are handled, and they open that
        // quotation's detail page.
        mAdapter.setOnItemChildClickListener(this::onItemClick);
        mTopPhoneTxt.setOnClickListener(this::onClick);
        mCurrentView.findViewById(R.id.vehicle_info_quote_commit).setOnClickListener(this::onClick);
        mCallPhoneImg.setOnClickListener(this::onClick);
        mSendSmsImg.setOnClickListener(this::onClick);
        initKeybordView();
    }

    /**
     * The plate, engine and VIN fields are each passed to AppUtil.editNoKeyboard and then
     * registered with keyboardUtil through addEditClick, so all three are driven by that helper.
     */
    private void initKeybordView() {
        keyboardUtil = new KeyboardLicenseUtil(mActivity, 1);
        AppUtil.editNoKeyboard(mActivity, mLisceNo);
        AppUtil.editNoKeyboard(mActivity, vehicleInfoEngine);
        AppUtil.editNoKeyboard(mActivity, vehicleInfoVin);
        keyboardUtil.addEditClick(mLisceNo);
        keyboardUtil.addEditClick(vehicleInfoEngine);
        keyboardUtil.addEditClick(vehicleInfoVin);
    }

    /**
     * Android's setOnClickListener also makes a view clickable. These listeners therefore have to
     * be in place before onClickEditTxtSetClickable runs, which is what switches the same views
     * off again in read-only mode.
     */
    @Override
    protected void initListener() {
        mSwitchChageCar.setOnCheckedChangeListener(this);
        vehicleInfoBizStartTime.setOnClickListener(this::onClick);
        vehicleInfoCtpStartTime.setOnClickListener(this::onClick);
        mRegitsDate.setOnClickListener(this::onClick);
        mCarModelTxt.setOnClickListener(this::onClick);
        mUsageTxt.setOnClickListener(this::onClick);
        mRenewcommissioner.setOnClickListener(this::onClick);
        mChageCarTimeTxt.setOnClickListener(this::onClick);
        mRefreshCarInfo.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        // The view model is scoped to this fragment. Its assignment result and error text reach
        // the two observers below, not the calling code.
        mViewModel = ViewModelProviders.of(this).get(PolicyViewModel.class);
        // Fires after assignOperator succeeds, from either the quote-button dialog or the operator
        // picker. It shows a success toast and asks Flutter to refresh its task message pages.
        mViewModel.getmAssOparotors().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                dismissProgress();
                ToastUtil.show("分配成功");
                FlutterBaseDataManager.getInstance().refreshFluterAllMessagePageOnChangeTask();
            }
        });

        // Shared error path for view-model requests: it hides any progress indicator and shows the
        // server's message.
        mViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                dismissProgress();
                ToastUtil.show(mActivity, message);
            }
        });
    }
    /**
     * Re-reads the vehicle using whatever plate and VIN are currently typed, and refreshes only
     * the vehicle fields through onResponseVehicleInfo. A null result dismisses the progress
     * indicator without changing anything.
     */
    private void requestCarInfoDetails() {
        String licenseNo = mLisceNo.getText().toString();
        String vin = vehicleInfoVin.getText().toString();
        showProgress();
        PolicyRepositoryManager.getInstance().queryCarInfo(licenseNo, vin, new ICallBack<QuetoCarInfoBean>() {
            @Override
            public void onSuccess(BaseResponse response, QuetoCarInfoBean bean) {
                dismissProgress();
                if (bean != null) {
                    onResponseVehicleInfo(bean.getVehicle());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                ToastUtil.show(mActivity, message);
            }
        });
    }
    /**
     * Entry point used by the host to load a task. It fills the header first, then the quotation
     * list, the policy dates, the vehicle fields, the plate, the operator, the dealer, the
     * coupons, the usage and the contact fields. It finishes by applying the host's edit state.
     * With a null bean only the task id is stored, and every view keeps its previous content.
     */
    public void onResponse(String taskId, VehicleInfoBean bean) {
        this.mTaskId = taskId;
        if (bean == null) return;
        setTopOwnerInfo(bean);
        mCurrentVehicleInfo = bean;
        List<UpdateTaskParams.CoverageMOsBean> lastCoverages = bean.getLastCoverages();
        // The link to last year's renewal result is shown only when there is at least one earlier
        // coverage to display.
        if (lastCoverages != null && lastCoverages.size() > 0) {
            mLastRenewReslutTxt.setVisibility(View.VISIBLE);
        } else {
            mLastRenewReslutTxt.setVisibility(View.GONE);
        }
        List<VehicleInfoBean.QuotationsBean> quotations = bean.getQuotations();
        // An empty or missing quotation list switches the state layout to its empty view. The
        // adapter keeps its old rows in that case.
        if (quotations != null && quotations.size() > 0) {
            mStateLayout.showContentView();
            mAdapter.setNewData(quotations);
            mAdapter.notifyDataSetChanged();
        } else {
            mStateLayout.showEmptyView("暂无报价记录", true);
        }


        // These two views hold the biz and ctp end dates. getUpdateTaskInfoParams sends their text
        // back as end dates as well.
        vehicleInfoBizStartTime.setText(StringUtil.getTxtString(bean.getBizEndDate()));
        vehicleInfoCtpStartTime.setText(StringUtil.getTxtString(bean.getCtpEndDate()));
        onResponseVehicleInfo(bean.getVehicle());

        VehicleInfoBean.ArrivalResultBean arrivalResult = bean.getArrivalResult();
        if (arrivalResult != null) {
            // Without an arrival result, the plate, operator, dealer and coupon views keep
            // whatever they showed before.
            mLisceNo.setText(StringUtil.getTxtString(arrivalResult.getLicenseNo()));
            String taskOwnerName = arrivalResult.getTaskOwnerName();
            // A non-empty owner name sets mViewModel.isUnassigend to true. The quote button treats
            // that flag as the signal to quote directly instead of asking for assignment first.
            if (!ObjectUtils.isEmpty(taskOwnerName)) {
                mViewModel.isUnassigend = true;
                mRenewcommissioner.setText(taskOwnerName);
            }

            setDelearName(arrivalResult);
            List<String> coupon = arrivalResult.getCoupon();
            // Coupons show in their own list only when at least one exists. A fresh adapter is
            // built on every load.
            if (coupon != null && coupon.size() > 0) {
                mCounponParentView.setVisibility(View.VISIBLE);
                mCouponRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
                mCouponRecycleView.setAdapter(new CouponItemAdapter(coupon));
            } else {
                mCounponParentView.setVisibility(View.GONE);
            }
        }
        QuetoVehicleBean vehicle = bean.getVehicle();
        if (vehicle != null) {
            //配置车辆用途


            mUsageCode = StringUtil.getTxtString(vehicle.getUsage());
            // If the code has no entry in the usage map, the lookup returns null and the label is
            // shown empty.
            mUsageTxt.setText((CharSequence) ResourceUtil.getUsageMapMap().get(mUsageCode));

        }

        // Contact fields are overwritten only by non-empty values, so anything already in them
        // survives a reload that lacks contact data.
        String contactName=StringUtil.getTextStr(bean.getContactsName());
        if(!StringUtil.isEmpty(contactName)){
            mContactName.setText(contactName);
        }
        String contactPhone = StringUtil.getTextStr(bean.getContactsMobile());
        if (!StringUtil.isEmpty(contactPhone)) {
            mContactPhone.setText(contactPhone);
        }
        //是否可编辑
        onClickEditTxtSetClickable(((TaskDetailsMainActivity) mActivity).isCanEditInfo());

    }

    /**
     * Used both by onResponse and by the refresh icon. With a null vehicle nothing changes.
     * Otherwise the VIN, engine number, model, register date and transfer state are refreshed from
     * the bean.
     */
    private void onResponseVehicleInfo(QuetoVehicleBean vehicle) {
        if (vehicle != null) {
            String vin = StringUtil.getTextStr(vehicle.getVin());
            if (!vin.contains("*")) {
                vehicleInfoVin.setText(vin);
            }
            //车架号如果没有*，说明是全的，就用传过来的值
            vehicleInfoEngine.setText(StringUtil.getTxtString(vehicle.getEngineNo()));
            String modelCode = vehicle.getModelCode();
            String strModel = vehicle.getModelName();

            // The model label and detail line change only when both the model code and the name
            // are present. Otherwise the previous selection stays on screen.
            if (!StringUtil.isEmpty(modelCode) && !StringUtil.isEmpty(strModel)) {
                mCarModelTxt.setText(StringUtil.getTxtString(strModel));
                String vehicleAlias = vehicle.getVehicleAlias();
                if (!StringUtil.isEmpty(vehicleAlias)) {
                    // The alias and year are joined with no separator before the suffix. For
                    // example, an alias of "A6" and a year of "2019" give "A62019款".
                    String carDetails = vehicleAlias + StringUtil.getTxtString(vehicle.getCarYear()) + "款";
                    mCarVelTxt.setText(carDetails);
                }
            }
            mRegitsDate.setText(StringUtil.getTxtString(vehicle.getRegisterDate()));
            mSelctModelName = mCarModelTxt.getText().toString();
            // The transfer switch and date row are applied last, from the vehicle's flag and date.
            onChageOwnerCar(vehicle.getChgOwnerFlag(), vehicle.getChgOwnerDate());
        }
    }

    //配置是否过户
    private void onChageOwnerCar(String mChangeCarFlag, String mChageDate) {
        // Only the exact string "1" turns the switch on. Null, "0" or any other value hides the
        // transfer date row. A real change of state also reaches onCheckedChanged, which sets the
        // same visibility.
        if ("1".equals(mChangeCarFlag)) {
            mSwitchChageCar.setChecked(true);
            mChageCarView.setVisibility(View.VISIBLE);
            mChageCarTimeTxt.setText(StringUtil.getTextStr(mChageDate));
        } else {
            mSwitchChageCar.setChecked(false);
            mChageCarView.setVisibility(View.GONE);
        }
    }

    /**
     * The phone number is taken in this order: the task's contact mobile, then the arrival
     * result's customer mobile, then the owner's mobile. For example, with an empty contact mobile
     * and an arrival mobile present, the arrival mobile wins and the owner's number is never read.
     * The header name then tries the owner, the insured, the applicant and finally the contact
     * name, stopping at the first usable one.
     */
    private void setTopOwnerInfo(VehicleInfoBean bean) {
        mContactMobile = StringUtil.getTextStr(bean.getContactsMobile());
        if(StringUtil.isEmpty(mContactMobile)){
            VehicleInfoBean.ArrivalResultBean arrivalResult = bean.getArrivalResult();
            if(arrivalResult!=null){
               mContactMobile = StringUtil.getTextStr(arrivalResult.getCustomerMobile());
            }
        }
        VehicleInfoBean.PartiesBean parties = bean.getParties();
        if (StringUtil.isEmpty(mContactMobile)) {
            if (parties != null) {
                VehicleInfoBean.PartiesBean.OwnerBean owner = parties.getOwner();
                if (owner != null) {
                    mContactMobile = StringUtil.getTextStr(owner.getMobile());
                }
            }
        }
        // An empty result leaves the header number and the SMS icon untouched.
        setTopPhoneTxt(mContactMobile);
        // When parties is null, the header name is left as it was, and even the contact-name
        // fallback below is skipped.
        if (parties != null) {
            String ownerText = getTopOwnerName(parties.getOwner());
            if (!StringUtil.isEmpty(ownerText)) {
                mTopOwnerName.setText(ownerText);
                return;
            }
            String insuredText = getTopOwnerName(parties.getInsured());
            if (!StringUtil.isEmpty(insuredText)) {
                mTopOwnerName.setText(insuredText);
                return;
            }
            String appliText = getTopOwnerName(parties.getApplicant());
            if (!StringUtil.isEmpty(appliText)) {
                mTopOwnerName.setText(appliText);
                return;
            }
            String defaultName=  StringUtil.getTextStr(bean.getContactsName());
            if(!StringUtil.isEmpty(defaultName)){
                mTopOwnerName.setText(defaultName);
                return;
            }
        }
    }
    // 获取车主的名称
    private String getTopOwnerName(VehicleInfoBean.PartiesBean.OwnerBean owner) {
        if (owner != null) {
            String name = owner.getName();
            if (!StringUtil.isEmpty(name) && !name.contains("*")) {
                return name;
            }
        }
        return "";
    }

    /**
     * Ignores rapid repeat taps and out-of-range positions. It then opens the quotation detail
     * route with the row's insurer, its order number and this task's id, under the POLICE_QUOTE
     * type.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        if (adapter == null || adapter.getData().size() <= position) {
            return;
        }
        VehicleInfoBean.QuotationsBean item = (VehicleInfoBean.QuotationsBean) adapter.getData().get(position);
        if (item == null) {
            return;
        }
        QuetoParams quetoParams = new QuetoParams();
        quetoParams.setInsurer(item.getBizInsurer());
        quetoParams.setOrderNo(StringUtil.getTxtString(item.getOrderNo()));
        // String.valueOf turns a task id that was never set into the text "null".
        quetoParams.setTaskId(String.valueOf(mTaskId));
        ARouter.getInstance().build("/policy/QuetoDetailActivity")
                .withSerializable("quetoType", QuetoType.POLICE_QUOTE)
                .withSerializable("params", quetoParams)
                .navigation();
    }

    /**
     * A single dispatcher for every tappable view, chosen by view id. The soft keyboard is hidden
     * first in every case, and the click is tracked at the end of every branch.
     */
    public void onClick(View view) {
        int i = view.getId();
        KeyboardUtils.hideSoftInput(mActivity);
        if (i == R.id.vehicle_info_quote_commit) {
            //点击报价
            if (!mViewModel.isUnassigend) {
                if (UserManager.getInstance().isRenewOparotors()) {
                    commonAlertDialog = DialogUtil.showAlertDialog(mActivity, "此单还未分配，是否分配给续保专员：" + UserManager.getInstance().userName(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonAlertDialog.cancle();
                                    mViewModel.assignOperator(mTaskId, UserManager.getInstance().getUserCode());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else {
                    ToastUtil.show(mActivity, "此单还未分配");
                }
            } else {
                requestQuote();
            }
            // The quote statistic is recorded whether or not a quote request was actually sent.
            statisticsAction("RenewTaskDetail_Quote");

        } else if (i == R.id.renew_commissioner) {
            //点击选择续保专员
            mRenewOpartorsList = FilterDataManager.getInstance().getRenewOperatorsList();
            if (mRenewOpartorsList == null) {
                mRenewOpartorsList = new ArrayList<>();
            }

            if (mRenewOpartorsList.size() == 0) {

                showProgress();
                PolicyRepositoryManager.getInstance().requestRenewOpatorsDetails(new ICallBack<RenewOperatorsBean>() {

                    @Override
                    public void onSuccess(BaseResponse response, RenewOperatorsBean bean) {
                        dismissProgress();
                        List messageList = response.getDataList();
                        if (messageList == null || messageList.size() == 0) {
                            ToastUtil.show(mActivity, "暂无可分配的续保专员");
                        } else {
                            FilterDataManager.mRenewOperList = messageList;
                            mRenewOpartorsList.addAll(FilterDataManager.getInstance().getRenewOperatorsList(messageList));
                            showRenewOpartorsPickView();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissProgress();
                    }
                });
            } else {
                showRenewOpartorsPickView();
            }
        } else if (i == R.id.usage_info) {
            //点击车辆用途
            if (mPickViewManager == null) {
                mPickViewManager = new OptionPickViewManager(mActivity);
            }
            mPickViewManager.showRenewOpatorsView(FilterDataManager.getInstance().getCarUserNature(),
                    new OptionPickViewManager.OnClickTypeItemListener() {
                        @Override
                        public void onSelect(String item, String code, boolean isAll) {
                            mUsageCode = code;
                            mUsageTxt.setText((CharSequence) ResourceUtil.getUsageMapMap().get(code));
                        }

                        @Override
                        public void onDissmiss() {

                        }

                    }).show();
        } else if (i == R.id.vehicle_info_biz_start_time) {
            // Both policy-date fields use the picker that appends a fixed " 00:00" time to the
            // chosen date.
            onShowTimePickView(vehicleInfoBizStartTime);
        } else if (i == R.id.vehicle_info_ctp_start_time) {
            onShowTimePickView(vehicleInfoCtpStartTime);
        } else if (i == R.id.regist_date) {
            //点击注册时间
            onShowTimePickViewRegister(mRegitsDate);
        } else if (i == R.id.car_model) {
            //点击新车型号
            HashMap<String, Object> mParams = new HashMap<String, Object>();
            if(mSelectCarModel!=null){
                SelectCarBrandResponse vehicleFamily = mSelectCarModel.getVehicleFamily();
                if(vehicleFamily!=null){
                    mParams.put("vehicleFamily", StringUtil.entityToMap(vehicleFamily));
                }
            }
            mParams.put("isCanChange", true);
            mParams.put("isFuzzyQuery", "2");
            //将车型传递给flutter
            FlutterManager.getInstance().onJumpFlutterAcitivy("vehicleBrandList", mParams);
        } else if (i == R.id.vehicle_info_change_time) {
            //点击过户时间
            onShowTimePickViewRegister(mChageCarTimeTxt);
        } else if (i == R.id.refrsh_car_info) {
            //点击刷新车辆型号
            requestCarInfoDetails();
        } else if (i == R.id.store_repair_call) {
            // With no number known, the user is asked to type one. That number is saved to the
            // task first, and the dialer choice opens after the save finishes.
            if (StringUtil.isEmpty(mContactMobile)) {
                onResetCustomerMobile();
            } else {
                onCallMobile(mContactMobile);
            }
        } else if (i == R.id.send_sms) {
            // When the task's pay flag is "Y", the user chooses between platform sending and the
            // device's SMS app. In every other case, including no loaded task, the device's SMS
            // app is used directly.
            if(mCurrentVehicleInfo!=null){
                String payFlag= StringUtil.getTextStr(mCurrentVehicleInfo.getIsPayFlag());
                if("Y".equals(payFlag)){
                    onSendSmsDialog();
                }else{
                    sendSms();
                }

            }else{
                sendSms();
            }


        } else if (i == R.id.last_renew_info) {
            //跳转去往上一年续保结果
            HashMap<String, Object> mParams = new HashMap<String, Object>();
            // The Flutter page receives the whole loaded task serialized as JSON, not only the
            // last coverages.
            mParams.put("lastYearInsureInfo", JsonUtil.objectToString(mCurrentVehicleInfo));
            FlutterManager.getInstance().onJumpFlutterAcitivy("lastYearInsureInfo", mParams);
        } else if (i == R.id.owner_info_view) {
            // The owner page receives the parties as JSON, the task info, the task id and the
            // contact fields' current text, which may differ from what was last saved.
            HashMap<String, Object> mParams = new HashMap<String, Object>();

            if(mCurrentVehicleInfo!=null){
                VehicleInfoBean.PartiesBean parties = mCurrentVehicleInfo.getParties();
                if(parties!=null){
                    mParams.put("parties",JsonUtil.objectToString(parties));
                }
                mParams.put("appTaskInfo",mCurrentVehicleInfo.getAppTaskInfo());
            }
            mParams.put("taskId",mTaskId);
            mParams.put("contactsName",mContactName.getText().toString());
            mParams.put("contactsMobile",mContactPhone.getText().toString());
            mParams.put("isFormTaskInfo",true);
            FlutterManager.getInstance().onJumpFlutterAcitivy("carOwnerInfo", mParams);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Picking an operator changes the label at once and requests the assignment. Success or
     * failure is reported by the observers set up in initData.
     */
    private void showRenewOpartorsPickView() {
        if (mPickViewManager == null) {
            mPickViewManager = new OptionPickViewManager(mActivity);
        }
        mPickViewManager.showRenewOpatorsView(mRenewOpartorsList, new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String item, String code, boolean isAll) {
                mRenewcommissioner.setText(item);
                mViewModel.assignOperator(mTaskId, code);
            }

            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**
     * Prompts for a customer number. An empty entry shows a notice and leaves the dialog open.
     * Otherwise the number becomes mContactMobile and a save runs with isCallPhone true, which
     * opens the dialer choice whether the save succeeds or fails.
     */
    private void onResetCustomerMobile() {
        View view = View.inflate(mActivity, R.layout.call_record_input_mobile_layout, null);
        ClearEditText edit = view.findViewById(R.id.captcha_input_edit);
        commonAlertDialog = DialogUtil.showAlertDialog(mActivity, view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edit.getText().toString();
                if (StringUtil.isEmpty(text)) {
                    ToastUtil.show(mActivity, "请输入电话");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                mContactMobile = text;
                saveInfo(true);
                commonAlertDialog.cancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Created lazily on the first direct call and kept, so onRequestPermissionsResult can forward
     * permission results to the same instance.
     */
    private CallPhonePermiManager manager;
    /**
     * Offers two ways to reach the number: a direct dial through the permission-aware manager, or
     * a server-side outbound call logged against the task. For the server call, a response code of
     * exactly "0" shows a waiting notice. Anything else shows the server's message, or a default
     * failure text when there is none.
     */
    private void onCallMobile(String phone) {
        CallPhoneDialogManager dialogManager = new CallPhoneDialogManager(new OnCallPhoneItemClickListener() {
            @Override
            public void onClickCallPhone() {
                if (manager == null) {
                    manager = new CallPhonePermiManager(mActivity);
                }
                manager.callPhone(phone);
            }

            @Override
            public void onClickCallRecord() {
                showProgress();
                PolicyRepositoryManager.getInstance().callOutRecord(String.valueOf(mTaskId), phone,
                        new ICallBack<NetCallRecordResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response, NetCallRecordResponse bean) {
                                dismissProgress();
                                if(bean!=null&&StringUtil.getTxtString(bean.getRespCode()).equals("0")){
                                    DialogUtil.showAlertDialog(mActivity,"电话已呼出，请等待接听").show();
                                    return;
                                }
                                ToastUtil.show(mActivity, bean == null || StringUtil.isEmpty(bean.getRespMessage()) ? "电话呼出失败" : bean.getRespMessage());
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                dismissProgress();
                                ToastUtil.show(mActivity, message);
                            }
                        });
            }
        });
        dialogManager.showDialog(mActivity);
    }

    //设置经销商名称
    private void setDelearName(VehicleInfoBean.ArrivalResultBean arrivalResult) {
        View dealerview = mCurrentView.findViewById(R.id.dealer_view);
        mCurrentDelearCode = StringUtil.getTextStr(arrivalResult.getDealerCode());
        if (!StringUtil.isEmpty(mCurrentDelearCode)) {
            dealerview.setVisibility(View.VISIBLE);
            delearCodeTxt = mCurrentView.findViewById(R.id.task_dealer);
            List<UserInfo.DealersBean> dealerList = UserManager.getInstance().getDealerList();
            if (dealerList.size() > 0) {
                for (UserInfo.DealersBean bean : dealerList) {
                    String currentCode = StringUtil.getTextStr(bean.getDealerCode());
                    if (mCurrentDelearCode.equals(currentCode)) {
                        String delearName = StringUtil.getTextStr(bean.getDealerName());
                        if (!StringUtil.isEmpty(delearName)) {
                            delearCodeTxt.setText(delearName);
                        } else {
                            delearCodeTxt.setText(currentCode);
                        }
                        break;
                    }
                }
            } else {
                delearCodeTxt.setText(UserManager.getInstance().getDealersName());
            }
        } else {
            mCurrentDelearCode = UserManager.getInstance().getDealersCode();
        }


    }

    /**
     * Only the transfer switch is handled here: turning it on shows the transfer date row, and
     * turning it off hides it. The date text itself is kept either way.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        int id = compoundButton.getId();
        if (id == R.id.car_info_chg) {
            mChageCarView.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }


    /**
     * The chosen date is written as yyyy-MM-dd followed by a fixed " 00:00" time into whichever
     * view was passed in.
     */
    private void onShowTimePickView(TextView textView) {
        if (mPickViewManager == null) {
            mPickViewManager = new OptionPickViewManager(mActivity);
        }

        mPickViewManager.showTimeOptions(mActivity, null, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                textView.setText(TimeUtil.date2String(date, "yyyy-MM-dd") + " 00:00");
            }
        });
    }


    /**
     * Same shared picker as onShowTimePickView, but it goes through
     * showTimeOptionsOnEndCurrentTime and writes only the yyyy-MM-dd date.
     */
    private void onShowTimePickViewRegister(TextView textView) {
        if (mPickViewManager == null) {
            mPickViewManager = new OptionPickViewManager(mActivity);
        }
        mPickViewManager.showTimeOptionsOnEndCurrentTime(mActivity, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                textView.setText(TimeUtil.date2String(date, "yyyy-MM-dd"));
            }
        });
    }
    /**
     * Switches every editable vehicle and contact field between tappable and read-only. The right
     * arrow is shown only while a view is tappable, which gives the user a visible cue. The
     * operator label, the quote button and the contact icons are not affected.
     */
    public void onClickEditTxtSetClickable(boolean isEdit) {
        vehicleInfoBizStartTime.setClickable(isEdit);
        vehicleInfoCtpStartTime.setClickable(isEdit);
        setArrowRightDrawable(isEdit, vehicleInfoCtpStartTime);
        setArrowRightDrawable(isEdit, vehicleInfoBizStartTime);
        mChageCarTimeTxt.setClickable(isEdit);
        mUsageTxt.setClickable(isEdit);
        setArrowRightDrawable(isEdit, mChageCarTimeTxt);
        setArrowRightDrawable(isEdit, mUsageTxt);
        mCarModelTxt.setClickable(isEdit);
        mRegitsDate.setClickable(isEdit);
        setArrowRightDrawable(isEdit, mCarModelTxt);
        setArrowRightDrawable(isEdit, mRegitsDate);
        AppUtil.setEidtTextFocuse(vehicleInfoVin, isEdit);
        AppUtil.setEidtTextFocuse(vehicleInfoEngine, isEdit);
        AppUtil.setSwitchFocuse(mSwitchChageCar, isEdit);
        AppUtil.setEidtTextFocuse(mContactName, isEdit);
        AppUtil.setEidtTextFocuse(mContactPhone, isEdit);
        //车牌号,有的时候是没有车牌号，所有不需要显示前缀提示
        AppUtil.setEidtTextFocuseHasHint(mLisceNo, isEdit);
    }

    /**
     * Uses the relative variant, so the arrow sits on the end side of the text. Passing 0 for
     * every slot removes any drawable.
     */
    private void setArrowRightDrawable(boolean isClickable, TextView editText) {
        if (editText == null) return;
        if (isClickable) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
        } else {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }




    /**
     * Builds the update from the current form and sends it. isCallPhone marks a save started from
     * the missing-number prompt.
     */
    private void saveInfo(boolean isCallPhone) {
        UpdateTaskParams mParams = getUpdateTaskInfoParams(isCallPhone);
        onRequestSave(isCallPhone, mParams);

    }

    /**
     * On success, the loaded plate is compared with the submitted one. When they differ, an
     * updateTaskSucess event carrying the new plate is posted on EventBus. The Flutter pages are
     * refreshed, the host is told the save finished, and the header takes the saved number and
     * contact name. On failure the message is shown, and a call-flow save still goes on to the
     * dialer choice.
     */
    private void onRequestSave(boolean isCallPhone, UpdateTaskParams params) {
        if (params != null) {
            showProgress();
            PolicyRepositoryManager.getInstance().updateRenewInfo(params, new ICallBack<ScucessBaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response, ScucessBaseResponse bean) {
                    dismissProgress();
                    VehicleInfoBean.ArrivalResultBean arrivalResult = mCurrentVehicleInfo != null ? mCurrentVehicleInfo.getArrivalResult() : null;
                    if (arrivalResult != null) {
                        String licenseNo = StringUtil.getTextStr(arrivalResult.getLicenseNo());
                        String queLicenseNo=params.getLicenseNo();
                        //更改了车牌号
                        if (!licenseNo.equals(queLicenseNo)) {
                            EventBusParam eventBusParam = new EventBusParam();
                            eventBusParam.setNewLiceseNo(queLicenseNo);
                            eventBusParam.setEventType("updateTaskSucess");
                            EventBus.getDefault().post(eventBusParam);
                        }
                        //实时更新flutter信息
                        FlutterBaseDataManager.getInstance().refreshFluterAllMessagePageOnChangeTask();
                    }
                    ((TaskDetailsMainActivity) mActivity).onSaveInfoResponse();

                    // The header number changes only when a number is known. It may have been
                    // replaced by the prompt or the contact field while the params were built.
                    if (!StringUtil.isEmpty(mContactMobile)) {
                        setTopPhoneTxt(mContactMobile);
                    }

                    String contactsName = params.getContactsName();
                    if (!StringUtil.isEmpty(contactsName)) {
                        mTopOwnerName.setText(contactsName);
                    }
                    if (isCallPhone) {
                        onCallMobile(mContactMobile);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    dismissProgress();
                    ToastUtil.show(mActivity, message);
                    if (isCallPhone) {
                        onCallMobile(mContactMobile);
                    }
                }
            });
        }
    }

    private void setTopPhoneTxt(String contactsMobile) {
        if (StringUtil.isEmpty(contactsMobile)) return;
        mTopPhoneTxt.setText(contactsMobile);
        mSendSmsImg.setVisibility(View.VISIBLE);
    }

    //获取保存信息的请求参数
    private UpdateTaskParams getUpdateTaskInfoParams(boolean isCallPhone) {
        UpdateTaskParams params = new UpdateTaskParams();
        params.setTaskId(mTaskId);
        params.setModifyType("VEHICLE_MODIFY");
        String vin = vehicleInfoVin.getText().toString();
        params.setVin(vin);
        String licei = mLisceNo.getText().toString();
        params.setLicenseNo(licei);
        if (mCurrentVehicleInfo != null) {
            //点击拨打电话保存信息时，会返回当前电话
            if (isCallPhone && !StringUtil.isEmpty(mContactMobile)) {
                params.setContactsMobile(mContactMobile);
            } else {
                //点击保存信息时先尝试取编辑框的电话
                String contactPhone = mContactPhone.getText().toString();
                if (!StringUtil.isEmpty(contactPhone)) {
                    // Saving normally also makes a non-empty contact field the new mContactMobile,
                    // so later calls and the header use it.
                    mContactMobile = contactPhone;
                    params.setContactsMobile(contactPhone);
                }
            }
            params.setContactsName(mContactName.getText().toString());
            params.setUsage(mUsageCode);
            String engineNo = vehicleInfoEngine.getText().toString();
            params.setEngineNo(engineNo);
            String register = mRegitsDate.getText().toString();
            params.setRegisterDate(register);

            if (mSwitchChageCar.isChecked()) {
                params.setChgOwnerFlag("1");
                String changCarStr = mChageCarTimeTxt.getText().toString();
                params.setTransferDate(changCarStr);
            } else {
                params.setChgOwnerFlag("0");
            }
            //车型
            String modelString = mCarModelTxt.getText().toString();
            if (!StringUtil.isEmpty(modelString)) {
                params.setModelName(modelString);
                if (mSelectCarModel != null) {
                    params.setModelCode(StringUtil.getTextStr(mSelectCarModel.getModelCode()));
                    params.setVehicleAlias(StringUtil.getTextStr(mSelectCarModel.getVehicleAlias()));
                    params.setCarYear(StringUtil.getTextStr(mSelectCarModel.getCarYear()));
                }

            }
            //商业险和交强险到期时间
            String bizStartTime = vehicleInfoBizStartTime.getText().toString();
            String ctpStartTime = vehicleInfoCtpStartTime.getText().toString();
            params.setBizEndDate(bizStartTime);
            params.setCtpEndDate(ctpStartTime);

        }
        return params;

    }

    /**
     * Checks, in order, that the VIN is present and at least 17 characters long, then the engine
     * number, the model, the register date, and the transfer date when the switch is on. The first
     * failure shows its own message and returns null. For example, a 16-character VIN stops here
     * before the engine number is checked. The plate is copied without any check.
     */
    private QuetoVehicleBean getVehicleParams() {
        // When current vehicle info has a vehicle bean, that bean is filled in directly. Fields set
        // here therefore stay on that bean even when a later check returns null.
        QuetoVehicleBean bean = new QuetoVehicleBean();
         if (mCurrentVehicleInfo != null && mCurrentVehicleInfo.getVehicle() != null) {
             bean = mCurrentVehicleInfo.getVehicle();
         }

        String licei = mLisceNo.getText().toString();
        bean.setLicenseNo(licei);
        String vin = vehicleInfoVin.getText().toString();
        if (StringUtil.isEmpty(vin)) {
            ToastUtil.show(mActivity, "请输入车架号");
            return null;
        }
        if (vin.length() < 17) {
            ToastUtil.show(mActivity, "请输入正确的车架号");
            return null;
        }
        bean.setVin(vin);

        String vingine = vehicleInfoEngine.getText().toString();
        if (StringUtil.isEmpty(vingine)) {
            ToastUtil.show(mActivity, "请输入发动机号");
            return null;
        }
        bean.setEngineNo(vingine);
        String model = mCarModelTxt.getText().toString();
        if (StringUtil.isEmpty(model)) {
            ToastUtil.show(mActivity, "请选择品牌型号");
            return null;
        }
        bean.setModelName(model);
        // Only a newly picked model replaces the code and alias. Unlike the save path, the car
        // year is not set here.
        if (mSelectCarModel != null) {
            bean.setModelCode(StringUtil.getTextStr(mSelectCarModel.getModelCode()));
            bean.setVehicleAlias(StringUtil.getTextStr(mSelectCarModel.getVehicleAlias()));
        }
        String registDate = mRegitsDate.getText().toString();
        if (StringUtil.isEmpty(registDate)) {
            ToastUtil.show(mActivity, "请输入注册日期");
            return null;
        }
        bean.setRegisterDate(registDate);
        if (mSwitchChageCar.isChecked()) {
            bean.setChgOwnerFlag("1");
            String changCarStr = mChageCarTimeTxt.getText().toString();
            if (StringUtil.isEmpty(changCarStr)) {
                ToastUtil.show(mActivity, "请输入过户日期");
                return null;
            }
            bean.setChgOwnerDate(changCarStr);
        } else {
            bean.setChgOwnerFlag("0");
        }
        return bean;

    }


    //点击报价
    private void requestQuote() {
        QuetoVehicleBean bean = getVehicleParams();
        if(bean==null) return;
        if (((TaskDetailsMainActivity) mActivity).isCanEditInfo()) {
            ToastUtil.show(mActivity, "请保存信息");
            return;
        }
        showProgress();
        PolicyRepositoryManager.getInstance().queryCalcInfo(mCurrentDelearCode,bean.getLicenseNo(), bean.getVin(),mTaskId, new ICallBack<QuoteQueryResponse>() {
            @Override
            public void onSuccess(BaseResponse response, QuoteQueryResponse bean) {
                dismissProgress();
                if (bean != null) {
                    HashMap<String, Object> mParams = new HashMap<>();
                    mParams.put("params", JsonUtil.objectToString(bean));
                    mParams.put("dealerCode", mCurrentDelearCode);
                    // Uses the dealer text shown on screen, or the user's dealer name when
                    // setDelearName never bound the dealer view.
                    mParams.put("dealerName", delearCodeTxt != null ? delearCodeTxt.getText().toString() : UserManager.getInstance().getDealersName());
                    FlutterManager.getInstance().onJumpFlutterAcitivy("quoteNewInfo", mParams);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                ToastUtil.show(mActivity, message);
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.policy_taskdetails_owner_layout;
    }

    /**
     * Applies a model chosen in the Flutter brand page and keeps it in mSelectCarModel, which
     * save, quote and the next model tap then read. A null model is ignored. The detail line joins
     * alias, year and suffix the same way onResponseVehicleInfo does.
     */
    public void onFlutterResponseVehicle(CarBrandModelBean.PageBean.RowsBean carModel) {
        if (carModel != null) {
            mSelectCarModel = carModel;
            mSelctModelName = StringUtil.getTextStr(mSelectCarModel.getModelName());
            mCarModelTxt.setText(mSelctModelName);
            String carDetails = StringUtil.getTextStr(mSelectCarModel.getVehicleAlias()) + StringUtil.getTxtString(mSelectCarModel.getCarYear()) + "款";
            mCarVelTxt.setText(carDetails);
        }

    }


    /**
     * Called by the host's save button. The refresh icon is hidden as soon as the request is sent,
     * not when it succeeds.
     */
    public void onClickSaveBtn() {
        saveInfo(false);
        mRefreshCarInfo.setVisibility(View.GONE);
    }


    /**
     * The refresh icon is shown even when isEdit is false, and an edit statistic is recorded on
     * every call.
     */
    public void onClickEditBtn(boolean isEdit) {
        onClickEditTxtSetClickable(isEdit);
        mRefreshCarInfo.setVisibility(View.VISIBLE);
        statisticsAction("RenewTaskDetail_Edit");
    }

    /**
     * Results go to the call-permission manager only if a direct call has already created it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }




    /**
     * The local manager here is a separate dialog object and does not replace the permission
     * field. Platform sending first shows the message text for confirmation, then posts it as a
     * one-element list. Device sending hands off to sendSms.
     */
    private void onSendSmsDialog() {
        CallPhoneDialogManager manager = new CallPhoneDialogManager("平台发送", "本机发送", new OnCallPhoneItemClickListener() {
            @Override
            public void onClickCallPhone() {
                //平台发送
                SendSmsBean smsBean = getSendSmsBean();
                if (smsBean == null) {
                    ToastUtil.show(mActivity, "手机号为空或手机号格式不正确");
                    return;
                }
                String mobile = StringUtil.getTextStr(smsBean.getMobile());
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.show(mActivity, "手机号为空");
                    return;
                }
                DialogUtil.showCusstAlertDialog(mActivity, smsBean.getContent(), "发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List list = new ArrayList<>();
                        list.add(smsBean);
                        showProgress();
                        PolicyRepositoryManager.getInstance().sendSmss(list, new ICallBack<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response, BaseResponse bean) {
                                dismissProgress();
                                ToastUtil.show("发送成功");
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                dismissProgress();
                                ToastUtil.show(mActivity, message);
                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }


                });
            }

            @Override
            public void onClickCallRecord() {
                sendSms();
            }
        });
        manager.showDialog(mActivity);
    }

    //利用系统的发送短信发送内容
    private void sendSms() {
        SendSmsBean smsBean = getSendSmsBean();
        if (smsBean == null) {
            ToastUtil.show(mActivity, "手机号为空或手机号格式不正确");
            return;
        }
        String mobile = StringUtil.getTextStr(smsBean.getMobile());
        if (StringUtil.isEmpty(mobile)) {
            ToastUtil.show(mActivity, "手机号为空");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        intent.putExtra("sms_body", smsBean.getContent());
        startActivity(intent);
    }

    /**
     * The number is read from the header text, not from mContactMobile, and null is returned when
     * it is empty or rejected by PhoneNumberUtils.isGlobalPhoneNumber. The dealer name prefers the
     * text shown on screen over the user's default name. The operator is the label text, or the
     * current user's name when the label is empty.
     */
    private SendSmsBean getSendSmsBean() {
        SendSmsBean smsBean = new SendSmsBean();
        String mobilePhone = mTopPhoneTxt.getText().toString();
        if (StringUtil.isEmpty(mobilePhone)) {
            return null;
        }
        if (!PhoneNumberUtils.isGlobalPhoneNumber(mobilePhone)) {
            return null;
        }
        smsBean.setMobile(mobilePhone);
        String delearName = UserManager.getInstance().getDealersName();
        if(delearCodeTxt!=null){
            String dealerText = delearCodeTxt.getText().toString();
            if(!StringUtil.isEmpty(dealerText)){
                delearName = dealerText;
            }
        }

        String repaireName=mRenewcommissioner.getText().toString();
        if(StringUtil.isEmpty(repaireName)){
            repaireName=UserManager.getInstance().userName();
        }
        String owneName=mTopOwnerName.getText().toString();
        StringBuilder sb=new StringBuilder();
        // The message includes the header owner name, the typed plate and the loaded task's biz
        // end date, each inserted exactly as its text stands.
        sb.append("尊敬的").append(owneName).append("车主您好！")
                .append("您的爱车").append(mLisceNo.getText().toString())
                .append(" ").append("将于").append(mCurrentVehicleInfo.getBizEndDate())
                .append(" ").append("保险到期，为使您的出行得到切实的保障,请您及时续保,")
                .append(delearName).append(" 竭诚为您服务，感谢您长期以来对我公司的支持。")
                .append("（您的续保专员 ").append(repaireName).append(")");
        smsBean.setContent(sb.toString());
        // The dealer code comes from the loaded task, not from mCurrentDelearCode.
        smsBean.setDealerCode(mCurrentVehicleInfo.getDealerCode());
        return smsBean;
    }

}
