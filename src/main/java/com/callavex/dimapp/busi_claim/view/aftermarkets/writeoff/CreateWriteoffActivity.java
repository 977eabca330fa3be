/*
 * Shows a scanned or saved write-off voucher, builds an entry form that depends on the voucher's
 * product category, collects photo attachments, and submits or temp-saves the result. initData
 * renders the voucher passed in the intent. When a saved settlement id is also passed, it fetches
 * the details and renders again through the same onResponseData → initDetailsInfo path. Photo
 * cells record the tapped position and open the take-photo dialog. onActivityResult resolves the
 * picture path and showImageAndUpload compresses, shows and uploads it. Both the submit and
 * temp-save buttons build their request through getCreateWriteParams, which checks the form by
 * category and stops at the first missing or malformed field.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffCreateParams;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponseBean;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffUploadResponse;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter.CreateWriteOffAttachAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.GridSpacingItemDecoration;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.TakePhotoManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.KeyboardUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 创建核销申请
 */
public class CreateWriteoffActivity extends BaseActivity {
    private TextView mTopCouponName;
    private TextView mTopCouponDesc;
    private TextView mTopLisceNo;
    /**
     * Read-only plate text for the NON_AUTO form, filled when the voucher already carries a plate.
     * getCreateWriteParams reads it before falling back to the typed plate.
     */
    private TextView mLisceNoTxt;
    private View mTopLineTxt;
    private ClearEditText mReportNoEdt;
    private ClearEditText mReportPeopleEdt;
    private ClearEditText mContactPhoneEdt;
    private ClearEditText mAmountEdt;
    private TextView mLossTimeTxt;
    private TextView mPayAmountTxt;
    private RecyclerView mRecyclerView;
    /**
     * Typed plate row, shown only when a NON_AUTO voucher has no plate. Its region text and number
     * box are joined into one plate on submit.
     */
    private View mInputLisceNoView;
    private ClearEditText mInputLisceNoEdt;
    private TextView mInputLisceAdrTxt;
    private View mNoNAutoDetailsView;
    // 其他申请详情
    private FrameLayout mOtherContentView;
    /**
     * Temp-save button. initDetailsInfo makes it visible only for NON_AUTO; every other category,
     * and unknown categories, hide it.
     */
    private TextView mTempBtn;

    private AppCompatCheckBox mCheckBox;
    private CreateWriteOffAttachAdapter mAttachAdapter;
    private TakePhotoManager mTakePhotoManager;
    private OptionPickViewManager mPickViewManager;
    /**
     * Expand/collapse icon, visible for the NON_AUTO and ACTIVITY categories. Tapping it flips
     * isExpand and forwards the new state to the attachment adapter.
     */
    private TextView mActionTxt;
    /**
     * Starts true, matching the up arrow that onClick sets whenever the flag is true.
     */
    private boolean isExpand = true;
    // 上传附件最大数量
    private int mUploadMaxSize = 0;
    // 当前附件位置
    private int mCurrentUploadPositon;
    // 牌照认证传参
    private ClearEditText mLisceNoEdt;

    // 返现详情
    private ClearEditText mCrashbackReportPeopleEdt;
    /**
     * The cashback name and phone fields are bound only after the CASHBACK layout is inflated, so
     * they stay null for the other categories.
     */
    private ClearEditText mCrashbackContactPhoneEdt;

    // 核验传参
    private ClearEditText mInputVinEdit;
    /**
     * Voucher being processed, taken first from the intent and replaced when the detail request
     * succeeds. Submit, amount calculation and upload all read it.
     */
    private WriteoffScanResponseBean mCurrentWriteInfo;
    /**
     * Latest non-null upload result. Its settlement id, when non-zero, overrides the voucher's own
     * id in the submitted params.
     */
    private WriteoffUploadResponse mCurrentUploadResponse;

    /**
     * Built lazily in initKeyBordView only, so focus and region clicks do nothing until a NON_AUTO
     * voucher without a plate has been shown.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * Created once and shared by the THIRD_PARTY plate field and the VERIFICATION VIN field; each
     * field is registered through addEditClick.
     */
    private KeyboardLicenseUtil mThirtPartKeyboardUtil;

    /**
     * Binds every view once. It sets up the attachment grid with an empty adapter that
     * onResponseData fills later, then wires the click listeners.
     */
    @Override
    protected void mInitView() {
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.topNavBar);
        actionBar.setTitle("扫码核销");
        setStaticsPageTitle(false, "核销申请");

        // 非车的
        mNoNAutoDetailsView = findViewById(R.id.nonauto_details_view);
        mOtherContentView = (FrameLayout) findViewById(R.id.content_details_view);

