/*
 * Binds call-record rows for a BaseQuickAdapter list. convert resolves the operator's display name
 * and formats the call time. It then uses flags on the row bean to choose among the not-connected
 * label, the play icon, the playing icon and a spinning buffering indicator. Outside code sets
 * those flags through updatePlayBean, which copies playback state into the stored bean and redraws
 * only that row. Play-icon taps go to the listener given in the constructor, and taps on item_view
 * are registered as child clicks.
 */
package com.callavex.dimapp.busi_policy.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CallRecordResponse;
import com.callavex.dimapp.busi_policy.model.RenewOperatorsBean;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;

import java.util.List;

/**
 * 描述: 通话记录列表
 */

public class CallRecordAdatper extends BaseQuickAdapter<CallRecordResponse.CallRecordBean, BaseViewHolder> {

    /**
     * The listener may be null, so the click handler checks it before calling.
     */
    private OnClcikPlayRecordListener mListener;

    public CallRecordAdatper(List<CallRecordResponse.CallRecordBean> data, OnClcikPlayRecordListener listener) {
        super(R.layout.call_record_item_layout, data);
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordResponse.CallRecordBean item) {
        if (item == null) {
            return;
        }

        // The name starts as the raw user code and is replaced by the value of the first entry in
        // FilterDataManager.mRenewOperList whose key equals that code. If the list is null or
        // nothing matches, the code itself stays on screen.
        String operName = StringUtil.getTextStr(item.getUserCode());

        if (!StringUtil.isEmpty(operName)) {
            helper.setText(R.id.name, operName);
            if (FilterDataManager.mRenewOperList != null) {
                for (RenewOperatorsBean operatorsBean :  FilterDataManager.mRenewOperList) {
                    if (operatorsBean.getKey().equals(item.getUserCode())) {
                        helper.setText(R.id.name, operatorsBean.getValue());
                        break;
                    }
                }
            }
        }

        helper.setText(R.id.time, "拨打时间：" + TimeUtil.getFormatTimeString(item.getCreateTime()));

        //播放icon
        ImageView playIcon = helper.getView(R.id.play_icon);

        //未拨通
        TextView unPlay = helper.getView(R.id.error);
        String connectFlag = item.getConnectFlag();

        ImageView imageProgree = helper.getView(R.id.progress);


       //设置初始本地显示状态 : 是否可以播放
        if (item.isPlayAction()) {
            unPlay.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            if (item.isBufferingUpdate()) {
                // The rotation animation is loaded from the application context on each bind that
                // shows buffering.
                Animation rotate = AnimationUtils.loadAnimation(AppUtil.getApp(), R.anim.rotate_anim);
                imageProgree.setVisibility(View.VISIBLE);
                imageProgree.startAnimation(rotate);
            } else {
                imageProgree.setVisibility(View.GONE);
                if (item.isPlaying()) {
                    playIcon.setImageResource(R.drawable.paying_icnon);
                } else {
                    playIcon.setImageResource(R.drawable.start_player_icon);
                }
            }
        } else {
            imageProgree.setVisibility(View.GONE);
            if ("N".equals(connectFlag)) {//未拨通
                unPlay.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);

            } else {
                unPlay.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.start_player_icon);
            }
        }

        // The listener is replaced on every bind. getAdapterPosition is read at click time, so the
        // reported index matches the row's current position. The SensorsData call records the
        // click for analytics.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickPayRecord(helper.getAdapterPosition(), item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // item_view clicks reach the adapter's item-child-click listener, not the play listener.
        helper.addOnClickListener(R.id.item_view);
    }

    /**
     * 局部刷新item
     *
     * @param playPostion
     * @param bean
     */
    public void updatePlayBean(int playPostion, CallRecordResponse.CallRecordBean bean) {
        // Positions past the end are ignored. When the caller passes the same bean that is stored
        // at that position, the copies change nothing and only notifyItemChanged matters: it
        // rebinds that single row so the icon and spinner follow the new flags.
        List<CallRecordResponse.CallRecordBean> beanList = getData();
        if (beanList == null || beanList.size() <= playPostion) {
            return;
        }
        CallRecordResponse.CallRecordBean callRecordBean = beanList.get(playPostion);
        callRecordBean.setPlayAction(bean.isPlayAction());
        callRecordBean.setBufferingUpdate(bean.isBufferingUpdate());//是否正在缓冲
        callRecordBean.setCallUrl(bean.getCallUrl());
        callRecordBean.setConnectFlag(bean.getConnectFlag());
        callRecordBean.setPlaying(bean.isPlaying());
        notifyItemChanged(playPostion);
    }


    /**
     * Receives the row position and bean when a row's play icon is tapped.
     */
    public interface OnClcikPlayRecordListener {
        void onClickPayRecord(int postion, CallRecordResponse.CallRecordBean bean);
    }
}
