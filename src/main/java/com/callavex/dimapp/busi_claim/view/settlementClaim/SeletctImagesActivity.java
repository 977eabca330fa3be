/*
 * Shows the image categories of one settlement claim task. From here the user can open a category
 * to add photos, retry failed uploads and submit the task. The task arrives as a serialized extra,
 * and its categories are loaded from the repository into the adapter. Uploads run through a bound
 * upload service whose binder is filled in later by the connection callback. Upload tasks and
 * progress updates reach the screen over EventBus: tasks get fresh OSS credentials when needed and
 * are queued on the binder, progress goes to the adapter, and a "finish" string reloads the list.
 * Static state (the upload maximum and the unique-code store) is set here and reset when the
 * screen is destroyed.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.UpdatePhotosUIEventBus;
import com.callavex.dimapp.busi_claim.model.params.UploadPhotosTask;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.SelectImageItemAdatper;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Configuration;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改理赔资料
 */
public class SeletctImagesActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The claim task passed in under the "bean" extra; its status, read-only flag and identifiers
     * drive both the submit button and every repository call.
     */
    private SettlementClaimListBean.SettlementClaimDetailsBean mCurrentDetailBean;
    private RecyclerView mRecyliView;
    private TextView mTitleRightTxt;
    private SelectImageItemAdatper mSelectAdatper;
    /**
     * Binder of the upload service; it is null until onServiceConnected runs and again after a
     * disconnect, so it is set some time after mInitView returns.
     */
    private UploadPhotoServer.UploadBinder mBinder;

    @Override
    protected void mInitView() {
        // Registered first so upload events posted while the screen is being built are received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mCurrentDetailBean = (SettlementClaimListBean.SettlementClaimDetailsBean) getIntent().getSerializableExtra("bean");
        mRecyliView = findViewById(R.id.recyleview);
        // The submit action is added only for status "2" with read-only "0"; any other combination
        // leaves mTitleRightTxt null and the screen view-only.
        if ("2".equals(mCurrentDetailBean.getTaskStatus()) && "0".equals(StringUtil.getTextStr(mCurrentDetailBean.getReadOnly()))) {
            CustomActionBar actionBar = findViewById(R.id.topNavBar);
            mTitleRightTxt = actionBar.setRightTxt("提交");
            this.mTitleRightTxt.setOnClickListener(this::onClick);
        }
        // The adapter starts empty and is filled by requestData once the category query returns.
        mSelectAdatper = new SelectImageItemAdatper(new ArrayList<>());
        mRecyliView.setAdapter(mSelectAdatper);
        mSelectAdatper.setOnItemChildClickListener(this);
        mRecyliView.setLayoutManager(new LinearLayoutManager(this));
        Intent service = new Intent(getApplicationContext(), UploadPhotoServer.class);
        // The service is both started and bound, so it keeps running after unbindService in
        // onDestroy instead of living only as long as this binding.
        startService(service);
        bindService(service, conn, BIND_AUTO_CREATE);
    }

    private void onClick(View view) {
        // A click within the fast-click window is dropped but still reported to the analytics
        // helper, as is every other path through this method.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.right_txt:
                if(mSelectAdatper != null){
                    //判断是否已上传影像资料
                    int catgoryImgsAllNums = mSelectAdatper.getCatgoryImgsAllNums();
                    // Submission needs at least one image across all categories; with a total of 0
                    // the user is prompted and no request is sent.
                    if(catgoryImgsAllNums == 0){
                        ToastUtil.show(this, "请上传影像资料");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    showProgress();
                    //提交任务接口
                    SettlementClaimRepositoryManager.getInstance().submitTask(mCurrentDetailBean, new ICallBack<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result, BaseResponse data) {
                            dismissProgress();
                            ToastUtil.show("任务提交成功");
                            // The "submitTask" string is broadcast so other subscribers can react
                            // to the submission before this screen closes.
                            EventBus.getDefault().post("submitTask");
                            finish();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            dismissProgress();
                            ToastUtil.show(SeletctImagesActivity.this, msg);
                        }
                    });
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.seletct_imags_activity;
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        if (mCurrentDetailBean != null) {
            showProgress();
            // Queries the categories by VIN, plate, business and report numbers; the progress
            // dialog is dismissed on both success and failure.
            SettlementClaimRepositoryManager.getInstance().queryNewImagelassification(mCurrentDetailBean.getVin(), mCurrentDetailBean.getPlateNo(), mCurrentDetailBean.getBusinessNo(), mCurrentDetailBean.getReportNo(), new ICallBack<SelectImagesBean>() {
                        @Override
                        public void onSuccess(BaseResponse result, SelectImagesBean data) {
                            if (result != null) {
                                // The list comes from the response's data list, not from the typed
                                // data argument.
                                mSelectAdatper.setNewData(result.getDataList());
                                //用影像资料总数初始化上传最大数
                                Configuration.MAX_NUMS = mSelectAdatper.getCatgoryImgsAllNums();
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            dismissProgress();
                            ToastUtil.show(SeletctImagesActivity.this, msg);
                        }
                    });
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null) {
            return;
        }
        // The adapter's list is cast to ArrayList so it can be passed whole as a Serializable
        // extra; a position past its end, e.g. 5 in a list of 5, is ignored.
        ArrayList<SelectImagesBean> data = (ArrayList<SelectImagesBean>) adapter.getData();
        if (data.size() <= position) {
            return;
        }
        if (view.getId() == R.id.item_views) {
            // Opening a category sends the chosen category, its position, the claim task and the
            // full category list to the upload screen.
            ARouter.getInstance().build("/claim/UploadSettlementClaimImagesActivity")
                    .withSerializable("imgList", (Serializable) data.get(position))
                    .withInt("position", position)
                    .withSerializable("claim_details", mCurrentDetailBean)
                    .withSerializable("categoryList", data)
                    .navigation();
        } else if (view.getId() == R.id.fail_nums) {
            // Retrying needs a connection; when offline, nothing is requeued.
            if (!NetworkUtils.isConnected()) {
                ToastUtil.show(this, "当前网络不可用，请检查");
                return;
            }
            SelectImagesBean item = data.get(position);
            if (item == null) {
                return;
            }
            //获取该任务具体信息，有可能失败文件和绑定数据失败文件都有存在情况
            UploadPhotosTask currentUploadTask = item.getCurrentUploadTask();
            if (currentUploadTask == null) {
                return;
            }
            List<SelectImagesBean.AtachmentDTO> failList = currentUploadTask.getFailList();
            //如果文件上传失败
            if (failList != null && failList.size() > 0) {
                //重新设置正在上传队列的数据源
                currentUploadTask.setList(currentUploadTask.getFailList());
                currentUploadTask.setFailList(null);
                currentUploadTask.setCurrentUploadProgress(0);
                toUploadService(currentUploadTask);
            }
            //如果是绑定数据失败文件
            List<SelectImagesBean.AtachmentDTO> bindDataFailList = currentUploadTask.getBindDataFailList();
            // Files that uploaded but failed to bind are sent straight to the binder's request
            // with the saved list, skipping the upload; both retry branches can run for the same
            // task.
            if (bindDataFailList != null && bindDataFailList.size() > 0) {
                currentUploadTask.setBindDataFailList(null);
                currentUploadTask.setCurrentUploadProgress(0);
                mBinder.request(currentUploadTask, bindDataFailList);
            }
            if (mSelectAdatper != null) {
                // The row is reset in the adapter after whichever retry paths apply have started.
                mSelectAdatper.reToUploadFail(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUploadImgEvent(Object event) {
        // The event type picks the action: the "finish" string reloads categories, a task is
        // queued for upload, and a progress object updates its row; any other object is ignored.
        if (event instanceof String) {
            String currentResult = (String) event;
            if (currentResult.equals("finish")) {
                requestData();
            }
        } else if (event instanceof UploadPhotosTask) {
            UploadPhotosTask ans = (UploadPhotosTask) event;
            toUploadService(ans);
        } else if (event instanceof UpdatePhotosUIEventBus) {
            UpdatePhotosUIEventBus result = (UpdatePhotosUIEventBus) event;
            if (result == null) {
                return;
            }
            mSelectAdatper.onUpdateUI(result);
        }
    }

    private void toUploadService(UploadPhotosTask task) {
        if (task == null) {
            return;
        }
        //判断oss上传参数是否可以用
        OSSResponse ossConfg = task.getUploadConfg();
        // Stored OSS credentials are reused only while isExpiration reports the current time as
        // still before their expiration; otherwise fresh ones are fetched first.
        if (ossConfg != null && isExpiration(task.getUploadConfg())) {
            if (mSelectAdatper != null) {
                mSelectAdatper.onStartUploadUI(task);
            }
            mBinder.addTask(task);
        } else {
            //当为空或者过期时间已经过期的情况，需要重新请求
            SettlementClaimRepositoryManager.getInstance().getOSSFilePath(
                    task.getBusinessNo(),
                    task.getReportNo(),
                    false,
                    new ICallBack<OSSResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result, OSSResponse data) {
                            dismissProgress();
                            if (data != null) {
                                if (mSelectAdatper != null) {
                                    mSelectAdatper.onStartUploadUI(task);
                                }
                                // The new credentials are stored on the task before queueing, so
                                // later retries of the same task can reuse them until they expire.
                                task.setUploadConfg(data);
                                mBinder.addTask(task);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // On failure no upload starts; the files are kept as failed on the
                            // row, which then offers to retry them.
                            dismissProgress();
                            task.setFailList(task.getList());
                            if (mSelectAdatper != null) {
                                UpdatePhotosUIEventBus failed = new UpdatePhotosUIEventBus();
                                failed.setPostion(task.getPostion());
                                // Size and progress are both set to the task's file count, e.g. 4
                                // and 4 for four files, and the task itself travels with the
                                // update.
                                failed.setSize(task.getList().size());
                                failed.setProgress(task.getList().size());
                                failed.setTask(task);
                                mSelectAdatper.onUpdateUI(failed);
                            }
                            ToastUtil.show(SeletctImagesActivity.this, msg);
                        }
                    }
            );
        }
    }

    private boolean isExpiration(OSSResponse ossResponse) {
        // The expiration string is parsed to epoch milliseconds; the method returns true while
        // that moment lies in the future, so an expiration one minute ahead gives true and one a
        // second past gives false.
        long expirationTs = TimeUtil.getFormatTime(StringUtil.getTextStr(ossResponse.getExpiration()));
        return System.currentTimeMillis() < expirationTs;
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a binder of the upload service's own type is kept; any other binder leaves
            // mBinder unchanged.
            if (service instanceof UploadPhotoServer.UploadBinder) {
                mBinder = (UploadPhotoServer.UploadBinder) service;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbindService(conn);
        // MAX_NUMS and the unique-code store are static, so they are cleared here to keep this
        // claim's limit and codes from carrying into the next screen that uses them.
        Configuration.MAX_NUMS = 0;
        SettlementUniqueCodeManager.sUniqueCodes = null;
        SettlementUniqueCodeManager.getInstance().recycle();
    }
}
