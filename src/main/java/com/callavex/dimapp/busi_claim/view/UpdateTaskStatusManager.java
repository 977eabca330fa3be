/*
 * Builds the action area of a repair follow-up task screen, one scene at a time. Each public on...
 * method inflates a layout into the shared content frame and installs a new click listener on the
 * shared action button, so the last scene method called decides what the button submits. Button
 * handlers check the inputs, fill an UpdateTaskStatusParams and hand it to updateTaskStatus,
 * savePickUpCarTask or the reset request on ClaimRepositoryManager. setmTaskBean must be called
 * before any button is tapped, because the handlers read the task's id, dealer code and license
 * number. Successful task updates post EventBus strings and finish the activity while it is still
 * held.
 */
package com.callavex.dimapp.busi_claim.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.RenewInfoBean;
import com.callavex.dimapp.busi_claim.model.RepirtValueBean;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.model.params.UpdateTaskStatusParams;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.FlowTagView;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务详情内各种场景的uitemplate
 */
public class UpdateTaskStatusManager {
    /**
     * Hosts inflation, the progress dialog, toasts and finish() for all scenes.
     */
    private BaseActivity mActivity;
    /**
     * Container that each scene method appends its inflated layout to; nothing here removes
     * earlier views.
     */
    private FrameLayout mContentView;
    /**
     * The single action button; each scene method replaces its click listener, so only the most
     * recently set up scene submits.
     */
    private TextView mAcitonView;
    /**
     * Free-text description shared by all scenes; updateTaskStatus sends its text as trace
     * content, and onAlerdyComeStore and onCompleteTask may prefill it.
     */
    private ClearEditText desTexts;
    /**
     * Created lazily by whichever picker helper runs first, then reused by all three helpers.
     */
    private OptionPickViewManager optionPickViewManager;
    /**
     * Task being followed; supplies the task id, dealer code and license number to the requests.
     */
    private TaskDetailBean mTaskBean;
    /**
     * Only onAlerdyComeStore sets it; when true, a successful status update also posts
     * "isStoreIsUpdate".
     */
    private boolean isStroe;

    /**
     * Keeps references to views owned by the activity's layout; no view is created here.
     */
    public UpdateTaskStatusManager(BaseActivity mActivity, FrameLayout mContentView,
                                   TextView mAcitonView, ClearEditText desTexts){
        this.mActivity = mActivity;
        this.mContentView = mContentView;
        this.mAcitonView = mAcitonView;
        this.desTexts = desTexts;
    }

    /**
     * Must run before any action button is tapped, because each handler reads the task id from
     * this bean; onAlerdyComeStore also skips its renewal query while it is null.
     */
    public void setmTaskBean(TaskDetailBean mTaskBean) {
        this.mTaskBean = mTaskBean;
    }

