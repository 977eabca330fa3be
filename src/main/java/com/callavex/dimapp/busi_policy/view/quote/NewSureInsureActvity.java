/*
 * Gathers the last details needed to submit an insurance quote and then submits it through
 * RenewQuetoViewModel. These details are an optional delivery address, selected coupons, and
 * commercial (AUTO_BIZ) and compulsory (AUTO_CTP) special clauses. The quote comes in as the
 * serializable "bean" extra and feeds the coupon lookup, the clause-page parameters and the submit
 * parameters. Clauses are picked on Flutter pages and come back as FlutterResponseSpecical events
 * on the EventBus, which create the two clause adapters when they first arrive. Submitting runs
 * the clause checks, then coupon validation if any coupon is selected, then the submit; a response
 * with check codes opens a captcha dialog that resubmits, otherwise the success page opens.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CouponResponse;
import com.callavex.dimapp.busi_policy.model.InsureSubmitReponseBean;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.CouponAdapter;
import com.callavex.dimapp.busi_policy.view.adapter.InsureSpecicalItemAdapter;
import com.callavex.dimapp.busi_policy.view.filter.SelectAddressManager;
import com.callavex.dimapp.busi_policy.viewmodel.RenewQuetoViewModel;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.model.FlutterResponseSpecical;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.AndroidBugWorkbackount;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投保信息补充页面
 */
public class NewSureInsureActvity extends BaseActivity {

    private OptionPickViewManager mPickViewManager;
    private ClearEditText mPostName;
    private ClearEditText mPostPhone;
    private ClearEditText mPostAddress;
    /**
     * Starts with an empty list that the coupon observer fills; its selection feeds both coupon
     * validation and the submit parameters.
     */
    private CouponAdapter mCouponAdapter;
    private RecyclerView mCouponRecyView;
    private RenewQuetoViewModel mViewModle;
    /**
     * Quote passed in by the caller; when it is null the coupon request is skipped and
     * getCurrentParams returns null, so nothing can be submitted.
     */
    private QuoteResponse mCurrenInfo;
    /**
     * Stays null until the first AUTO_BIZ clause event; while null, the commercial clause check
     * passes and no commercial clauses are sent.
     */
    private InsureSpecicalItemAdapter mBizSpecialAdater;

    @Override
    protected int getLayoutResId() {
        return R.layout.new_sure_insure_layout;
    }

