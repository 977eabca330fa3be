/*
 * Collects one follow-up record for a single renewal task, whose id comes from the launching
 * intent's "taskId" extra, and posts it to the server. The chosen result code in
 * mCurrentTrackResult decides two things: which of four panels is visible (tracking, failed, store
 * appointment, successful renewal) and which submit method checks that panel's fields. Pickers put
 * an item's display name into a TextView's text and its code into the view's tag, and the submit
 * methods read both back from there. Each submit path fills an AssignParams and hands it to
 * requestSubmit, which adds the common fields and sends it. On success the screen closes.
 */
package com.callavex.dimapp.busi_policy.view.quote.today;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.params.AssignParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 跟进登记
 */
public class RenewTrackActivity extends BaseActivity implements View.OnClickListener{
  private TextView mTrackResultTxt;//跟进结果

  private View mTrackIngView;//跟进中显示view
  private TextView mTrackStatusTxt;//跟进状态
  private TextView mNextTrackTimeTxt;//下次跟进时间

  private View mTrackFailView;
  private TextView mFailTxt;//战败原因
  private TextView mNextYearIsTrackTxt;//下年是否跟进

  private View mTrackStoreView;
  private TextView mStoreTimeTxt;//预约到店时间

  private View mTrackSucessView;
  private TextView mInsureText;//保险公司
  private TextView mCtpEndTimeTxt;//交强险到期日
  private TextView mBizEndTimeTxt;//商业险到期日
  private ClearEditText mInsurePriceTxt;//保费
  private ClearEditText mBizNoEdt;//商业险保单号
  private ClearEditText mCtpNoEdt;//交强险保单号
  private ClearEditText mTrackContent;//跟进描述

  /**
   * Task being followed up. It is sent as the only element of the task id list.
   */
  private String mCurrentTaskId;

  /**
   * Created lazily by whichever picker opens first, then shared by the option pickers and the date
   * pickers.
   */
  private OptionPickViewManager mPickViewManager;
  /**
   * Result code that selects the submit path. It starts as TRACKING, so submitting without picking
   * a result goes through the tracking checks.
   */
  private String mCurrentTrackResult="TRACKING";


  @Override
  protected int getLayoutResId() {
    return R.layout.renew_track_layout;
  }

  @Override
  protected void mInitView() {
    CustomActionBar actionBar=findViewById(R.id.topNavBar);
    mCurrentTaskId=getIntent().getStringExtra("taskId");
    actionBar.setTitle("跟进登记");

    mTrackResultTxt=findViewById(R.id.track_result_txt);
    mTrackResultTxt.setText("继续跟进");

    mTrackIngView=findViewById(R.id.tracking_layout);
    mTrackStatusTxt=findViewById(R.id.track_stauts_txt);
    mNextTrackTimeTxt=findViewById(R.id.next_track_time_txt);

    mTrackFailView=findViewById(R.id.track_status_fail_layout);
    mFailTxt=findViewById(R.id.track_fail_txt);
    mNextYearIsTrackTxt=findViewById(R.id.next_year_track_txt);

    mTrackStoreView=findViewById(R.id.track_store_layout);
    mStoreTimeTxt=findViewById(R.id.store_time_txt);

    mTrackSucessView=findViewById(R.id.track_sucess_layout);

    mTrackContent=findViewById(R.id.description);
    // Both calls must come after the findViewById calls above, because they use those views.
    // onRenewSucess also searches inside mTrackSucessView.
    initListener();
    onRenewSucess();
  }