        mReportNoEdt = (ClearEditText) findViewById(R.id.report_no_edt);
        mTopLineTxt = findViewById(R.id.top_line);
        mReportPeopleEdt = (ClearEditText) findViewById(R.id.report_people_edt);
        mContactPhoneEdt = (ClearEditText) findViewById(R.id.report_people_phone_edt);
        mAmountEdt = (ClearEditText) findViewById(R.id.report_amount_edt);
        mLisceNoTxt = (TextView) findViewById(R.id.lisceno_txt);
        mPayAmountTxt = (TextView) findViewById(R.id.report_pay_amount_txt);
        mLossTimeTxt = (TextView) findViewById(R.id.loss_time_txt);
        mCheckBox = (AppCompatCheckBox) findViewById(R.id.check_type);

        mTopCouponName = (TextView) findViewById(R.id.coupon_name);
        mTopCouponDesc = (TextView) findViewById(R.id.coupon_desc);
        mTopLisceNo = (TextView) findViewById(R.id.top_lisceno);
        mRecyclerView = (RecyclerView) findViewById(R.id.writeoff_attatch_recyclerview);
        mInputLisceNoView = findViewById(R.id.input_lisceno_view);
        mInputLisceAdrTxt = (TextView) findViewById(R.id.input_lisce_adr_txt);
        mInputLisceNoEdt = (ClearEditText) findViewById(R.id.input_lisceno_edt);
        mActionTxt = (TextView) findViewById(R.id.more_icon);
        mTempBtn = (TextView) findViewById(R.id.temp_txt);


        // Two-column grid with 5dp spacing; the final true also applies the spacing at the outer
        // edges.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, WztUtils.dp2px(this, 5), true));
        mAttachAdapter = new CreateWriteOffAttachAdapter(new ArrayList<>());
        // Child taps inside a cell (add type, take photo, delete) go to onItemChildClick with the
        // cell position.
        mAttachAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mRecyclerView.setAdapter(mAttachAdapter);