    /**
     * Shows failure-reason tags built from ResourceUtil.failReason; tapping a tag stores that
     * reason, and the button submits it as a FAIL task result through the "result" path.
     */
    public void onRepairFail(){
        View view = View.inflate(mActivity,R.layout.follow_task_repair_fail,null);
        mContentView.addView(view);
        FlowTagView repair_failed_dialog_fail_reason = view.findViewById(R.id.repair_failed_dialog_fail_reason);
        repair_failed_dialog_fail_reason.datas(ResourceUtil.failReason)
                .textColor(Color.parseColor("#666666"), Color.parseColor("#ffffff"))
                .backgroundColor(Color.parseColor("#f5f5f5"),Color.parseColor("#2A9DFF"))
                .textSize(SizeUtils.sp2px(12))
                .itemHeight(SizeUtils.dp2px(25))
                .listener(new FlowTagView.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FlowTagView parent, int position) {
                        // The position indexes the same array the tags were built from, so the
                        // stored reason is the exact tag text.
                        failReason = ResourceUtil.failReason[position];
                    }
                })
                .commit();

        mAcitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is blocked until a tag has been picked; the click is still reported
                // to the auto-track helper before returning, as on each exit path of these
                // handlers.
                if(StringUtil.isEmpty(failReason)){
                    ToastUtil.show(mActivity,"请选择失败原因");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                UpdateTaskStatusParams params = new UpdateTaskStatusParams();
                params.setFailReason(failReason);
                // "FAIL" is paired with the "result" type so the request goes to updateTaskResult
                // rather than updateTaskStatus.
                params.setTaskResult("FAIL");
                updateTaskStatus("result",params);
                StatisticsManager.eventStatistic("PushRepair_UpdateTaskFail", "TaskId",String.valueOf(mTaskBean.getTaskId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reason chosen in onRepairFail; stays null until a tag is tapped and keeps its value if the
     * scene is set up again.
     */
    String failReason;
    /**
     * Lets the user pick an appointment time and, on submit, moves the task to status ARRIVING.
     */
    public void onWaitStore(){
        View view = View.inflate(mActivity,R.layout.follow_task_repair_wait_store,null);
        TextView time = view.findViewById(R.id.time);
        mContentView.addView(view);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the showTimeOnStartCurrentTime picker rather than the onShowTimePickView
                // helper used by the other scenes.
                showTimeOnStartCurrentTime(time);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAcitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmptyByTextView(time)){
                    ToastUtil.show(mActivity,"请选择预约时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                UpdateTaskStatusParams params = new UpdateTaskStatusParams();
                // The displayed "yyyy-MM-dd HH:mm" text is parsed back to epoch milliseconds and
                // sent as a decimal string, so the time is sent at minute precision.
                params.setAppointmentTime(String.valueOf(TimeUtil.string2Long(time.getText().toString(), "yyyy-MM-dd HH:mm")));
                params.setTaskStatus("ARRIVING");
                updateTaskStatus("status",params);
                StatisticsManager.eventStatistic("PushRepair_UpdateTaskArriveing", "TaskId",String.valueOf(mTaskBean.getTaskId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Code of the pick-up staff member chosen in onDropIn; the submit check tests this value, not
     * the name text.
     */
    String pickUserCode = null;
    /**
     * Collects pick-up address, staff member, time, phone and an optional remark, then saves a
     * pick-up-car task through savePickUpCarTask instead of a status update.
     */
    public void onDropIn(){
        // 接车人员列表为空时先请求
        List<CodeValueBean> beans = FilterDataManager.getInstance().getPickCarUserList();
        if(beans == null || beans.size() == 0){
            // When the cached list is null or empty, asks the server for pick-up staff and stores
            // the result in the static FilterDataManager field; nothing here waits for the
            // response.
            ClaimRepositoryManager.getInstance().requestPickCarUsers(new ICallBack<UserInfo.UserBean>() {
                @Override
                public void onSuccess(BaseResponse respond, UserInfo.UserBean successResponse) {
                    // Overwrites the static list with respond.getDataList(), not with the typed
                    // successResponse.
                    FilterDataManager.pickCarUserList = respond.getDataList();
                }
            });
        }

        View view = View.inflate(mActivity,R.layout.follow_task_repair_drop_in,null);
        TextView time = view.findViewById(R.id.pick_time);
        ClearEditText address = view.findViewById(R.id.pick_address);
        TextView name = view.findViewById(R.id.picker_name);
        ClearEditText phone = view.findViewById(R.id.pick_phone);
        ClearEditText remark = view.findViewById(R.id.pick_remark);
        mContentView.addView(view);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowTimePickView(time);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at tap time rather than using beans, which is still empty when
                // the background request above was needed.
                onShowPickView(FilterDataManager.getInstance().getPickCarUserList(), (data1, code) -> {
                    name.setText(data1);
                    pickUserCode = code;
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAcitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateTaskStatusParams params = new UpdateTaskStatusParams();
                // Checks run in the order address, staff member, time, phone; the first missing
                // one shows its toast and stops, so later fields are not checked.
                if(StringUtil.isEmptyByTextView(address)){
                    ToastUtil.show(mActivity,"请输入接车地址");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else{
                    params.setPickUpPlace(address.getText().toString());
                }

                if(StringUtil.isEmpty(pickUserCode)){
                    ToastUtil.show(mActivity,"请选择接车人员");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else{
                    params.setPickUpUserName(name.getText().toString());
                    params.setPickUpUserCode(pickUserCode);
                }

                if(StringUtil.isEmptyByTextView(time)){
                    ToastUtil.show(mActivity,"请选择接车时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else{
                    // Unlike the other scenes' times, the pick-up time is passed as a long rather
                    // than a string.
                    params.setPickUpTime(TimeUtil.string2Long(time.getText().toString(),"yyyy-MM-dd HH:mm"));
                }

                if(StringUtil.isEmptyByTextView(phone)){
                    ToastUtil.show(mActivity,"请输入接车电话");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else{
                    params.setMobile(StringUtil.getEditTextStr(phone));
                }

                // The remark is optional and is sent even when empty.
                params.setRemark(StringUtil.getEditTextStr(remark));
                savePickUpCarTask(params);
                StatisticsManager.eventStatistic("PushRepair_UpdateTaskPickupCar", "TaskId",String.valueOf(mTaskBean.getTaskId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Sets up the arrived-at-store scene: the time defaults to now, or to isStoreTime when isStroe
     * is true and that time is not empty, and the button moves the task to status ARRIVE. It also
     * fetches renewal info to show how long remains before the insurance end date.
     */
    public void onAlerdyComeStore(boolean isStroe, String isStoreTime){
        // Stored so the later status update can post the extra "isStoreIsUpdate" event.
        this.isStroe = isStroe;
        View view = View.inflate(mActivity,R.layout.follow_task_repair_alerady_store,null);
        TextView time = view.findViewById(R.id.time);
        String nowTime = TimeUtil.long2String(System.currentTimeMillis(),"yyyy-MM-dd HH:mm");
        if(isStroe){
            // The prefilled description becomes the trace content sent with the ARRIVE update
            // unless the user edits it.
            desTexts.setText("摄像头识别到店");
            if(!StringUtil.isEmpty(isStoreTime)){
                time.setText(isStoreTime);
            }else{
                time.setText(nowTime);
            }
        }else{
            time.setText(nowTime);
        }
        mContentView.addView(view);
        // Without a task bean the renewal query is skipped and the insurance row keeps the
        // visibility set in the layout.
        if(mTaskBean != null){
            String repairerCode = StringUtil.getTxtString(mTaskBean.getDealerCode());
            String licenseNo =  StringUtil.getTxtString(mTaskBean.getLicenseNo());
            // Progress is shown before the query and dismissed in both callbacks.
            mActivity.showProgress();
            ClaimRepositoryManager.getInstance().queryTaskByLic(repairerCode, licenseNo, new ICallBack<RenewInfoBean>() {
                @Override
                public void onSuccess(BaseResponse respond, RenewInfoBean successResponse) {
                    if(mActivity == null) return;
                    mActivity.dismissProgress();
                    // Passes the inflated scene view so the insurance row is looked up inside this
                    // scene's layout.
                    onQueryRenewInfoRespose(successResponse, view);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if(mActivity != null){
                        mActivity.dismissProgress();
                        ToastUtil.show(mActivity, errorMessage);
                    }
                }
            });
        }

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowTimePickView(time);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAcitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmptyByTextView(time)){
                    ToastUtil.show(mActivity,"请选择到店时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                UpdateTaskStatusParams params = new UpdateTaskStatusParams();
                params.setArrivalTime(String.valueOf(TimeUtil.string2Long(time.getText().toString(), "yyyy-MM-dd HH:mm")));
                params.setTaskStatus("ARRIVE");
                updateTaskStatus("status",params);
                StatisticsManager.eventStatistic("PushRepair_UpdateTaskArrive", "TaskId",String.valueOf(mTaskBean.getTaskId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Prefills the output value and remark from repirtValueBean when present, and on submit sends
     * a SUCCESS result with the finish time and output value.
     */
    public void onCompleteTask(RepirtValueBean repirtValueBean){
        View view = View.inflate(mActivity,R.layout.follow_task_repair_complete,null);
        TextView time = view.findViewById(R.id.time);
        ClearEditText amount = view.findViewById(R.id.amount);
        // A null bean, or an empty value or remark, leaves the matching field as it was.
        if(repirtValueBean != null){
            String repairValue = StringUtil.getTextStr(repirtValueBean.getRepairValue());
            if(!StringUtil.isEmpty(repairValue)){
                amount.setText(repairValue);
            }
            String remark = StringUtil.getTextStr(repirtValueBean.getRemark());
            if(!StringUtil.isEmpty(remark)){
                desTexts.setText(remark);
            }
        }

        mContentView.addView(view);

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowTimePickView(time);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAcitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time is checked before amount, so a missing time is reported first.
                if(StringUtil.isEmptyByTextView(time)){
                    ToastUtil.show(mActivity,"请选择完成时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if(StringUtil.isEmptyByTextView(amount)){
                    ToastUtil.show(mActivity,"请输入产值");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                UpdateTaskStatusParams params = new UpdateTaskStatusParams();
                params.setFinishTime(String.valueOf(TimeUtil.string2Long(time.getText().toString(), "yyyy-MM-dd HH:mm")));
                // The amount field's raw text is sent as the repair value.
                params.setRepairValue(StringUtil.getEditTextStr(amount));
                params.setTaskResult("SUCCESS");
                updateTaskStatus("result",params);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Adds no layout; the button sends status CONFIRMING along with whatever text is in the
     * description box.
     */
    public void onWaitSure(){
        mAcitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateTaskStatusParams params = new UpdateTaskStatusParams();
                params.setTaskStatus("CONFIRMING");
                updateTaskStatus("status",params);
                StatisticsManager.eventStatistic("PushRepair_UpdateTaskConfirming", "TaskId",String.valueOf(mTaskBean.getTaskId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Both time helpers write the choice back as "yyyy-MM-dd HH:mm" text, the format the submit
     * handlers parse.
     */
    private void showTimeOnStartCurrentTime(TextView view){
        if(optionPickViewManager == null){
            optionPickViewManager = new OptionPickViewManager(mActivity);
        }

        optionPickViewManager.showTimeOnStartCurrentTime(mActivity, "预约时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                view.setText(TimeUtil.date2String(date,"yyyy-MM-dd HH:mm"));
            }
        });
    }

    /**
     * The title is generic, so the same picker serves the drop-in, arrival and completion times.
     */
    private void onShowTimePickView(TextView view){
        if(optionPickViewManager == null){
            optionPickViewManager = new OptionPickViewManager(mActivity);
        }

        optionPickViewManager.showTimeOptionsOnEndCurrentTime(mActivity, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                view.setText(TimeUtil.date2String(date,"yyyy-MM-dd HH:mm"));
            }
        });
    }

    /**
     * Adapts the manager's three-argument selection callback to the two-argument listener and
     * drops isDefault; a null listener makes a selection do nothing.
     */
    private void onShowPickView(List<CodeValueBean> data,OptionPickViewManager.OnClickItemListener listener){
        if(optionPickViewManager == null){
            optionPickViewManager = new OptionPickViewManager(mActivity);
        }

        optionPickViewManager.showRenewOpatorsView(data, new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String code, String value, boolean isDefault) {
                if(listener != null){
                    listener.onSelect(code,value);
                }
            }

            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**
     * Shows how long remains until the earlier of the two end dates in the renewal info, or how
     * long ago it passed. Hides the row when neither date is set, or when more whole days remain
     * than getCanRenwDays allows.
     */
    private void onQueryRenewInfoRespose(RenewInfoBean data,View contentView){
        // A null response leaves the row as the layout defines it.
        if(data == null){
            return;
        }

        View mInserEndTime = contentView.findViewById(R.id.inser_endtime_view);
        String bizEndDate = data.getBizEndDate();
        String ctpEndDate = data.getCtpEndDate();

        if(ObjectUtils.isEmpty(bizEndDate) && ObjectUtils.isEmpty(ctpEndDate)){
            mInserEndTime.setVisibility(View.GONE);
        }else{
            TextView mInserEndTimeTv = contentView.findViewById(R.id.inser_end_time);

            long bizEndTime,ctpEndTime,currentTime;
            // A missing date becomes 0 so the earlier-date step can ignore it; both dates are
            // parsed at minute precision.
            bizEndTime =  ObjectUtils.isNotEmpty(bizEndDate) ? TimeUtil.string2Long(bizEndDate,"yyyy-MM-dd HH:mm") : 0;
            ctpEndTime =  ObjectUtils.isNotEmpty(ctpEndDate) ? TimeUtil.string2Long(ctpEndDate,"yyyy-MM-dd HH:mm") : 0;
            // Takes the earlier of the two end times; a missing date (0) does not count.
            long finalTime = bizEndTime == 0 || ctpEndTime != 0 && ctpEndTime < bizEndTime ? ctpEndTime : bizEndTime;
            currentTime = System.currentTimeMillis();
            String resultTime;
            // Once the end time has passed, the span is prefixed with "-" (for example "-3天") and
            // the row is always shown.
            if(currentTime > finalTime){
                // With precision 1, getFitTimeSpan keeps only the largest unit; the later time is
                // passed first in both branches so the span itself is positive.
                resultTime = "-" + TimeUtils.getFitTimeSpan(currentTime,finalTime,1);
                mInserEndTime.setVisibility(View.VISIBLE);
            }else{
                resultTime = TimeUtils.getFitTimeSpan(finalTime,currentTime,1);

                // 根据剩余天数决定是否显示
                int days = 0;
                // Keeps the day count only when the span is purely days, e.g. "12天" becomes "12";
                // any other unit (less than a day) leaves days at 0.
                String currentDayStr = resultTime.replace("天", "");
                if(resultTime.endsWith("天") && !TextUtils.isEmpty(currentDayStr)){
                    days = Integer.parseInt(currentDayStr);
                }
                int totalTimes = data.getCanRenwDays();
                // Example: "10天" remaining with 30 renewable days gives 10 > 30 false, so the row
                // shows, while "45天" hides it; under a day, days stays 0 and the row shows unless
                // the allowance is negative.
                if(days > totalTimes){
                    mInserEndTime.setVisibility(View.GONE);
                }else{
                    mInserEndTime.setVisibility(View.VISIBLE);
                }
            }

            mInserEndTimeTv.setText(resultTime);
        }
    }



    /**
     * Adds the task id and operator identity, then calls the pick-up save endpoint; unlike
     * updateTaskStatus it sends no dealer code, license number or trace content, and it does not
     * refresh the Flutter list.
     */
    private void savePickUpCarTask(UpdateTaskStatusParams params){
        params.setTaskId(mTaskBean.getTaskId());
        params.setOperatorCode(UserManager.getInstance().getUserCode());
        params.setOperatorName(UserManager.getInstance().userName());
        mActivity.showProgress();
        ClaimRepositoryManager.getInstance().savePickUpCarTask(params, new ICallBack<ScucessBaseResponse>() {
            @Override
            public void onSuccess(BaseResponse respond, ScucessBaseResponse successResponse) {
                // Posted before the activity check, so subscribers refresh even after recylce has
                // run.
                EventBus.getDefault().post("updateTask");
                if(mActivity == null) return;
                mActivity.dismissProgress();
                ToastUtil.show( "上门接车任务成功");
                mActivity.finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if(mActivity != null){
                    mActivity.dismissProgress();
                    ToastUtil.show(mActivity, errorMessage);
                }
            }
        });
    }


    /**
     * Fills the fields shared by status and result updates, then routes by type: "status" goes to
     * updateTaskStatus and "result" goes to updateTaskResult. Callers set only the scene-specific
     * fields, such as the status or result and the time, reason or value.
     */
    private void updateTaskStatus(String type, UpdateTaskStatusParams params){
        int taskId = mTaskBean.getTaskId();
        // Trace content is read at submit time, so edits made after the scene was set up are
        // included.
        params.setTraceContent(StringUtil.getEditTextStr(desTexts));
        params.setDealerCode(mTaskBean.getDealerCode());
        params.setTaskId(taskId);
        params.setOperatorCode(UserManager.getInstance().getUserCode());
        params.setOperatorName(UserManager.getInstance().userName());
        params.setLicenseNo(mTaskBean.getLicenseNo());
        mActivity.showProgress();
        if("status".equals(type)){
            ClaimRepositoryManager.getInstance().updateTaskStatus(params, new ICallBack<ScucessBaseResponse>() {
                @Override
                public void onSuccess(BaseResponse respond, ScucessBaseResponse successResponse) {
                    // Reads the flag captured by onAlerdyComeStore; it stays false unless that
                    // scene ran earlier on this manager.
                    if(isStroe){
                        EventBus.getDefault().post("isStoreIsUpdate");
                    }
                    // The events and the Flutter refresh happen before the activity check, so they
                    // run even if the activity has been released.
                    EventBus.getDefault().post("updateTask");
                    //刷新flutter列表
                    FlutterBaseDataManager.getInstance().refreshFluterAllMessagePageOnChangeTask();

                    if(mActivity == null) return;
                    mActivity.dismissProgress();
                    ToastUtil.show("更新任务成功");
                    mActivity.finish();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Null check because recylce() clears mActivity. The success paths check it
                    // too.
                    if(mActivity != null){
                        mActivity.dismissProgress();
                        ToastUtil.show(mActivity, errorMessage);
                    }
                }
            });
        }else if("result".equals(type)){
            ClaimRepositoryManager.getInstance().updateTaskResult(params, new ICallBack<ScucessBaseResponse>() {
                @Override
                public void onSuccess(BaseResponse respond, ScucessBaseResponse successResponse) {
                    // A result update posts "updateTask" but never "isStoreIsUpdate", whatever
                    // isStroe holds.
                    EventBus.getDefault().post("updateTask");
                    //刷新flutter列表
                    FlutterBaseDataManager.getInstance().refreshFluterAllMessagePageOnChangeTask();

                    if(mActivity == null) return;
                    mActivity.dismissProgress();
                    ToastUtil.show("更新任务成功");
                    mActivity.finish();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if(mActivity != null){
                        mActivity.dismissProgress();
                        ToastUtil.show(mActivity, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * The button recovers the task through resetTaskStatus with its own params holding only the
     * dealer code, task id and operator, so no description or license number is sent.
     */
    public void onResetTask(){
        mAcitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int taskId = mTaskBean.getTaskId();
                // The statistics event is sent before the request, so it is logged whether or not
                // the recovery succeeds.
                StatisticsManager.eventStatistic("PushRepair_UpdateTaskRecoveryTask", "TaskId",String.valueOf(taskId));
                UpdateTaskStatusParams params = new UpdateTaskStatusParams();
                String dealerCode = mTaskBean.getDealerCode();
                params.setDealerCode(dealerCode);
                params.setTaskId(taskId);
                params.setOperatorCode(UserManager.getInstance().getUserCode());
                params.setOperatorName(UserManager.getInstance().userName());

                mActivity.showProgress();
                ClaimRepositoryManager.getInstance().resetTaskStatus(params, new ICallBack<ScucessBaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse respond, ScucessBaseResponse successResponse) {
                        EventBus.getDefault().post("updateTask");
                        if(mActivity == null) return;
                        mActivity.dismissProgress();
                        ToastUtil.show("任务找回成功");
                        mActivity.finish();
                    }
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if(mActivity != null){
                            mActivity.dismissProgress();
                            ToastUtil.show(mActivity, errorMessage);
                        }
                    }
                });
                // Tracking runs as soon as the request starts, not when it completes.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Drops the picker manager and the activity. The callbacks guard against a null activity in
     * both onSuccess and onFailure.
     */
    public void recylce(){
        // Dropping the picker manager means the next picker helper call builds a new one.
        if(optionPickViewManager != null)
            optionPickViewManager = null;
        mActivity = null;
    }

}