  private void initListener() {
    mTrackResultTxt.setOnClickListener(this);
    mTrackStatusTxt.setOnClickListener(this);
    mFailTxt.setOnClickListener(this);
    mNextTrackTimeTxt.setOnClickListener(this);
    mNextYearIsTrackTxt.setOnClickListener(this);
    mStoreTimeTxt.setOnClickListener(this);
    findViewById(R.id.submint).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // A click that ClickUtil rejects as too fast is still reported to Sensors analytics before
    // returning. Analytics therefore counts every tap, while only accepted taps act.
    if(ClickUtil.isFastClick(v)){
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    int id=v.getId();
    if(id==R.id.track_result_txt){//选择跟进结果
      // The listener gets the item code first and its display name second. The name is shown, and
      // the code becomes the current result and picks the visible panel.
      showRenewOpartorsPickView(FilterDataManager.getInstance().getRenewTrackResluts(), new OnSelectPickListener() {
        @Override
        public void onSelectItem(String value, String code) {
          mTrackResultTxt.setText(code);
          onRefrshView(value);
          mCurrentTrackResult=value;
        }
      });

    }else if(id==R.id.track_stauts_txt){//选择跟进状态
      showRenewOpartorsPickView(FilterDataManager.getInstance().getRenewTrackStatus(), new OnSelectPickListener() {
        @Override
        public void onSelectItem(String value, String code) {
          mTrackStatusTxt.setText(code);
          mTrackStatusTxt.setTag(value);
        }
      });

    }else if(id==R.id.track_fail_txt){//选择战败原因
      showRenewOpartorsPickView(FilterDataManager.getInstance().getRenewTrackFailReason(), new OnSelectPickListener() {
        @Override
        public void onSelectItem(String value, String code) {
          mFailTxt.setText(code);
          mFailTxt.setTag(value);
        }
      });
    }else if(id==R.id.next_track_time_txt){//下次跟进时间
      // The next follow-up date is stored as a date only, while the store appointment below keeps
      // hours and minutes.
      showTimeOnStartCurrentTime(mNextTrackTimeTxt,"yyyy-MM-dd");
    }else if(id==R.id.next_year_track_txt){//	下年是否跟进
      showRenewOpartorsPickView(FilterDataManager.getInstance().getRenewTrackFail(), new OnSelectPickListener() {
        @Override
        public void onSelectItem(String value, String code) {
          mNextYearIsTrackTxt.setText(code);
          mNextYearIsTrackTxt.setTag(value);
        }
      });
    }else if(id==R.id.store_time_txt){//预约到店时间
      showTimeOnStartCurrentTime(mStoreTimeTxt,"yyyy-MM-dd HH:mm");
    }else if(id==R.id.insure_name_txt){//保险公司
      showRenewOpartorsPickView(FilterDataManager.getInstance().getFilterInserList(this), new OnSelectPickListener() {
        @Override
        public void onSelectItem(String value, String code) {
          mInsureText.setText(code);
          mInsureText.setTag(value);
        }
      });
    }else if(id==R.id.biz_end_time_txt){

      //商业险到期时间
      onShowTimePickView(mBizEndTimeTxt);
    }else if(id==R.id.ctp_end_time_txt){
      //交强险到期时间
      onShowTimePickView(mCtpEndTimeTxt);
    }else if(id==R.id.submint){//提交数据
      onClickSubmitTrack();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void onClickSubmitTrack() {
    // A result code that matches none of the four cases sends nothing.
    switch (mCurrentTrackResult){
      case "TRACKING"://跟进中
        onSumitTracking();
        break;
      case "FAILED"://战败
        onSumitFail();
        break;
      case "APPOINTED"://预约到店
        onSumitStore();
        break;
      case "SUCCESS"://成功续保
        onSumitSuccess();
        break;
    }
  }

  /*提交正在跟进 的数据*/
  private void onSumitTracking() {
    AssignParams assignParams=new AssignParams();
    // The status code comes from the tag set by the status picker and is not checked here, so it
    // stays null until a status is picked. Only the next follow-up date is required.
    String status=(String) mTrackStatusTxt.getTag();
    assignParams.setTrackingCategory(status);
    String nextTime=mNextTrackTimeTxt.getText().toString();
    if(StringUtil.isEmpty(nextTime)){
      ToastUtil.show(this,"请选择下次跟进时间");
      return;
    }
    assignParams.setNextTrackDate(nextTime);
    requestSubmit(assignParams);
  }

  /*提交跟进失败的数据*/
  private void onSumitFail() {
    AssignParams assignParams=new AssignParams();
    String failStr=mFailTxt.getText().toString();
    if(StringUtil.isEmpty(failStr)){
      ToastUtil.show(this,"请选择战败原因");
      return;
    }
    // The category sent is the picked reason's code from the tag, while the reason text sent is
    // its display name.
    String failtag=(String) mFailTxt.getTag();
    assignParams.setFailCategory(failtag);
    assignParams.setFailReason(failStr);

    String failyester=mNextYearIsTrackTxt.getText().toString();
    // The next-year choice is required, and its code from the tag is what is sent as the flag.
    if(StringUtil.isEmpty(failyester)){
      ToastUtil.show(this,"请选择下年是否跟进");
      return;
    }
    String failTag=(String) mNextYearIsTrackTxt.getTag();
    assignParams.setNextTrackFlag(failTag);
    requestSubmit(assignParams);

  }

  /*提交预约到店的数据*/
  private void onSumitStore() {
    AssignParams assignParams=new AssignParams();
    String stoeTime=mStoreTimeTxt.getText().toString();
    if(StringUtil.isEmpty(stoeTime)){
      ToastUtil.show(this,"请选择预约到店时间");
      return;
    }
    // The appointment time goes in the same next-track-date field that the tracking path uses.
    assignParams.setNextTrackDate(stoeTime);
    requestSubmit(assignParams);
  }

  /*提交成功续保的数据*/
  private void onSumitSuccess() {
    AssignParams assignParams=new AssignParams();
    // Fields are checked in screen order, and the first empty one stops the submit with a toast,
    // so the user fixes one field per attempt.
    String bizInsure=mInsureText.getText().toString();
    if(StringUtil.isEmpty(bizInsure)){
      ToastUtil.show(this,"请选择保险公司");
      return;
    }
    String insurcode=(String) mInsureText.getTag();
    assignParams.setBizInsurer(insurcode);
    assignParams.setCtpInsurer(insurcode);//这里需要将交强险和商业险的数据都上传

    String insurePrice=mInsurePriceTxt.getText().toString();
    if(StringUtil.isEmpty(insurePrice)){
      ToastUtil.show(this,"请输入保费");
      return;
    }
    assignParams.setTotalPremium(insurePrice);

    String bizno=mBizNoEdt.getText().toString();
    if(StringUtil.isEmpty(bizno)){
      ToastUtil.show(this,"请输入商业险保单号");
      return;
    }
    assignParams.setBizPolicyNo(bizno);

    String bizendtime=mBizEndTimeTxt.getText().toString();
    if(StringUtil.isEmpty(bizendtime)){
      ToastUtil.show(this,"请选择商业险止期");
      return;
    }
    assignParams.setBizEndDate(bizendtime);


    String ctpno=mCtpNoEdt.getText().toString();
    if(StringUtil.isEmpty(ctpno)){
      ToastUtil.show(this,"请输入交强险保单号");
      return;
    }
    assignParams.setCtpPolicyNo(ctpno);

    String ctpEndTime=mCtpEndTimeTxt.getText().toString();
    if(StringUtil.isEmpty(ctpEndTime)){
      ToastUtil.show(this,"请选择交强险止期");
      return;
    }
    assignParams.setCtpEndDate(ctpEndTime);

    requestSubmit(assignParams);

  }

  /**
   * 提交后台跟进
   */
  private void requestSubmit(AssignParams params){
    // Every submit path ends here, and these fields are common to all results. The description is
    // sent even when it is empty.
    List<String> taskIds=new ArrayList<>();
    taskIds.add(mCurrentTaskId);
    params.setTaskIds(taskIds);
    params.setTrackAction("TRACK");
    params.setTrackResult(mCurrentTrackResult);
    String contend=mTrackContent.getText().toString();
    params.setTrackContent(contend);
    // The progress dialog is dismissed in both callbacks.
    showProgress();
    PolicyRepositoryManager.getInstance().taskTrack(params, new ICallBack<ScucessBaseResponse>() {
      @Override
      public void onSuccess(BaseResponse response, ScucessBaseResponse data) {
        dismissProgress();
        ToastUtil.show("跟进提交成功");
        // Subscribers listening on EventBus for this exact string can react to the new record, and
        // the Flutter message pages are refreshed before this screen closes.
        EventBus.getDefault().post("RenewTrackSuccess");
        FlutterBaseDataManager.getInstance().refreshFluterAllMessagePageOnChangeTask();
        finish();
      }

      @Override
      public void onFailure(String resCode, String resMsg) {
        dismissProgress();
        // On failure the screen stays open with the entered data, so the user can submit again.
        ToastUtil.show(RenewTrackActivity.this,resMsg);
      }
    });

  }

  /**
   * Adapts the picker's callback of name, code and isAdd to OnSelectPickListener. It swaps the
   * order to code then name and ignores isAdd.
   */
  private void showRenewOpartorsPickView(List<CodeValueBean> list, OnSelectPickListener onSelectPickListener){
    if(mPickViewManager==null){
      mPickViewManager=new OptionPickViewManager(this);
    }
    mPickViewManager.showRenewOpatorsView(list, new OptionPickViewManager.OnClickTypeItemListener() {
      @Override
      public void onSelect(String typeName, String typeCode, boolean isAdd) {
        if (onSelectPickListener != null) {
          onSelectPickListener.onSelectItem(typeCode,typeName);
        }
      }

      @Override
      public void onDissmiss() {

      }
    }).show();
  }

  /**
   * Formats the picked date with the caller's pattern and writes it into the given TextView, whose
   * text the submit methods later read back.
   */
  private void showTimeOnStartCurrentTime(TextView textView,String pattern){
    if(mPickViewManager==null){
      mPickViewManager=new OptionPickViewManager(this);
    }

    mPickViewManager.showTimeOnStartCurrentTime(this, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
      @Override
      public void onSelectTime(Date date, View v) {
        textView.setText(TimeUtil.date2String(date,pattern));
      }
    });
  }

  /**
   * 显示日期滚轮选择view
   */
  private void onShowTimePickView(TextView textView) {
    if(mPickViewManager==null){
      mPickViewManager=new OptionPickViewManager(this);
    }

    // Always formats as yyyy-MM-dd. It is used for both policy expiry dates.
    mPickViewManager.showTimeOptions(this,null,"选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
      @Override
      public void onSelectTime(Date date, View v) {
        textView.setText(TimeUtil.date2String(date,"yyyy-MM-dd"));
      }
    });
  }

  /**
   * 刷新界面数据
   */
  private void onRefrshView(String type){
    // Exactly one panel is made visible. Hidden panels keep what was entered, but submit reads
    // only the fields for mCurrentTrackResult. An unknown type changes nothing.
    switch (type){
      case "TRACKING"://跟进中
        mTrackIngView.setVisibility(View.VISIBLE);
        mTrackFailView.setVisibility(View.GONE);
        mTrackStoreView.setVisibility(View.GONE);
        mTrackSucessView.setVisibility(View.GONE);

        break;
      case "FAILED"://战败
        mTrackFailView.setVisibility(View.VISIBLE);
        mTrackStoreView.setVisibility(View.GONE);
        mTrackIngView.setVisibility(View.GONE);
        mTrackSucessView.setVisibility(View.GONE);
        break;
      case "APPOINTED"://预约到店
        mTrackStoreView.setVisibility(View.VISIBLE);
        mTrackIngView.setVisibility(View.GONE);
        mTrackFailView.setVisibility(View.GONE);
        mTrackSucessView.setVisibility(View.GONE);
        break;
      case "SUCCESS"://成功续保
        mTrackSucessView.setVisibility(View.VISIBLE);
        mTrackFailView.setVisibility(View.GONE);
        mTrackStoreView.setVisibility(View.GONE);
        mTrackIngView.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Looks up the successful-renewal inputs inside that panel and registers the three picker-backed
   * ones as click targets. The edit texts need no listener.
   */
  private void onRenewSucess(){
    mInsureText=mTrackSucessView.findViewById(R.id.insure_name_txt);
    mInsurePriceTxt=mTrackSucessView.findViewById(R.id.insure_price);
    mBizEndTimeTxt=mTrackSucessView.findViewById(R.id.biz_end_time_txt);
    mCtpEndTimeTxt=mTrackSucessView.findViewById(R.id.ctp_end_time_txt);
    mBizNoEdt=mTrackSucessView.findViewById(R.id.biz_no_edit);
    mCtpNoEdt=mTrackSucessView.findViewById(R.id.ctp_no_edit);

    mInsureText.setOnClickListener(this);
    mBizEndTimeTxt.setOnClickListener(this);
    mCtpEndTimeTxt.setOnClickListener(this);
  }

  @Override
  protected void initData() {

  }

  /**
   * Receives a picked item's code first, then its display name.
   */
  public interface OnSelectPickListener {
    void onSelectItem(String code,String name);
  }
}