        initListener();
    }

    /**
     * The intent voucher is rendered right away; a null voucher leaves the layout as inflated. A
     * non-zero settlementId also starts a detail request, and its result re-renders the screen
     * through onResponseData when it arrives.
     */
    @Override
    protected void initData() {
        mCurrentWriteInfo = (WriteoffScanResponseBean) getIntent().getSerializableExtra("bean");

        // 0 is the default when no saved settlement was passed, and it means no detail request is
        // made.
        int settlementId = getIntent().getIntExtra("settlementId", 0);
        String productCategory = getIntent().getStringExtra("productCategory");
        if (settlementId != 0) {
            requestDetails(settlementId, productCategory);
        }

        onResponseData(mCurrentWriteInfo);
    }

    // 请求申请详情
    private void requestDetails(int settlementId, String productCategory) {
        showProgress();
        // On failure only a toast is shown, so the screen keeps whatever the intent voucher
        // rendered.
        AftermarketRepositoryManager.getInstance().querySettlementDetail(settlementId, productCategory, new ICallBack<WriteoffScanResponseBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, WriteoffScanResponseBean writeoffScanResponseBean) {
                dismissProgress();
                mCurrentWriteInfo = writeoffScanResponseBean;
                onResponseData(mCurrentWriteInfo);
            }

            @Override
            public void onFailure(String code, String error) {
                dismissProgress();
                ToastUtil.show(CreateWriteoffActivity.this, error);
            }
        });
    }

    /**
     * 处理列表数据
     */
    private void onResponseData(WriteoffScanResponseBean bean) {
        // A null voucher returns before touching any view, leaving the current display in place.
        if (bean == null) return;
        // 上传图片列表展示
        List<String> uploadText = bean.getUploadText();
        // The required image count decides whether the grid is shown. For example, 0 hides it,
        // while 3 shows it and passes the adapter the upload labels, the limit 3 and any resources
        // already saved on the settlement.
        mUploadMaxSize = bean.getRequiredImageCount();
        if (mUploadMaxSize > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mAttachAdapter != null) {
                mAttachAdapter.setImagesBaseUrl(bean.getDealerCode(), bean.getProductCategory());
                mAttachAdapter.setNewDatas(uploadText, mUploadMaxSize, bean.getSettlementResourceList());
            }
        } else
            mRecyclerView.setVisibility(View.GONE);
        // 核销信息展示
        initDetailsInfo(bean);
    }

    // 初始化核销信息展示区域
    private void initDetailsInfo(WriteoffScanResponseBean bean) {
        // Fills the shared header first, then picks the category-specific form below it.
        if (bean == null) return;
        mTopCouponName.setText(StringUtil.getTextStr(bean.getVouchersName()));
        mTopCouponDesc.setText(StringUtil.getTextStr(bean.getVouchersDesc()));
        String licenseNo = bean.getLicenseNo();
        // With no plate, both the divider and the header plate are hidden; otherwise the divider
        // is shown and the plate text set.
        if (StringUtil.isEmpty(licenseNo)) {
            mTopLineTxt.setVisibility(View.GONE);
            mTopLisceNo.setVisibility(View.GONE);
        } else {
            mTopLineTxt.setVisibility(View.VISIBLE);
            mTopLisceNo.setText(licenseNo);
        }

        String productCategory = StringUtil.getTextStr(bean.getProductCategory());
        // NON_AUTO uses the static form and hides the dynamic container; the other known
        // categories inflate a layout into mOtherContentView. The two extra arguments are the
        // temp-save button and expand icon visibilities. Any other category hides both forms and
        // both buttons.
        if ("CASHBACK".equals(productCategory)) { // 现返
            initDataOnProductgoryCashback(bean, View.GONE, View.GONE);
        } else if ("NON_AUTO".equals(productCategory)) { // 非车
            mOtherContentView.setVisibility(View.GONE);
            mNoNAutoDetailsView.setVisibility(View.VISIBLE);
            initDataOnProductgoryNonAuto(bean, View.VISIBLE, View.VISIBLE);
        } else if ("THIRD_PARTY".equals(productCategory)) { // 平安
            initDataOnProductgoryPingan(bean, View.GONE, View.GONE);
        } else if ("ACTIVITY".equals(productCategory)) { // 活动
            initDataOnProductgoryActivity(bean, View.GONE, View.VISIBLE);
        } else if ("VERIFICATION".equals(productCategory)) { // 核验
            // VERIFICATION also hides the coupon description line in the header.
            mTopCouponDesc.setVisibility(View.GONE);
            initDataOnProductgoryRerification(bean, View.GONE, View.GONE);
        } else {
            mNoNAutoDetailsView.setVisibility(View.GONE);
            mOtherContentView.setVisibility(View.GONE);
            mTempBtn.setVisibility(View.GONE);
            mActionTxt.setVisibility(View.GONE);
        }
    }

    // 展示活动
    private void initDataOnProductgoryActivity(WriteoffScanResponseBean bean, int tempVisibility, int actionVisibility) {
        // Temp-save is hidden and the expand icon is shown, as passed in by initDetailsInfo.
        mTempBtn.setVisibility(tempVisibility);
        mActionTxt.setVisibility(actionVisibility);
        mNoNAutoDetailsView.setVisibility(View.GONE);
        mOtherContentView.setVisibility(View.VISIBLE);
        // Clearing first keeps a second render, after the detail request, from stacking a second
        // copy of the layout.
        mOtherContentView.removeAllViews();
        View view = View.inflate(this, R.layout.writeoff_activity_info_layout, null);
        mOtherContentView.addView(view);
        // 时间
        TextView expiryTime = (TextView) view.findViewById(R.id.expiry_time);
        // Validity is shown as effective date, "至", then expiry date, joined as plain strings.
        expiryTime.setText(bean.getEffectiveDate() + "至" + bean.getExpiryDate());
        TextView vinTxt = (TextView) view.findViewById(R.id.vin);
        vinTxt.setText(StringUtil.getTextStr(bean.getVin()));
        TextView insureNameTxt = (TextView) view.findViewById(R.id.insure_name);
        String insurerCode = StringUtil.getTextStr(bean.getInsurer());
        // The insurer code is looked up in a map whose values are string resource ids. A code that
        // is not in the map leaves the field as inflated.
        if (ResourceUtil.getInsurerNameByCode().containsKey(insurerCode)) {
            // The map value is used as a resource id, so setText(int) loads the localized name.
            int re = (Integer) ResourceUtil.getInsurerNameByCode().get(insurerCode);
            insureNameTxt.setText(re);
        }
    }

    // 平安三方责任险
    private void initDataOnProductgoryPingan(WriteoffScanResponseBean bean, int tempVisibility, int actionVisibility) {
        mTempBtn.setVisibility(tempVisibility);
        mActionTxt.setVisibility(actionVisibility);
        mNoNAutoDetailsView.setVisibility(View.GONE);
        mOtherContentView.setVisibility(View.VISIBLE);
        mOtherContentView.removeAllViews();
        View view = View.inflate(this, R.layout.writeoff_report_pingan_layout, null);
        mOtherContentView.addView(view);
        // Kept as a field so getCreateWriteParams can read the plate later; it is wired to the
        // custom plate keyboard instead of the system input method.
        mLisceNoEdt = (ClearEditText) view.findViewById(R.id.card_lisceno);
        initKeyBordLisceNoView(mLisceNoEdt);

        TextView date = (TextView) view.findViewById(R.id.card_expiry_time);
        date.setText(bean.getEffectiveDate() + "至" + bean.getExpiryDate());
    }

    // 返现
    private void initDataOnProductgoryCashback(WriteoffScanResponseBean bean, int tempVisibility, int actionVisibility) {
        // Both the temp-save button and the expand icon are hidden for this category.
        mTempBtn.setVisibility(tempVisibility);
        mActionTxt.setVisibility(actionVisibility);
        mNoNAutoDetailsView.setVisibility(View.GONE);
        mOtherContentView.setVisibility(View.VISIBLE);
        mOtherContentView.removeAllViews();
        View view = View.inflate(this, R.layout.writeoff_report_details_layout, null);
        mOtherContentView.addView(view);

        // Looked up through the activity rather than the inflated view. This works only because
        // the layout has already been added to mOtherContentView above.
        mCrashbackReportPeopleEdt = (ClearEditText) findViewById(R.id.crashback_report_people_edt);
        mCrashbackContactPhoneEdt = (ClearEditText) findViewById(R.id.crashback_report_people_phone_edt);

        // Name and phone are prefilled only when the voucher has them, so empty values never
        // overwrite the inflated fields.
        String crashName = bean.getClaimantName();
        if (!StringUtil.isEmpty(crashName)) {
            mCrashbackReportPeopleEdt.setText(crashName);
        }
        String crashPhone = bean.getClaimantMobile();
        if (!StringUtil.isEmpty(crashPhone)) {
            mCrashbackContactPhoneEdt.setText(crashPhone);
        }
    }

    // 初始化非车
    private void initDataOnProductgoryNonAuto(WriteoffScanResponseBean bean, int visibility, int visibility2) {
        // Both the temp-save button and the expand icon are visible for this category.
        mTempBtn.setVisibility(visibility);
        mActionTxt.setVisibility(visibility2);
        // 车牌号
        String licenseNo = StringUtil.getTextStr(bean.getLicenseNo());
        // A known plate is shown read-only. Otherwise the typed-plate row and its custom keyboard
        // are set up.
        if (!StringUtil.isEmpty(licenseNo)) {
            mInputLisceNoView.setVisibility(View.GONE);
            mLisceNoTxt.setVisibility(View.VISIBLE);
            mLisceNoTxt.setText(licenseNo);
        } else {
            mInputLisceNoView.setVisibility(View.VISIBLE);
            initKeyBordView();
            mLisceNoTxt.setVisibility(View.GONE);
        }

        // 报案编号
        String mReportNo = bean.getClaimNo();
        if (!StringUtil.isEmpty(mReportNo)) {
            mReportNoEdt.setText(mReportNo);
        }
        // 出险日期
        long dateStr = bean.getLossDate();
        // A loss date of 0 is treated as unset and leaves the date text empty, which
        // getCreateWriteParams then rejects.
        if (dateStr != 0) {
            String date = TimeUtil.long2String(dateStr, "yyyy-MM-dd");
            mLossTimeTxt.setText(date);
        }
        // 报案人
        String mReportPeople = bean.getClaimantName();
        if (!StringUtil.isEmpty(mReportPeople)) {
            mReportPeopleEdt.setText(mReportPeople);
        }
        // 手机号
        String mPhone = bean.getClaimantMobile();
        if (!StringUtil.isEmpty(mPhone)) {
            mContactPhoneEdt.setText(mPhone);
        }
        // 金额
        String mAmount = bean.getLossPrice();
        if (!StringUtil.isEmpty(mAmount)) {
            mAmountEdt.setText(mAmount);
        }
        // 全损
        String totalLossFlag = StringUtil.getTextStr(bean.getTotalLossFlag());
        // Only the exact flag "Y" ticks the total-loss box; getCreateWriteParams writes it back as
        // Y or N.
        mCheckBox.setChecked(totalLossFlag.equals("Y"));
    }

    // 核验
    private void initDataOnProductgoryRerification(WriteoffScanResponseBean bean, int tempVisibility, int actionVisibility) {
        mTempBtn.setVisibility(tempVisibility);
        mActionTxt.setVisibility(actionVisibility);
        mNoNAutoDetailsView.setVisibility(View.GONE);
        mOtherContentView.setVisibility(View.VISIBLE);
        mOtherContentView.removeAllViews();
        View view = View.inflate(this, R.layout.writeoff_report_rerification_layout, null);
        mOtherContentView.addView(view);

        // The VIN field reuses the plate keyboard helper rather than the system input method.
        mInputVinEdit = (ClearEditText) view.findViewById(R.id.card_vinNo);
        initKeyBordLisceNoView(mInputVinEdit);
        // 车架号
        String vinNo = StringUtil.getTextStr(bean.getVin());
        // The VIN is prefilled but stays editable; on submit it must be exactly 17 characters.
        mInputVinEdit.setText(vinNo);
        // 验证码
        TextView verCode = (TextView) view.findViewById(R.id.card_verificationCode);
        verCode.setText(StringUtil.getTextStr(bean.getVerificationCode()));
    }

    // 非车输入车牌
    private void initKeyBordView() {
        // The keyboard is bound once to the number box and region text; a later render reuses it.
        if (keyboardUtil == null) {
            keyboardUtil = KeyboardUtil.shared(this, mInputLisceNoEdt, null, mInputLisceAdrTxt, 0);
        }
        // 自定义键盘的点击回调
        keyboardUtil.setOnClickKeyboartLisener(new KeyboardUtil.onClickKeyboartLisener() {
            @Override
            public void onEditKeyboart() {
                if (keyboardUtil != null) {
                    keyboardUtil.setKeyboardView(1);
                    keyboardUtil.showKeyboard();
                }
            }

            @Override
            public void onClickHide(boolean isSelectLisceAdr) {

            }
        });

        // 取消输入法
        AppUtil.editNoKeyboard(this, mInputLisceNoEdt);
        // Both plate views send focus changes to onFocusChange and taps to onClick, which choose
        // the keyboard view to show.
        mInputLisceAdrTxt.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        mInputLisceAdrTxt.setOnClickListener((v) -> onClick(v));
        mInputLisceNoEdt.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        mInputLisceNoEdt.setOnClickListener((v) -> onClick(v));
    }

    // 牌照输入
    private void initKeyBordLisceNoView(ClearEditText edt) {
        if (mThirtPartKeyboardUtil == null) {
            // Created once per activity; each call only adds another edit field to it.
            mThirtPartKeyboardUtil = new KeyboardLicenseUtil(this, 1);
        }
        // 取消输入法
        AppUtil.editNoKeyboard(this, edt);
        mThirtPartKeyboardUtil.addEditClick(edt);
    }

    private void initListener() {
        // Submit, temp-save, date and expand taps all go to onClick, which tells them apart by
        // view id.
        findViewById(R.id.sure_writeoff_txt).setOnClickListener((v) -> onClick(v));
        mTempBtn.setOnClickListener((v) -> onClick(v));
        // 选择时间
        mLossTimeTxt.setOnClickListener((v) -> onClick(v));
        // The amount watcher debounces typing before asking for the payout amount.
        mAmountEdt.addTextChangedListener(mTextWatcher);
        mActionTxt.setOnClickListener((v) -> onClick(v));
    }

    /**
     * 附件列表子控件点击监听
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Handles the three child ids: add a type row, open the photo dialog, or delete a cell.
        // Each passes mUploadMaxSize so the adapter can respect the limit.
        int viewId = view.getId();
        if (viewId == R.id.add_type_icon) { // 添加类型
            if (mAttachAdapter != null)
                mAttachAdapter.onAddImageType(mUploadMaxSize);
        } else if (viewId == R.id.add_image_icon || viewId == R.id.image_icon) { // 去拍照
            if (mTakePhotoManager == null) {
                // Created once and kept, because onActivityResult and onRequestPermissionsResult
                // both need this same instance.
                mTakePhotoManager = new TakePhotoManager(false, "", null, null);
            }
            // The position is saved before the dialog opens so the returned picture goes into the
            // cell that was tapped.
            mCurrentUploadPositon = position;
            mTakePhotoManager.showDialog(this);
        } else if (viewId == R.id.delete_icon) { // 列表删除事件
            if (mAttachAdapter != null)
                mAttachAdapter.deleteItemByPostion(position, mUploadMaxSize);
        }
    }

    /**
     * 点击监听
     * 主要是请求接口
     */
    private void onClick(View view) {
        // A fast repeat tap is still tracked by the analytics helper but otherwise ignored.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The system keyboard is hidden before any action so it does not cover pickers or
        // progress.
        KeyboardUtils.hideSoftInput(this);
        int viewId = view.getId();
        if (viewId == R.id.sure_writeoff_txt) { // 确认核销
            // A null result means validation failed and already showed a toast, so no request is
            // sent.
            WriteoffCreateParams params = getCreateWriteParams();
            if (params != null) {
                showProgress();
                AftermarketRepositoryManager.getInstance().submitWriteoff(params, new ICallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, BaseResponse response) {
                        dismissProgress();
                        // 跳转核销成功页
                        ARouter.getInstance().build("/claim/WriteoffSucessActivity")
                                .withString("name", mCurrentWriteInfo.getVouchersName())
                                .withString("productType", params.getProductCategory())
                                .navigation();
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        dismissProgress();
                        ToastUtil.show(CreateWriteoffActivity.this, error);
                    }
                });
            }
        } else if (viewId == R.id.temp_txt) { // 暂存
            // Temp-save runs the same validation as submit but keeps the screen open after
            // success.
            WriteoffCreateParams params = getCreateWriteParams();
            if (params != null) {
                showProgress();
                AftermarketRepositoryManager.getInstance().submitTempWriteoff(params, new ICallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, BaseResponse response) {
                        dismissProgress();
                        ToastUtil.show("暂存成功");

                    }

                    @Override
                    public void onFailure(String code, String error) {
                        dismissProgress();
                        ToastUtil.show(CreateWriteoffActivity.this, error);
                    }
                });
            }
        } else if (viewId == R.id.loss_time_txt) { // 展示时间
            onShowTimePickViewTime(mLossTimeTxt);
        } else if (viewId == R.id.input_lisce_adr_txt) { // 非车选择车牌地址
            // Does nothing until initKeyBordView has created the keyboard.
            if (keyboardUtil != null) {
                keyboardUtil.setKeyboardView(0);
                keyboardUtil.showKeyboard();
            }
        } else if (viewId == R.id.more_icon) { // 展开
            // Toggles the flag, sets the arrow (up when expanded, down when collapsed) and tells
            // the adapter to show or hide its content.
            isExpand = !isExpand;
            if (isExpand)
                mActionTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_up, 0);
            else
                mActionTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_down, 0);
            mAttachAdapter.setVisibility(isExpand);
        }
        // Normal taps are tracked after they have been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 控制键盘
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change, gained or lost, shows keyboard view 1. The focused view becomes the
        // secondary target. For the plate number box that target is cleared right away, so only
        // the other view keeps itself there.
        if (keyboardUtil == null) return;

        keyboardUtil.setKeyboardView(1);
        // 展示
        keyboardUtil.showKeyboard();
        // 设置次键盘的操作按钮
        keyboardUtil.setEd2((EditText) v);
        if (v.getId() == R.id.input_lisceno_edt)
            keyboardUtil.setEd2(null);
    }

    // 选择时间
    private void onShowTimePickViewTime(final TextView textView) {
        // The picker manager is created lazily and reused for later date picks.
        if (mPickViewManager == null)
            mPickViewManager = new OptionPickViewManager(this);
        // The picker ends at the current time. The chosen date is written as yyyy-MM-dd, the same
        // pattern getCreateWriteParams parses back into a long.
        mPickViewManager.showTimeOptionsOnEndCurrentTime(this, "出险日期", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View view) {
                String dateStr = TimeUtil.date2String(date, "yyyy-MM-dd");
                textView.setText(dateStr);
            }
        });
    }

    /**
     * Created when the activity object is built, so it posts to that thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Holds the pending amount calculation so the next keystroke can cancel it.
     */
    Runnable runnable;
    // 金额输入停顿 300ms 后再计算
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit cancels the pending calculation and schedules a new one after 300ms. For
            // example, typing 1, 12 and 120 quickly sends one request, for 120.
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    String amountStr = mAmountEdt.getText().toString();
                    // An empty field or non-numeric text such as a lone "." counts as 0 and skips
                    // the request.
                    double amount;
                    try {
                        amount = amountStr.equals("") ? 0 : Double.parseDouble(amountStr);
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    // Only positive amounts are sent, so clearing the field never asks for a
                    // payout.
                    if (amount > 0)
                        onRequestIndityAmount(amount);
                }
            };
            handler.postDelayed(runnable, 300);
        }
    };

    // 计算赔付金额
    private void onRequestIndityAmount(double lossPrice) {
        // Without a voucher or a write code the calculation is skipped and the payout text keeps
        // its old value.
        if (mCurrentWriteInfo == null || StringUtil.isEmpty(StringUtil.getTextStr(mCurrentWriteInfo.getWriteCode()))) return;
        showProgress();
        AftermarketRepositoryManager.getInstance().caleIndemnityAmount(mCurrentWriteInfo.getWriteCode(), lossPrice, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String s) {
                dismissProgress();
                if (baseResponse != null) {
                    // The payout shown is the raw response body turned into text, not the typed
                    // string argument.
                    Object o = baseResponse.getResponseBody();
                    mPayAmountTxt.setText(String.valueOf(o));
                }
            }

            @Override
            public void onFailure(String code, String error) {
                dismissProgress();
                ToastUtil.show(CreateWriteoffActivity.this, error);
            }
        });
    }

    /**
     * 处理拿照之后的数据
     */
    protected void showImageAndUpload(String picturePath) {
        // Empty paths, such as a cancelled pick, stop here.
        if (mAttachAdapter == null || TextUtils.isEmpty(picturePath)) return;

        // The compressed copy is the file shown and uploaded. If compression yields nothing, the
        // method returns without any message.
        File file = FileUtils.compressUploadFile(this, picturePath);
        if (file == null || !file.exists()) {
            return;
        }
        // 显示图片
        mAttachAdapter.showSelectPhotoByPositon(mCurrentUploadPositon, file);
        // 上传当前图片
        mAttachAdapter.uploadFile(mCurrentWriteInfo, file, mCurrentUploadPositon, new OnUploadFileSucessResponse() {
            @Override
            public void onUploadFileSucess(WriteoffUploadResponse uploadFileResponse) {
                if (uploadFileResponse != null) {
                    mCurrentUploadResponse = uploadFileResponse;
                }
            }
        });
    }

    /**
     * 处理提交 / 暂存
     * 按产品类型校验并填写参数
     */
    private WriteoffCreateParams getCreateWriteParams() {
        // Returns null after a toast at the first failed check. Checks run in this order: required
        // images, settlement id, then the category's fields.
        WriteoffCreateParams params = new WriteoffCreateParams();
        List<WriteoffCreateParams.SettlementResourceListBean> settlementResourceListBean = mAttachAdapter.getUploadFileList();
        if (mCurrentWriteInfo != null) {
            List<String> list = mCurrentWriteInfo.getUploadText();
            // One upload is needed per label. For example, 3 labels and 2 uploaded files give a
            // toast. A null upload list counts as 0.
            if (list != null && list.size() > (settlementResourceListBean == null ? 0 : settlementResourceListBean.size())) {
                ToastUtil.show(this, "请上传必须图片");
                return null;
            }
            int settlementId = mCurrentWriteInfo.getSettlementId();
            if (settlementId != 0)
                params.setSettlementId(settlementId);

            params.setWriteCode(mCurrentWriteInfo.getWriteCode());
        }
        // This runs after the voucher's id, so an upload's settlement id replaces it when
        // non-zero.
        if (mCurrentUploadResponse != null) {
            int settlementId = mCurrentUploadResponse.getSettlementId();
            if (settlementId != 0)
                params.setSettlementId(settlementId);
        }
        params.setSettlementResourceList(settlementResourceListBean);
        String category = StringUtil.getTextStr(mCurrentWriteInfo.getProductCategory());
        if ("NON_AUTO".equals(category)) {// 非车
            String reportNo = mReportNoEdt.getText().toString();
            if (StringUtil.isEmpty(reportNo)) {
                ToastUtil.show(this, "请输入报案号");
                return null;
            }
            params.setClaimNo(reportNo);

            // The read-only plate is used first. If it is empty, the region text and typed number
            // are joined, for example a region prefix followed by "A12345".
            String licenseNo = mLisceNoTxt.getText().toString();
            if (StringUtil.isEmpty(licenseNo)) {
                licenseNo = mInputLisceAdrTxt.getText().toString() + mInputLisceNoEdt.getText().toString();
            }
            if (StringUtil.isEmpty(licenseNo)) {
                ToastUtil.show(this, "请输入车牌号");
                return null;
            }
            params.setLicenseNo(licenseNo);

            String lossTime = mLossTimeTxt.getText().toString();
            if (StringUtil.isEmpty(lossTime)) {
                ToastUtil.show(this, "请输入出险日期");
                return null;
            }
            // The chosen yyyy-MM-dd text is parsed back to a long and sent as its decimal string.
            params.setLossDate(String.valueOf(TimeUtil.string2Long(lossTime, "yyyy-MM-dd")));

            String reportPeople = mReportPeopleEdt.getText().toString();
            String reportPhone = mContactPhoneEdt.getText().toString();
            // The helper returns true when name and phone are valid, so false means stop.
            boolean isEmepty = getReportDetailsParams(reportPeople, reportPhone);
            if (!isEmepty) return null;
            params.setClaimantName(reportPeople);
            params.setClaimantMobile(reportPhone);

            String amount = mAmountEdt.getText().toString();
            if (StringUtil.isEmpty(amount)) {
                ToastUtil.show(this, "请输入损失金额");
                return null;
            }
            params.setLossPrice(amount);
            // The tick box becomes the flag "Y" or "N".
            params.setTotalLossFlag(mCheckBox.isChecked() ? "Y" : "N");
        }
        // This is a separate if, so after the CASHBACK checks the THIRD_PARTY / ACTIVITY /
        // VERIFICATION chain is still evaluated.
        if ("CASHBACK".equals(category)) { // 返现
            String reportPeople = mCrashbackReportPeopleEdt.getText().toString();
            String reportPhone = mCrashbackContactPhoneEdt.getText().toString();
            boolean isEmepty = getReportDetailsParams(reportPeople, reportPhone);
            if (!isEmepty) return null;
            params.setClaimantName(reportPeople);
            params.setClaimantMobile(reportPhone);
        }
        if ("THIRD_PARTY".equals(category)) { // 三者
            String licenseNo = mLisceNoEdt.getText().toString();
            if (StringUtil.isEmpty(licenseNo)) {
                ToastUtil.show(this, "请输入车牌号");
                return null;
            } else if (licenseNo.length() < 6) {
                ToastUtil.show(this, "请输入正确的车牌号");
                return null;
            }
            params.setLicenseNo(licenseNo);
        } else if ("ACTIVITY".equals(category)) { // 活动
            String type = StringUtil.getTextStr(mCurrentWriteInfo.getActivityType());
            // Only activity type "001" needs at least one uploaded image; other types pass without
            // one.
            if ("001".equals(type))
                if (settlementResourceListBean == null || settlementResourceListBean.size() == 0) { // 需要上传图片
                    ToastUtil.show(this, "请上传图片");
                    return null;
                }
        } else if ("VERIFICATION".equals(category)) { // 核验
            String vin = mInputVinEdit.getText().toString();
            if (StringUtil.isEmpty(vin)) {
                ToastUtil.show(this, "请输入车架号");
                return null;
            } else if (vin.length() != 17) {
                ToastUtil.show(this, "请输入正确的车架号");
                return null;
            }
            params.setVin(vin);

            if (mCurrentWriteInfo != null) {
                params.setVerificationCode(mCurrentWriteInfo.getVerificationCode());
            }
        }
        // The category is set last, on every path that reaches here, including unknown categories.
        params.setProductCategory(category);

        return params;
    }

    // 判断报案人信息
    private boolean getReportDetailsParams(String reportPeople, String reportPhone) {
        // Checks run in order: empty name, empty phone, then phone length. For example, a 10-digit
        // phone fails only the last check.
        if (StringUtil.isEmpty(reportPeople)) {
            ToastUtil.show(this, "请输入报案人姓名");
            return false;
        } else if (StringUtil.isEmpty(reportPhone)) {
            ToastUtil.show(this, "请输入报案人联系电话");
            return false;
        } else if (reportPhone.length() != 11) {
            ToastUtil.show(this, "请输入正确的联系电话");
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.create_writeoff_layout;
    }

    // 选择图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 102 is handled as a gallery pick and 101 as a camera shot. resultCode is
        // not checked, so both branches rely on the path checks further down.
        super.onActivityResult(requestCode, resultCode, data);

        // 相册
        if (requestCode == 102) {
            // A gallery result without data is ignored; otherwise its Uri is turned into a file
            // path.
            if (data == null) {
                return;
            }
            String picturePath = FileUtils.getRealPathFromUri(this, data.getData());
            // 照片处理和上传
            showImageAndUpload(picturePath);
        }

        // 拍照
        if (requestCode == 101) {
            String picturePath = "";
            // Without the photo manager there is no file to read, so the camera result is dropped.
            if (mTakePhotoManager == null) return;
            // From Android N on, the path comes from the manager's File; on older versions it
            // comes from the encoded path of its Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = mTakePhotoManager.getmFile();
                picturePath = String.valueOf(file);
            } else {
                picturePath = mTakePhotoManager.getmTakeUri().getEncodedPath();
            }

            // 照片处理和上传
            showImageAndUpload(picturePath);
        }
    }

    // 申请权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on so the photo manager can continue after the camera or
        // storage permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限回调
        if (mTakePhotoManager != null)
            mTakePhotoManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Only the picker manager reference is dropped here.
        super.onDestroy();
        if (mPickViewManager != null)
            mPickViewManager = null;
    }

    /**
     * 上传文件成功回调
     */
    public interface OnUploadFileSucessResponse {
        /**
         * Implemented in showImageAndUpload and passed to the adapter's uploadFile, where it
         * receives the upload response.
         */
        void onUploadFileSucess(WriteoffUploadResponse uploadFileResponse);
    }

}
