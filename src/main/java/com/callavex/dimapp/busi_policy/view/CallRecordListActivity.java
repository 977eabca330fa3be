/*
 * Lists call records, using BaseListActivity for refresh and paging, and plays a row's recording.
 * On first view it makes sure the operator names the adapter uses are loaded into
 * FilterDataManager.mRenewOperList, then requests the first page. Tapping a play icon stops any
 * record already playing, fetches the record details to get its URL, and hands the record to the
 * AudioPlayer singleton. Player callbacks set the row's flags through onPlayCallRecord, which
 * refreshes that row. Storage permissions are requested in onCreate, and the player is released in
 * onDestroy.
 */
package com.callavex.dimapp.busi_policy.view;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CallRecordResponse;
import com.callavex.dimapp.busi_policy.model.RenewOperatorsBean;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer.AudioPlayer;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述: 通话记录列表
 */

public class CallRecordListActivity extends BaseListActivity implements CallRecordAdatper.OnClcikPlayRecordListener {

    /**
     * Index of the row tapped most recently, or -1 before any tap. It is overwritten at the end of
     * every onClickPayRecord, including taps on not-connected rows and failed fetches, so the next
     * play can reset that row's icon.
     */
    private int proPoston = -1;
    
    private String[] permissions = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for storage permissions with request code 0; playback does not wait for the answer.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "需要获取您读写使用权限", 0, permissions); // 请求方法
        }
    }

    @Override
    public void onInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("通话记录");
        StatisticsManager.pageStatistic("推修-通话记录");
        mAdapter = new CallRecordAdatper(new ArrayList<>(), this);
        // A null list is treated as empty, which triggers the fetch of operator names.
        List<CodeValueBean> operList = FilterDataManager.getInstance().getRenewOperatorsList();
        if (operList == null) {
            operList = new ArrayList<>();
        }
        if (operList != null && operList.size() == 0) {//没有请求续保经办人
            showProgress();
            // Success and failure both go on to request the first page. On failure the adapter
            // shows raw user codes in place of names.
            PolicyRepositoryManager.getInstance().requestRenewOpatorsDetails(new ICallBack<RenewOperatorsBean>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, RenewOperatorsBean operatorsBean) {
                    // Stores the list in the static field that CallRecordAdatper reads when it
                    // binds names.
                    FilterDataManager.mRenewOperList = baseResponse.getDataList();
                    onRequest(true);
                }

                @Override
                public void onFailure(String code, String msg) {
                    dismissProgress();
                    onRequest(true);
                }
            });
        } else {
            showProgress();
            onRequest(true);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onRefreshRequest() {
        onRequest(true);
    }

    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int postion) {
        // The record's business number is used as the task id. Rows without one do nothing when
        // tapped.
        CallRecordResponse.CallRecordBean bean = (CallRecordResponse.CallRecordBean) adapter.getData().get(postion);
        String taskId = StringUtil.getTextStr(bean.getBusinessNo());
        if (bean != null && !StringUtil.isEmpty(taskId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("taskId", String.valueOf(taskId));
            FlutterManager.getInstance().onJumpFlutterAcitivy("policyTaskInfo", map);
        }
    }


    @Override
    public void onLoadMoreRequest() {
        onRequest(false);
    }

    /**
     * A refresh resets the page to 0, and load-more advances it by one before the request. For
     * example, after page 2 a load-more asks for page 3.
     */
    public void onRequest(boolean isRefresh) {
        if (isRefresh) {
            params.setPage(0);
        } else {
            params.setPage(params.getPage() + 1);
        }

        PolicyRepositoryManager.getInstance().requestCallRecordList(params, new ICallBack<CallRecordResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, CallRecordResponse response) {
                dismissProgress();
                // BaseListActivity turns the response into list content.
                onResponseData(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(CallRecordListActivity.this, msg);
            }
        });
    }

    @Override
    public void onClickPayRecord(int postion, CallRecordResponse.CallRecordBean bean) {
        // "N" means the call was never connected, so the app shows a toast and fetches nothing.
        if ("N".equals(bean.getConnectFlag())) {//未拨通
            ToastUtil.show(this, "未拨通电话无通话记录");
        } else {
            // Only one record plays at a time. The previous row's icon is reset before stopping,
            // using that row's own bean.
            if (AudioPlayer.getInstance().getMediaPlayer() != null && AudioPlayer.getInstance().getMediaPlayer().isPlaying()) {
                // The bounds check covers a list that was refreshed to fewer rows after the
                // previous row started playing.
                if (proPoston != -1 && proPoston < mAdapter.getData().size()) {
                    CallRecordResponse.CallRecordBean proBean = (CallRecordResponse.CallRecordBean) ((CallRecordAdatper) mAdapter).getData().get(proPoston);
                    CallRecordListActivity.this.onPlayCallRecord(false, false, false, proBean, proPoston);
                }
                // The previous row is reset to its idle icon before the player is stopped.
                AudioPlayer.getInstance().stop();
            }
            showProgress();
            PolicyRepositoryManager.getInstance().requestCallRecordDetails(bean.getId(), new ICallBack<CallRecordResponse.CallRecordBean>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, CallRecordResponse.CallRecordBean recordBean) {
                    dismissProgress();
                    // A missing body or an empty URL both mark the bean "N", so later taps on it
                    // only show the toast.
                    if (baseResponse.getResponseBody() == null) {
                        bean.setConnectFlag("N");
                        ToastUtil.show(CallRecordListActivity.this, "未获取到电话录音");
                    } else {
                        String callUrl = StringUtil.getTextStr(recordBean.getCallUrl());
                        if (StringUtil.isEmpty(callUrl)) {
                            bean.setConnectFlag("N");
                            ToastUtil.show(CallRecordListActivity.this, "未获取到电话录音");
                        } else {
                            // Stores the fetched URL on the row bean, which the player is then
                            // given.
                            bean.setConnectFlag("Y");
                            bean.setCallUrl(callUrl);
                            CallRecordListActivity.this.playAudio(bean, postion);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failed detail request only hides the progress dialog and plays nothing.
                    dismissProgress();
                }
            });
        }
        proPoston = postion;
    }

    private void playAudio(CallRecordResponse.CallRecordBean bean, int postion) {
        // The row switches to the buffering spinner right away, before any player callback
        // arrives.
        onPlayCallRecord(true, true, false, bean, postion);
        // Playing shows the playing icon, and buffering shows the spinner. Completion, stop and
        // error show the start icon but keep playAction true.
        AudioPlayer.getInstance().play(bean, new AudioPlayer.onCallRecroidPlayingListener() {
            @Override
            public void onPlaying(MediaPlayer player) {
                onPlayCallRecord(true, false, true, bean, postion);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                onPlayCallRecord(true, true, false, bean, postion);
            }

            @Override
            public void OnPlayCompletion(MediaPlayer player) {
                onPlayCallRecord(true, false, false, bean, postion);
            }

            @Override
            public void onPlayStop(MediaPlayer player) {
                onPlayCallRecord(true, false, false, bean, postion);
            }

            @Override
            public void onError(MediaPlayer mediaPlayer, int i, int i1) {
                onPlayCallRecord(true, false, false, bean, postion);
                ToastUtil.show(CallRecordListActivity.this, "播放失败");
            }
        });
    }

    /**
     * The three flags select the row's look: (true, true, false) shows the spinner, (true, false,
     * true) the playing icon, (true, false, false) the start icon, and (false, false, false)
     * returns to the connect-flag view. The bean passed in is usually the one stored at that
     * position, so updatePlayBean mainly rebinds the row.
     */
    private void onPlayCallRecord(boolean palyAction, boolean buffingUpdate, boolean isPlaying, CallRecordResponse.CallRecordBean bean, int postion) {
        bean.setPlayAction(palyAction);
        bean.setBufferingUpdate(buffingUpdate);
        bean.setPlaying(isPlaying);
        ((CallRecordAdatper) mAdapter).updatePlayBean(postion, bean);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity to EasyPermissions so that it receives the grant or denial result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the screen closes so audio does not keep playing.
        AudioPlayer.getInstance().release();
    }
}