    /**
     * mPostCity must be looked up here before initLisener runs, because initLisener attaches the
     * click listener to it.
     */
    @Override
    protected void mInitView() {

        // 处理软键盘弹起时的布局调整
        AndroidBugWorkbackount.assistActivity(this);
        // 设置标题
        CustomActionBar customActionBar = findViewById(R.id.topNavBar);
        customActionBar.setTitle("信息补充");

        // Registration is paired with the unregister in onDestroy; it lets clause results from the
        // Flutter page reach onResponseFlutterSpecicalClauseEvent.
        EventBus.getDefault().register(this);

        mViewModle = ViewModelProviders.of(this).get(RenewQuetoViewModel.class);
        // Null when the starting intent has no "bean" extra.
        mCurrenInfo = (QuoteResponse) getIntent().getSerializableExtra("bean");
        mPostName = findViewById(R.id.insured_sure_post_name);
        mPostCity = findViewById(R.id.insured_sure_post_address);
        mPostAddress = findViewById(R.id.insured_sure_post_address_detail);
        mPostPhone = findViewById(R.id.insured_sure_post_mobile);
        mCounponView = findViewById(R.id.adjust_plan_coupon_view);
        mCouponRecyView = findViewById(R.id.coupon_recyclerView);
        mCouponAdapter =  new CouponAdapter(new ArrayList<>());
        mCouponRecyView.setLayoutManager(new LinearLayoutManager(this));
        mCouponRecyView.setAdapter(mCouponAdapter);
        // Both clause rows route to onClick, which opens the Flutter clause page for the matching
        // clause type.
        findViewById(R.id.biz_specical_view).setOnClickListener(this::onClick);
        findViewById(R.id.ctp_specical_view).setOnClickListener(this::onClick);
        mBizSpecialCauseView = findViewById(R.id.biz_specical_recyclerView);
        mCtpSpecicalCauseView = findViewById(R.id.ctp_specical_recyclerView);
        // Only layout managers are set now; each clause list gets its adapter when
        // setSpecicalCause receives its first clauses.
        mBizSpecialCauseView.setLayoutManager(new LinearLayoutManager(this));
        mCtpSpecicalCauseView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.upload_image).setOnClickListener(this::onClick);
        initLisener();
    }



    @Override
    protected void initData() {

        // Coupon loading starts before the observers below are attached; the error observer still
        // covers it because LiveData replays its latest value to a new observer.
        onResonseData();

        // Shared error path for the view model's requests: it hides whatever progress indicator is
        // showing and shows the message.
        mViewModle.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strings) {
                dismissProgress();
                ToastUtil.show(NewSureInsureActvity.this,strings);
            }
        });

        // Receives every submit result, both the first submit and each resubmit from the captcha
        // dialog.
        mViewModle.getmQuoteSumitResponse().observe(this, new Observer<InsureSubmitReponseBean>() {
            @Override
            public void onChanged(InsureSubmitReponseBean bean) {

                dismissProgress();
                onStaticticeLinesAction("投保成功");

                // A non-empty commercial or compulsory check code means the insurer wants a
                // captcha answer before it accepts the order.
                if (ObjectUtils.isNotEmpty(bean.getBizCheckCode()) ||
                        ObjectUtils.isNotEmpty(bean.getCtpCheckCode())){
                    // 弹出验证码
                    showCaptchDialog(bean);
                }else {

                    // Sends both the original quote and the submit response to the success page,
                    // tagged as coming from the insure page.
                    ARouter.getInstance().build("/policy/InsureSucessResultActivity")
                            .withSerializable("info",mCurrenInfo)
                            .withSerializable("orderInfo",bean)
                            .withString("fromPage","投保页面")
                            .navigation();
                }
            }
        });
    }

    private TextView mPostCity;

    /**
     * These six address values are set only by the address picker callback; if no address is
     * picked they stay null and go into the DeliveryBean as null.
     */
    private String cityCode;
    private String cityName;
    private String countyCode;
    private String countyName;
    private String provinceCode;
    private String provinceName;
    private RecyclerView mBizSpecialCauseView;
    private View mCounponView;
    /**
     * Created on the first tap of the address field and reused for later taps.
     */
    private SelectAddressManager mSelectAddressManager;

    private void initLisener(){
        findViewById(R.id.look_quote_insured).setOnClickListener(this::onClick);
        mPostCity.setOnClickListener(this::onClick);
    }

    /**
     * Handles every clickable view this activity registers, with one case per view id.
     */
    public void onClick(View v) {

        // A repeated fast tap is still reported to analytics but does nothing else.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Hides the soft keyboard first so the picker or next screen is not covered by it.
        KeyboardUtils.hideSoftInput(this);
        switch (v.getId()) {
            case R.id.look_quote_insured:
                TextView altv = (TextView) v;
                // The submit flow runs only when the button's label equals "投保"; any other label
                // does nothing.
                if (altv.getText().equals("投保")) {
                    // 进行验证
                    if (canInsure()) {
                        // 验证卡卷
                        if (isValidCouponByCondition()){
                            validCoupon();
                        }else {
                            ruqeustQuetoInsured();
                        }
                    }
                }
                break;
            case R.id.insured_sure_post_address: // 地址选择器
                if (mSelectAddressManager == null) {
                    mSelectAddressManager = new SelectAddressManager(this);
                }
                // The callback is set again on every tap. It stores all six values and shows
                // province + city + county, so choosing, say, 广东省/广州市/天河区 shows 广东省广州市天河区.
                mSelectAddressManager.setCallback(new SelectAddressManager.SelectCallback() {
                    @Override
                    public void callback(String provinceName, String provinceCode, String cityName, String cityCode, String countyName, String countyCode) {
                        NewSureInsureActvity.this.provinceCode = provinceCode;
                        NewSureInsureActvity.this.provinceName = provinceName;
                        NewSureInsureActvity.this.cityCode = cityCode;
                        NewSureInsureActvity.this.cityName = cityName;
                        NewSureInsureActvity.this.countyCode = countyCode;
                        NewSureInsureActvity.this.countyName = countyName;
                        mPostCity.setText(provinceName + cityName + StringUtil.getTxtString(countyName));
                    }
                });
                // The address field itself is passed to show as the anchor view.
                mSelectAddressManager.show(findViewById(R.id.insured_sure_post_address));
                break;
            case R.id.biz_specical_view: // 商业险特约
                jumpSpecicalCausesView("AUTO_BIZ");
                break;
            case R.id.ctp_specical_view: // 交强险特约
                jumpSpecicalCausesView("AUTO_CTP");
                break;
            case R.id.upload_image: // 上传投保影像
                // Order number, insurer and dealer code are passed through StringUtil.getTextStr
                // into the Flutter "orderUploadImages" page. This branch reads mCurrenInfo
                // directly.
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderNo", StringUtil.getTextStr(mCurrenInfo.getOrderNo()));
                map.put("insurer", StringUtil.getTextStr(mCurrenInfo.getInsurer()));
                map.put("dealerCode", StringUtil.getTextStr(mCurrenInfo.getDealerCode()));
                FlutterManager.getInstance().onJumpFlutterAcitivy("orderUploadImages",map);
                break;
        }// end switch
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Dialog from the latest showCaptchDialog call; its own button cancels it.
     */
    private CommonAlertDialog mCaptchDialog;

    /**
     * 获取卡卷列表
     */
    private void onResonseData(){
        if (mCurrenInfo == null){
            return;
        }
        requestCoupon();
    }



    /**
     * Builds the submit body from the quote, the form fields, the coupon adapter and the clause
     * adapters. The first submit passes four nulls; the captcha resubmit passes the typed answers
     * and the insurer query codes.
     */
    public QuetoParams getCurrentParams(String ctpAnswer,
                                        String bizAnswer,
                                        String ctpCode,
                                        String bizCode ){
        if (mCurrenInfo == null ){
            return null;
        }
        QuetoParams mParams = new QuetoParams();
        mParams.setOrderNo(mCurrenInfo.getOrderNo());

        String name = StringUtil.getEditTextStr(mPostName);
        // The delivery block is added only when a recipient name is entered; address and phone are
        // then copied as entered, even if empty.
        if (!StringUtil.isEmpty(name)){
            QuetoParams.DeliveryBean delivery = new QuetoParams.DeliveryBean();
            delivery.setName(name);
            delivery.setDetails(StringUtil.getEditTextStr(mPostAddress));
            delivery.setMobile(StringUtil.getEditTextStr(mPostPhone));
            delivery.setProvinceCode(provinceCode);
            delivery.setProvinceName(provinceName);
            delivery.setCityCode(cityCode);
            delivery.setCityName(cityName);
            delivery.setTownCode(countyCode);
            delivery.setTownName(countyName);
            mParams.setDelivery(delivery);
        }

        mParams.setCtpAnswer(ctpAnswer);
        mParams.setBizAnswer(bizAnswer);
        mParams.setCtpInsuranceQueryCode(ctpCode);
        mParams.setBizInsuranceQueryCode(bizCode);

        if (mCouponAdapter != null ){
            List<CouponResponse> mList = mCouponAdapter.getmSelectCouponse();
            // Deductions and the full coupon map are set together, and only when the adapter
            // returns a non-null selection.
            if (mList != null){
                mParams.setDeductions(mList);
                mParams.setPremiumDeductedResultMap(mCouponAdapter.getAllCoupons());
            }
        }

        // Each clause list is sent only if its adapter exists, meaning a clause event of that type
        // has arrived.
        if (mBizSpecialAdater != null ) {
            mParams.setBizSpecialClauses(mBizSpecialAdater.getSpecialClause());
        }
        if (mCtipSpecialAdapter != null) {
            mParams.setCtpSpecialClauses(mCtipSpecialAdapter.getSpecialClause());
        }
        return mParams;
    }


    /**
     * 验证卡卷
     */
    private void validCoupon(){

        String vin = "";
        String dealerCode = "";
        if (mCurrenInfo != null) {
            vin = mCurrenInfo.getVehicleMO().getVin();
            dealerCode = mCurrenInfo.getDealerCode();
            // An empty dealer code on the quote falls back to the logged-in user's dealer code.
            if (StringUtil.isEmpty(dealerCode)) {
                dealerCode = UserManager.getInstance().getDealersCode();
            }
        }
        // An empty VIN stops the submit here with a toast, before any request is made.
        if (StringUtil.isEmpty(vin)) {
            ToastUtil.show(this, "车架号不能为空");
            return;
        }

        // On success the indicator stays up through ruqeustQuetoInsured; the submit or error
        // observer dismisses it later.
        showProgress();
        PolicyRepositoryManager.getInstance().validSelectCouponList(mCouponAdapter.getValidCoupParams(vin, dealerCode), new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String toke) {
                // 下一步，提交投保
                ruqeustQuetoInsured();
            }

            @Override
            public void onFailure(String resp, String msg) {
                // A failed coupon check ends the flow without submitting.
                dismissProgress();
                ToastUtil.show(NewSureInsureActvity.this,"卡券检验失败请联系运维");
            }
        });
    }

    /**
     * First submit, with no captcha answers or query codes.
     */
    private void ruqeustQuetoInsured(){
        QuetoParams mCurrenParams = getCurrentParams(null, null, null, null);
        // With no quote there are no params, so neither a progress indicator nor a request
        // happens.
        if (mCurrenParams != null) {
            showProgress();
            mViewModle.quetoInsuredSubmit(mCurrenParams);
        }
    }

    /**
     * Builds a dialog with one captcha section per insurance type that returned a check code.
     */
    private void showCaptchDialog(InsureSubmitReponseBean bean) {

        if (bean == null) {
            return;
        }


        View view = View.inflate(this, R.layout.insured_captcha_dialog_layout, null);
        mCaptchDialog = DialogUtil.showAlertDialogView(this, view);
        ImageView ctp_img = view.findViewById(R.id.captcha_ctp_img);
        ImageView biz_img = view.findViewById(R.id.captcha_biz_img);
        EditText ctp_input = view.findViewById(R.id.captcha_ctp_input);
        EditText biz_input = view.findViewById(R.id.captcha_biz_input);
        TextView captcha_btn = view.findViewById(R.id.captcha_dialog_btn);
        LinearLayout ctpInput_layout = view.findViewById(R.id.captcha_ctp_input_layout);
        LinearLayout bizInput_layout = view.findViewById(R.id.captcha_biz_input_layout);
        LinearLayout ctpImg_layout = view.findViewById(R.id.captcha_ctp_img_layout);
        LinearLayout bizImg_layout = view.findViewById(R.id.captcha_biz_img_layout);

        String ctpImg = bean.getCtpCheckCode();

        // Each section is hidden when its check code is empty; otherwise its image comes from
        // CodeUtil.stringtoBitmap. If only bizCheckCode is set, for example, both compulsory rows
        // are hidden and only the commercial image and input show.
        if (ObjectUtils.isEmpty(bean.getCtpCheckCode())) {
            ctpInput_layout.setVisibility(View.GONE);
            ctpImg_layout.setVisibility(View.GONE);
        }else {
            ctp_img.setImageBitmap(CodeUtil.stringtoBitmap(ctpImg));
        }

        String bizImg = bean.getBizCheckCode();
        if (ObjectUtils.isEmpty(bizImg)) {
            bizInput_layout.setVisibility(View.GONE);
            bizImg_layout.setVisibility(View.GONE);
        }else {
            biz_img.setImageBitmap(CodeUtil.stringtoBitmap(bizImg));
        }

        // The resubmit result comes back through the same submit observer, so a response that
        // again has a check code opens a new dialog.
        captcha_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastClick(v)) {
                    showProgress();
                    // Query codes come from the response that asked for the captcha, and answers
                    // from the two inputs; a hidden section gives whatever is in its input.
                    mViewModle.quetoInsuredSubmit(getCurrentParams(StringUtil.getEditTextStr(ctp_input),
                            StringUtil.getEditTextStr(biz_input),
                            StringUtil.getTxtString(bean.getCtpInsuranceQueryCode()),
                            StringUtil.getTxtString(bean.getBizInsuranceQueryCode())));
                }
                // The dialog is cancelled on every tap, including a fast repeated tap that did not
                // resubmit.
                mCaptchDialog.cancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops clause events after destruction; paired with the register in mInitView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates the clause RecyclerViews. An event with a null or
     * empty clause list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFlutterSpecicalClauseEvent(FlutterResponseSpecical bean){

        if (bean != null ){
            // 选中的新数据返回
            List<OrderDetailBean.ResultBean.SpecialClause> result =  bean.getSpecialClauseList();
            // 对相应的数据进行刷新
            if (result != null && result.size() > 0 ) {
                setSpecicalCause(result,bean.getClauseType());
            }
        }
    }

    /***
     * 判断特约信息是否完善
     */
    public boolean canInsure(){
        if (!isCanBizQuetoSpecialClause()){
            return false;
        }
        if (!isCanCtpQuetoSpecialClause()){
            return false;
        }
        return true;
    }

    private InsureSpecicalItemAdapter mCtipSpecialAdapter;

    private RecyclerView mCtpSpecicalCauseView;


    /**
     * 判断商业险特约信息是否完善
     */
    private boolean isCanBizQuetoSpecialClause(){

        // Blocks only when an adapter exists and getSpecialClause returns null; if no commercial
        // clause was ever added, the check passes.
        if (mBizSpecialAdater != null && mBizSpecialAdater.getSpecialClause() == null ) {

            ToastUtil.show(this,"请完善商业险特约信息");
            return false;
        }
        return true;
    }

    /**
     * Same rule as the commercial check, applied to the compulsory clause adapter.
     */
    private boolean isCanCtpQuetoSpecialClause(){

        if (mCtipSpecialAdapter != null && mCtipSpecialAdapter.getSpecialClause() == null ) {

            ToastUtil.show(this,"请完善交强险特约信息");
            return false;
        }
        return true;
    }

    /**
     * 是否选择了卡券
     */
    private boolean isValidCouponByCondition(){

        // True only for a non-empty selection. This decides whether onClick runs coupon validation
        // before submitting.
        if (mCouponAdapter != null ) {
            List<CouponResponse> mValidCoupons = mCouponAdapter.getmSelectCouponse();

            if (mValidCoupons != null && mValidCoupons.size() != 0 ){
                return true;
            }
        }

        return false;
    }


    /**
     * 获取卡券
     */
    private void requestCoupon(){

        String dealerCode = "";
        String vin = "";
        String ipaCode = "";

        if (mCurrenInfo != null ){
            // The insurer is passed as ipaCode; the VIN stays empty when the quote has no vehicle.
            ipaCode = mCurrenInfo.getInsurer();
            QuetoVehicleBean vehicleBean = mCurrenInfo.getVehicleMO();
            if (vehicleBean != null ){
                vin = vehicleBean.getVin();
            }
            dealerCode = mCurrenInfo.getDealerCode();
            if (StringUtil.isEmpty(dealerCode)){
                dealerCode = UserManager.getInstance().getDealersCode();
            }
        }

        showProgress();
        mViewModle.requestQuetoCouponInfo(vin,dealerCode,ipaCode);

        // An empty or null result hides the whole coupon section; a non-empty one shows it and
        // replaces the adapter's data.
        mViewModle.getCounponList().observe(this, new Observer<List<CouponResponse>>() {
            @Override
            public void onChanged(List<CouponResponse> couponResponses) {

                dismissProgress();
                if (couponResponses != null && couponResponses.size() > 0 ){
                    mCounponView.setVisibility(View.VISIBLE);
                    // adapter 数据
                    if (mCouponAdapter != null ){
                        mCouponAdapter.setNewData(couponResponses);
                    }
                }else {
                    mCounponView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 刷新数据
     */
    public void setSpecicalCause(List<OrderDetailBean.ResultBean.SpecialClause> list, String clauseType){

        if (list != null && list.size() > 0) {
            // 判断商业险还是交强

            if ("AUTO_BIZ".equals(clauseType)){
                // 刷新商业险
                if(mBizSpecialAdater == null )
                {
                    mBizSpecialAdater = new InsureSpecicalItemAdapter(new ArrayList<>());
                    mBizSpecialCauseView.setAdapter(mBizSpecialAdater);
                }
                mBizSpecialAdater.addData(list);
            }else if ("AUTO_CTP".equals(clauseType)){
                // 刷新交强险
                if(mCtipSpecialAdapter == null )
                {
                    mCtipSpecialAdapter = new InsureSpecicalItemAdapter(new ArrayList<>());
                    mCtpSpecicalCauseView.setAdapter(mCtipSpecialAdapter);
                }
                mCtipSpecialAdapter.addData(list);
            }
        }
    }

    /**
     * 跳转到特约条款界面
     * @param key
     * AUTO_BIZ 查询商业险
     * AUTO_CTP 查询交强险
     */
    private void jumpSpecicalCausesView(String key){
        // 先判断前提条件

        Map<String,Object> mConditionMap = isCanSelectSpecicalInsure();
        if (mConditionMap == null ){
            return;
        }

        HashMap<String,Object> mSpecicalParams = new HashMap<>();
        mSpecicalParams.put("dealerCode",mCurrenInfo.getDealerCode());
        mSpecicalParams.put("clauseType",key);
        mSpecicalParams.put("insurer",mCurrenInfo.getInsurer());
        mSpecicalParams.put("agreementCode",mCurrenInfo.getAgreementCode());
        mSpecicalParams.put("specialClauseParams",mConditionMap);

        // selectCodes is added only when clauses of this type already exist, so the Flutter page
        // can mark them as chosen.
        if (getSpecialCode(key).size() != 0 ) {
            mSpecicalParams.put("selectCodes",getSpecialCode(key));
        }

        FlutterManager.getInstance().onJumpFlutterAcitivy("specialClauses",mSpecicalParams);
    }

    /**
     * 已经添加的特约条款
     */
    public List<String> getSpecialCode(String key){

        List<String> mCodes = new ArrayList<>();

        if ("AUTO_BIZ".equals(key)){
            if (mBizSpecialAdater != null) {

                List<OrderDetailBean.ResultBean.SpecialClause> mAllData = mBizSpecialAdater.getData();
                if (mAllData != null && mAllData.size() > 0 ){
                    for (OrderDetailBean.ResultBean.SpecialClause clause : mAllData){
                        mCodes.add(StringUtil.getTextStr(clause.getClauseCode()));
                    }
                }
            }
        }else if ("AUTO_CTP".equals(key)){
            if (mCtipSpecialAdapter != null) {

                List<OrderDetailBean.ResultBean.SpecialClause> mAllData = mCtipSpecialAdapter.getData();
                if (mAllData != null && mAllData.size() > 0 ){
                    for (OrderDetailBean.ResultBean.SpecialClause clause : mAllData){
                        mCodes.add(StringUtil.getTextStr(clause.getClauseCode()));
                    }
                }
            }
        }
        return mCodes;
    }

    /**
     * 判断是否能够查询特约
     */
    public Map<String, Object> isCanSelectSpecicalInsure(){

        String ownerName = "";
        String namekey = "";
        String insuredName = "";
        String claimerName = "";

        boolean isPerson = false;
        if (mCurrenInfo != null) {
            QuetoParams.PartiesBean partiesBean = mCurrenInfo.getParties();
            if (partiesBean != null) {
                QuetoParams.PartiesBean.OwnerBean ownerBean = partiesBean.getOwner();
                if (ownerBean != null){
                    ownerName = StringUtil.getTextStr(ownerBean.getName());
                }

                QuetoParams.PartiesBean.InsuredBean insuredBean = partiesBean.getInsured();
                if (insuredBean != null){
                    // claimerName is filled from the insured party and insuredName from the
                    // applicant party.
                    claimerName = StringUtil.getTextStr(insuredBean.getName());
                }

                QuetoParams.PartiesBean.ApplicantBean applicantBean = partiesBean.getApplicant();
                if (applicantBean != null){
                    insuredName = StringUtil.getTextStr(applicantBean.getName());
                }
            }

            QuetoVehicleBean vehicleBean = mCurrenInfo.getVehicleMO();
            if (vehicleBean != null){
                // Usage is compared to "PERSON" ignoring case; this only changes the owner label
                // in the toast.
                isPerson = StringUtil.getTextStr(vehicleBean.getUsage()).equalsIgnoreCase("PERSON");
            }
        }


        Map<String,Object> mParams = new HashMap<>();

        // A PERSON vehicle asks for the owner's name (车主姓名); any other usage asks for the company
        // name (公司名称).
        if (isPerson) {
            namekey = "车主姓名";
        }else {
            namekey = "公司名称";
        }

        // A null quote leaves ownerName empty, so the method returns null here before mCurrenInfo
        // is read again below.
        if (ObjectUtils.isEmpty(ownerName)){
            ToastUtil.show(this,"请输入"+namekey);
            return null;
        }
        mParams.put("ownerName",ownerName);

        if (ObjectUtils.isEmpty(insuredName)){
            ToastUtil.show(this,"请输入投保人姓名");
        }
        mParams.put("insuredName",insuredName);

        if (ObjectUtils.isEmpty(claimerName)){
            ToastUtil.show(this,"请输入被投保人姓名");
            return null;
        }
        mParams.put("claimerName",claimerName);

        // The compulsory insurance start date is taken from the quote as it is.
        mParams.put("ctpStartDate",mCurrenInfo.getCtpStartDate());
        return mParams;
    }
}
