/*
 * Paged message list with the unread count shown in the title, a mark-all-read action and a
 * dropdown filter by message type. initData, onRefreshRequest and a "hasNewMessage" EventBus event
 * all fetch the unread count and reload page 0, and load-more asks for the next page. The shared
 * params object carries the page number and the business-system filter, which comes from
 * bunessType. The activity registers with EventBus in onInitView and unregisters in onDestroy.
 */
package com.callavex.dimapp.busi_mine.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.MessageCenterResponse;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.busi_mine.view.adapter.MessageCenterAdapter;
import com.callavex.dimapp.busi_mine.view.adapter.MessageTypeFliterAdatper;
import com.callavex.dimapp.busi_report.model.MessageParasms;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterActivity extends BaseListActivity<MessageCenterResponse.MessageBean> {

    /**
     * True while the type dropdown is open; onShowMsgTypeFilterView flips it and a backdrop tap
     * sets it to false.
     */
    boolean isShowFilterTimeView;
    private TextView mTitleBarRightTxt;
    private CustomActionBar mTitleText;
    private TextView mFilterSortTypeTxt;
    private RecyclerView mFilterRecyclerView;
    private View mFilterBgView;
    /**
     * Local unread count, loaded from the server and decremented as items are opened.
     */
    private int mUnReadCout;
    /**
     * Filter code copied into params on every list request; it starts as "ALL" and is replaced by
     * the code of the chosen type.
     */
    private String bunessType = "ALL";

    private MessageParasms params = new MessageParasms();

    @Override
    public void onInitView() {
        EventBus.getDefault().register(this);
        CustomActionBar titleBar = findViewById(R.id.topNavBar);
        // onClick recognises this text by the id right_txt and runs mark-all-read.
        mTitleBarRightTxt = titleBar.setRightTxt("全部已读");
        mTitleBarRightTxt.setOnClickListener(v -> onClick(v));

        mFilterSortTypeTxt = (TextView)findViewById(R.id.filter_msg_txt);
        findViewById(R.id.filter_msg_view).setOnClickListener(v -> onClick(v));


        setStaticsPageTitle(false, "我-消息中心");
        this.mTitleText = findViewById(R.id.topNavBar);
        // mAdapter is the list adapter inherited from BaseListActivity.
        mAdapter = new MessageCenterAdapter(new ArrayList<>());

        mFilterBgView  = findViewById(R.id.filter_bg_view);
        mFilterRecyclerView = (RecyclerView) findViewById(R.id.filter_recyclerView);
        mFilterBgView.setOnClickListener(v -> onClick(v));
        initMessageTypeData();
    }

    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        } else {
            int id = view.getId();
            // After a successful mark-all-read, the title drops its count and the list and unread
            // count are reloaded; on failure, only the server message is shown.
            if (id == R.id.right_txt) {

                showProgress();
                ClaimRepositoryManager.getInstance().setMessageReaded(new ICallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response, BaseResponse responseBody) {
                        mTitleText.setTitle("消息中心");
                        dismissProgress();
                        ToastUtil.show("消息已全部已读");
                        onRefreshRequest();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissProgress();
                        ToastUtil.show(MessageCenterActivity.this, message);
                    }
                });
            }else if (id == R.id.filter_msg_view){
                onShowMsgTypeFilterView();
            }else if (id == R.id.filter_bg_view){
                mFilterRecyclerView.setVisibility(View.GONE);
                mFilterBgView.setVisibility(View.GONE);
                isShowFilterTimeView = false;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void initData() {
        showProgress();
        onRequestUnRead();
        onRequest(true);
    }

    @Override
    public void onRefreshRequest() {
        onRequestUnRead();
        onRequest(true);
    }

    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int position) {

        // Opening an item marks it read locally and lowers the count without a new server call;
        // for example, 3 unread becomes 2 and the title shows 2.
        MessageCenterItemClickListenerImp.onItemChildClick(this, (MessageCenterResponse.MessageBean) adapter.getData().get(position));
        ((MessageCenterAdapter) mAdapter).onReadItemNotifyData(position);
        mUnReadCout-- ;
        if (mUnReadCout > 0) {
            mTitleText.setTitle("消息中心（" + mUnReadCout + "）");
        }
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false);
    }

    /**
     * Pages start at 0: a refresh resets to 0, and load-more raises the page before the request.
     */
    public void onRequest(boolean isRefresh) {

        if (isRefresh) {
            params.setPage(0);
        } else {
            params.setPage(params.getPage() + 1);
        }

        params.setBusinessSystem(bunessType);

        ClaimRepositoryManager.getInstance().requestMessageList(params, new ICallBack<MessageCenterResponse>() {

            @Override
            public void onSuccess(BaseResponse response, MessageCenterResponse body) {
                dismissProgress();
                onResponseData(body);
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed load-more rolls the page back, so a retry asks for the same page; for
                // example, after page 2, load-more sets 3, fails and returns to 2.
                if (!isRefresh) {
                    params.setPage(params.getPage() - 1);
                    mAdapter.loadMoreFail();
                }
                // The pull-to-refresh spinner is stopped on any failure, refresh or load-more.
                mSwipeRefreshLayout.setRefreshing(false);
                dismissProgress();
                ToastUtil.show(MessageCenterActivity.this, message);
            }
        });
    }

    private void onRequestUnRead() {
        ClaimRepositoryManager.getInstance().getMessageUnReadCount(new ICallBack<String>() {
            @Override
            public void onSuccess( BaseResponse response, String body) {


                if (response != null) {
                    // The count is read from the raw response body as a Double rather than from
                    // the typed body, then truncated to int; for example, 5.0 gives 5.
                    double unCount = (Double) response.getResponseBody();
                    mUnReadCout = (int)unCount;

                    if (unCount == 0) {
                        mTitleText.setTitle("消息中心");
                    } else {
                        mTitleText.setTitle("消息中心（" + mUnReadCout + "）");
                    }

                }
            }
        });
    }


    public void onShowMsgTypeFilterView(){

        // Toggles the dropdown: the list and backdrop are hidden or shown together and the arrow
        // icon points down or up to match.
        if (isShowFilterTimeView) {
            mFilterRecyclerView.setVisibility(View.GONE);
            mFilterBgView.setVisibility(View.GONE);
            mFilterSortTypeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_down, 0);
        } else {
            mFilterRecyclerView.setVisibility(View.VISIBLE);
            mFilterBgView.setVisibility(View.VISIBLE);
            mFilterSortTypeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_up, 0);
        }
        isShowFilterTimeView = !isShowFilterTimeView;
    }


    public void initMessageTypeData()
    {
        MessageTypeFliterAdatper adatper = new MessageTypeFliterAdatper(new ArrayList<CodeValueBean>());
        mFilterRecyclerView.setAdapter(adatper);
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The filter entries come from the user's message types held by MineRepositoryManager.
        adatper.setSettlementTimeSort(MineRepositoryManager.getInstance().getUserMessageType(),0);
        adatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CodeValueBean sortBean =(CodeValueBean) adapter.getData().get(position);
                // Choosing a type updates the label and filter code, then reloads from page 0; the
                // dropdown is open at this point, so the toggle at the end closes it and sets the
                // arrow down.
                if (sortBean != null){
                    mFilterSortTypeTxt.setText(StringUtil.getTextStr(sortBean.getName()));
                    bunessType = StringUtil.getTextStr(sortBean.getCode());
                    onRequest(true);
                    mFilterSortTypeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_up, 0);
                    adatper.resetAdaper(position);
                    onShowMsgTypeFilterView();
                }
            }
        });
    }





    /**
     * Delivered on the main thread; only the "hasNewMessage" string triggers a refresh, and other
     * String events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCreateTaskEvent(String event) {
        if (event.equals("hasNewMessage")) {
            onRefreshRequest();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_center_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
