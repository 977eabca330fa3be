/*
 * Shows claim tasks in a list that can be pulled to refresh and loads more rows as it scrolls, and
 * handles the buttons inside each row; subclasses decide when to request data and how to update
 * tab titles. onRequest sets the page and sort fields on the caller's params, fetches the list
 * through ClaimRepositoryManager and passes the page to onResponseData, which replaces or appends
 * rows and sets the load-more and empty states. A row tap first stores that row's bean in
 * detailBean, which every tap handler, including later network callbacks, then reads. Those
 * handlers open details, place calls, show the repair analysis dialog or route to the follow-up
 * screen with a parameter map. mAdapter is created in initView, so initView must run before any
 * data arrives.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.DimApp;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.PaicMobleResponse;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.RepairAnalyseDialog;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimItemAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.PingAnCallPhoneManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.SpUtils;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理赔的BaseFragment界面
 */
public abstract class ClaimBaseFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefrshLayout;
    public ClaimItemAdapter mAdapter;
    public StateLayout mStateLayout;

    /**
     * Bean of the most recently tapped row; it stays null until the first tap and is replaced on
     * every tap whose position is inside the list.
     */
    TaskDetailBean detailBean = null;
    private Context mContext;
    private ClaimActionPopwindow mPopWindow;
    private String mTilte;
    /**
     * Copy of the "is_first_click" preference read in initData; it is not re-read after
     * tv_repair_analysis saves true.
     */
    private boolean is_animaltion_first_click;

    public String getPageTilte() {
        return mTilte;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment_recycleview_layout;
    }

    @Override
    protected void initView(View rootView) {
        // The context is kept for inflating the description popup in initPopupWindow.
        mContext = getContext();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyleview);
        mSwipeRefrshLayout = rootView.findViewById(R.id.refrshLayout);
        mStateLayout = rootView.findViewById(R.id.statelayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with an empty list; onResponseData later fills it with setNewData or
        // addData.
        mAdapter = new ClaimItemAdapter(new ArrayList<>());
        mAdapter.setOnItemChildClickListener(this);
        // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
        // list scrolls near its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefrshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Defaults to false when the key has never been saved, so on first install the row
        // background is left unchanged here.
        is_animaltion_first_click = SpUtils.getBoolean("is_first_click", false);
        if (is_animaltion_first_click) {
            // Saves the same true value that was just read, so the preference keeps its value.
            SpUtils.saveBoolean("is_first_click", true);
            if (mAdapter != null) {
                mAdapter.onClickChangeBg(true);
            }
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Builds a new popup on every call and keeps no reference to it; the fourth constructor
     * argument makes it focusable, so a touch outside it or the back key can close it.
     */
    private void initPopupWindow(View view) {
        //获取popwindow布局控件
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_up_desc, null, true);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        //设置触摸拦截，不拦截事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false does not consume the touch, so the popup's normal touch handling
                // still runs.
                return false;
            }
        });
        //设置一个透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置popwindow显示的位置 x，y坐标
        popupWindow.showAsDropDown(view, -80, 0);
    }

    /**
     * Applies one page of results; the refresh spinner is stopped before the null check, so a null
     * page still ends a pull-to-refresh.
     */
    public void onResponseData(ClaimHomeBean.PageResultBean bean) {
        if (mSwipeRefrshLayout != null && mSwipeRefrshLayout.isRefreshing()) {
            mSwipeRefrshLayout.setRefreshing(false);
        }
        if (bean == null) return;
        // Page numbers are zero-based: page 0 replaces all rows and any later page appends. For
        // example, a refresh returning page 0 drops every old row.
        if (bean.getPageNumber() <= 0) {
            //下拉刷新或者第一页数据
            mAdapter.setNewData(bean.getContent());
        } else {
            mAdapter.addData(bean.getContent());
        }

        //当前页面等于总的数据页大小
        if (bean.getPageNumber() == bean.getTotalPage() - 1) {
            //显示加载结束了
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }

        if (mStateLayout != null) {
            //先获取列表数据是否为空，在进行页面的展示
            if (mAdapter.getData().size() == 0) {
                mStateLayout.showEmptyView();
            } else {
                mStateLayout.showContentView();
            }
        }
        //最后需要手动通知适配器刷新
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Reads the row's bean before branching; if position is outside the list, detailBean keeps
        // the bean from the previous tap.
        if (adapter == null) return;
        int id = view.getId();
        List data = adapter.getData();
        if (data.size() > position)
            detailBean = (TaskDetailBean) data.get(position);
        if (id == R.id.item_view) {
            mActivity.onStaticticeLinesAction("线索详情");
            //去详情界面
            if (detailBean != null) {
                String accidentLabel = StringUtil.getTextStr(detailBean.getAccidentLabel());
                String distance = StringUtil.getTextStr(detailBean.getDistance());
                // Each tap records two statistics events, one for whether the row has a distance
                // and one for whether it has an accident label.
                if (!StringUtil.isEmpty(distance)) {
                    StatisticsManager.eventStatisticSprintVierson("PushRepair_toDetails_hasDistance", "201112");
                } else {
                    StatisticsManager.eventStatisticSprintVierson("PushRepair_toDetails_noHasDistance", "201112");
                }
                if (!StringUtil.isEmpty(accidentLabel)) {
                    StatisticsManager.eventStatisticSprintVierson("PushRepair_toDetails_hasTag", "201112");
                } else {
                    StatisticsManager.eventStatisticSprintVierson("PushRepair_toDetails_noHasTag", "201112");
                }
                // The task id is sent as a string, and the host activity's page title is passed as
                // the source page.
                ARouter.getInstance()
                        .build("/claim/ClaimTaskDetailsActivity")
                        .withString("taskId", String.valueOf(detailBean.getTaskId()))
                        .withString("fromPage", mActivity.getPageTitle())
                        .navigation();
            }
        } else if (id == R.id.call_phone_item) {
            //拨打电话
            if (ClickUtil.isFastClick(view)) {
                return;
            }
            // The call manager takes the insurance code, mobile, refresh time and loss time, and
            // calls back with either onRefrshCurrentTask or onCallMobile.
            PingAnCallPhoneManager
                    .getInstance()
                    .call(
                            StringUtil.getTxtString(detailBean.getInsureCode()),
                            StringUtil.getTextStr(detailBean.getMobile()),
                            detailBean.getPaicRefreshTime(),
                            detailBean.getLossTime(),
                            new PingAnCallPhoneManager.onCallPhoneListener() {
                                @Override
                                public void onRefrshCurrentTask() {
                                    //调一次虚拟号码的接口
                                    showProgress();
                                    // Looks up a virtual number for the task; detailBean and
                                    // position are read when the callback runs, so they refer to
                                    // the latest tap at that moment.
                                    ClaimRepositoryManager.getInstance()
                                            .queryPaicModle(detailBean.getTaskId(), new ICallBack<PaicMobleResponse>() {
                                                @Override
                                                public void onSuccess(BaseResponse response, PaicMobleResponse paicResponse) {
                                                    dismissProgress();
                                                    //1.调一次数据，把信息展示出来
                                                    if (paicResponse != null) {
                                                        String securityPhoneNumber = paicResponse.getSecurityPhoneNumber();
                                                        if (!StringUtil.isEmpty(securityPhoneNumber)) {
                                                            ToastUtil.show("虚拟电话获取成功");
                                                            if (mAdapter != null) {
                                                                // Stores the returned number on the tapped row so
                                                                // the list can show it; the call then uses the
                                                                // virtual number.
                                                                mAdapter.setPaicMobile(position, paicResponse);
                                                            }
                                                            callPhone(securityPhoneNumber);
                                                        } else {
                                                            ToastUtil.show(mActivity, "未获取到平安虚拟电话，可使用原号码拨打");
                                                            callPhone(StringUtil.getTextStr(detailBean.getMobile()));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String errCode, String msg) {
                                                    dismissProgress();
                                                    //获取失败时使用原号码拨打
                                                    ToastUtil.show(mActivity, msg + "可使用原号码拨打");
                                                    // On failure the error message is shown with a
                                                    // suffix and the task's own mobile is dialed
                                                    // instead.
                                                    callPhone(StringUtil.getTextStr(detailBean.getMobile()));
                                                }
                                            });
                                }

                                @Override
                                public void onCallMobile(String mobile) {
                                    callPhone(mobile);
                                }
                            });
        } else if (id == R.id.tv_repair_analysis2) {
            // Puts the row's vin, license number and report number in DimApp's static fields
            // before the dialog opens.
            DimApp.vin = detailBean.getVin();
            DimApp.licenseNo = detailBean.getLicenseNo();
            DimApp.reportNo = detailBean.getReportNo();

            Map<String, String> hasMap = new HashMap<>();
            hasMap.put("reportNoFromStayAnalysis", detailBean.getReportNo());
            hasMap.put("licenseNoFromStayAnalysis", detailBean.getLicenseNo());
            hasMap.put("vinFromStayAnalysis", detailBean.getVin());
            hasMap.put("stayAnalysisEntrance", "推修-列表");
            statisticsAction("Clue_Follow_Up_Maintenance_Analysis", hasMap);

            // Adds the task id to the repair analysis URL from H5UrlManager as one more query
            // parameter.
            String url = H5UrlManager.getH5Url(H5UrlManager.URL.REPAIR_ANALYSIS) + "&taskId=" + detailBean.getTaskId();
            RepairAnalyseDialog dialog = new RepairAnalyseDialog(url);
            dialog.showDialog(getActivity());
            Log.e("dev_tag", H5UrlManager.getH5Url(H5UrlManager.URL.REPAIR_ANALYSIS) + "&taskId=" + detailBean.getTaskId());

        } else if (id == R.id.disable_query) {
            // Shows the description popup anchored under the tapped query button.
            initPopupWindow(view);   //点击查询按钮弹出
        } else if (id == R.id.tv_repair_analysis) {
            //维修率分析
            SpUtils.saveBoolean("is_first_click", true);
            // Both branches call onClickChangeBg(true), so the row backgrounds switch whatever the
            // stored flag was.
            if (!is_animaltion_first_click) {
                if (mAdapter != null) {
                    mAdapter.onClickChangeBg(true);
                }
            } else {
                if (mAdapter != null) {
                    mAdapter.onClickChangeBg(true);
                }
            }
            DimApp.vin = detailBean.getVin();
            DimApp.licenseNo = detailBean.getLicenseNo();
            DimApp.reportNo = detailBean.getReportNo();
            Map<String, String> hasMap = new HashMap<>();
            hasMap.put("reportNoFromStayAnalysis", detailBean.getReportNo());
            hasMap.put("licenseNoFromStayAnalysis", detailBean.getLicenseNo());
            hasMap.put("vinFromStayAnalysis", detailBean.getVin());
            hasMap.put("stayAnalysisEntrance", "推修-列表");
            statisticsAction("Clue_Follow_Up_Maintenance_Analysis", hasMap);
            String url = H5UrlManager.getH5Url(H5UrlManager.URL.REPAIR_ANALYSIS) + "&taskId=" + detailBean.getTaskId();
            RepairAnalyseDialog dialog = new RepairAnalyseDialog(url);
            dialog.showDialog(this.getActivity());
        } else if (id == R.id.task_fail) {
            onJumpFollowActivity("留修失败", "", "FAIL");
        } else if (id == R.id.task_wait_store) {
            onJumpFollowActivity("待到店", "", "ARRIVING");
        } else if (id == R.id.task_arring) {
            onJumpFollowActivity("持续跟进", "", "CONFIRMING");
        } else if (id == R.id.task_pickup) {
            onJumpFollowActivity("上门接车", "", "PICK_UP_CAR");
        } else if (id == R.id.task_arred) {
            // An ARRIVING status, or a FAIL result, opens the follow-up screen on ARRIVE; every
            // other case opens it on CONFIRMING.
            if (detailBean.getTaskStatus().equals("ARRIVING") || (!TextUtils.isEmpty(detailBean.getTaskResult()) && detailBean.getTaskResult().equals("FAIL"))) {
                onJumpFollowActivity("待维修", "", "ARRIVE");
            } else {
                onJumpFollowActivity("持续跟进", "", "CONFIRMING");
            }
        } else if (id == R.id.task_finish) {
            onJumpFollowActivity("维修完成", "", "SUCCESS");
        } else if (id == R.id.more_action) {
            List<TaskDetailBean.TaskStatusBean> statusBeans = getTaskStatusBeans();
            // An empty option list makes this tap do nothing; see getTaskStatusBeans for which
            // states give options.
            if (statusBeans != null && statusBeans.size() > 0) {
                // The popup is created once and reused; its item listener sends the chosen
                // status's code and description to onJumpFollowActivity.
                if (mPopWindow == null) {
                    mPopWindow = new ClaimActionPopwindow(mActivity, new ClaimActionPopwindow.OnClickPopWindowItemListener() {
                        @Override
                        public void onClickPopItem(TaskDetailBean.TaskStatusBean statusBean, int index) {
                            onJumpFollowActivity("更多", StringUtil.getTextStr(statusBean.getStatuDes()), statusBean.getTaskStatus());
                        }
                    });
                }
                // Tapping the button again while the popup is open closes it.
                if (!mPopWindow.isShowing()) {
                    mPopWindow.showViewAtLocation(statusBeans, view);
                } else {
                    mPopWindow.dismiss();
                }
            }

        }
    }

    /**
     * 线索跟进统计：优先使用任务结果，结果为空时使用任务状态
     */
    public void onClickStaticticeLinesAction(String title, String content) {
        String keyType =  "";
        // Reports only when the chosen key is present in the repair status map, using that map's
        // value as the label.
        if (ObjectUtils.isEmpty(detailBean.getTaskResult())) {
            keyType = detailBean.getTaskStatus();
        } else {
            keyType = detailBean.getTaskResult();
        }
        if (!StringUtil.isEmpty(keyType)) {
            if (ResourceUtil.getRepairStatus().containsKey(keyType)) {
                mActivity.onStaticticeLinesAction("线索跟进", (String) ResourceUtil.getRepairStatus().get(keyType), title, content);
            }
        }
    }

    /**
     * 跳转跟进结果页面，taskType 为选中的任务类型：
     * 上门接车 PICK_UP_CAR
     * 待维修  ARRIVE
     * 持续跟进 CONFIRMING
     * 维修完成 SUCCESS
     * 留修失败 FAIL
     * 待到店   ARRIVING
     */
    private void onJumpFollowActivity(String name, String content, String taskType) {
        // With no tapped row nothing is opened, but an open popup is still closed below.
        if (detailBean != null) {
            // The statistics event is sent before navigation, while detailBean still holds the
            // tapped row.
            onClickStaticticeLinesAction(name, content);
            Map<String, String> map = new HashMap();
            map.put("taskId", String.valueOf(detailBean.getTaskId()));
            map.put("dealerCode", detailBean.getDealerCode());
            // The operator fields come from the logged-in user, and the rest from the tapped row's
            // bean.
            map.put("operatorName", UserManager.getInstance().userName());
            map.put("operatorCode", UserManager.getInstance().getUserCode());
            map.put("operatorTelephone", UserManager.getInstance().getLoginMobile());
            map.put("taskResult", detailBean.getTaskResult());
            map.put("taskStatus", detailBean.getTaskStatus());
            map.put("vehContactor", detailBean.getVehContactor());
            map.put("mobile", detailBean.getMobile());
            map.put("licenseNo", detailBean.getLicenseNo());
            map.put("vin", detailBean.getVin());
            map.put("reportNo", detailBean.getReportNo());
            map.put("pickUpPlace", detailBean.getLossArea());
            // selTaskType tells the follow-up screen which result to preselect, using the codes
            // listed above.
            map.put("selTaskType", taskType);
            // Opens the Flutter host on the contactResultList route; the map is passed as one
            // Serializable extra named param.
            ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                    .withString("route", "contactResultList")
                    .withSerializable("param", (Serializable) map)
                    .navigation();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * 更多操作的选项列表
     */
    private List<TaskDetailBean.TaskStatusBean> getTaskStatusBeans() {
        // Null status and result are turned into strings by StringUtil.getTextStr before the
        // comparisons.
        String taskStatus = StringUtil.getTextStr(detailBean.getTaskStatus());
        String taskResult = StringUtil.getTextStr(detailBean.getTaskResult());
        List<TaskDetailBean.TaskStatusBean> beans = new ArrayList<>();

        // A FAIL result takes priority over the status and gives one option, for example status
        // CONFIRMING with result FAIL gives only PICK_UP_CAR.
        if (taskResult.equals("FAIL")) {
            //留修失败
            //上门接车
            beans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
        } else {
            // NO_CONTACT and CONFIRMING give three options, CLOSED gives two, and any other status
            // gives an empty list.
            switch (taskStatus) {
                case "NO_CONTACT":
                case "CONFIRMING":
                    //待维修
                    beans.add(new TaskDetailBean.TaskStatusBean("ARRIVE", "待维修"));

                    //维修完成
                    beans.add(new TaskDetailBean.TaskStatusBean("SUCCESS", "维修完成"));

                    //上门接车
                    beans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
                    break;
                case "CLOSED":
                    //待维修
                    beans.add(new TaskDetailBean.TaskStatusBean("ARRIVE", "待维修"));

                    //上门接车
                    beans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
                    break;
                default:
                    break;
            }
        }


        return beans;
    }

    /**
     * Places the call through the host activity's call manager with the current detailBean; hosts
     * other than the two list activities place no call.
     */
    private void callPhone(String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            ToastUtil.show(mActivity, "手机号为空不可拨打，可编辑任务填写手机号");
            return;
        }
        if (mActivity instanceof ClaimMainListActivity) {
            ClaimMainListActivity activity = (ClaimMainListActivity) mActivity;
            activity.getCallPhoneManager().callPhone(mobile, detailBean);

        } else if (mActivity instanceof ClaimArriveMainListActivity) {
            //到店
            ClaimArriveMainListActivity activity = (ClaimArriveMainListActivity) mActivity;
            activity.getCallPhoneManager().callPhone(mobile, detailBean);
        }
    }

    /**
     * Called by onRefresh when the user pulls the list down.
     */
    public abstract void onRefreshRequest();

    /**
     * Called by onLoadMoreRequested when the adapter asks for the next page.
     */
    public abstract void onLoadMoreRequest();

    /**
     * 获取列表页面
     */
    public void onRequest(CliamHomeParams params, boolean resh) {
        if (resh) {
            params.setPage(0);
        } else {
            params.setPage(params.getPage() + 1);
        }
        // The sort mapping runs on every request, so a params object must have its orderByType set
        // again before it is reused after "Defaut".
        String orderByType = params.getOrderByType();
        // The "Defaut" sort becomes ascending with no orderByType sent. "OrderByPushTime" is sent
        // as descending. The other sort types send no sortType: the server's order for that field.
        if ("Defaut".equals(orderByType)) {
            params.setSortType("ASC");
            params.setOrderByType(null);
        } else if ("OrderByPushTime".equals(orderByType)) {
            params.setSortType("DESC");
        } else if (orderByType != null) {
            params.setSortType(null);
        }
        Log.i("Fragment打印的=========", "" + params);
        ClaimRepositoryManager.getInstance()
                .requestClaimTaskList(params, new ICallBack<ClaimHomeBean>() {
                    @Override
                    public void onSuccess(BaseResponse response, final ClaimHomeBean claimHomeBean) {
                        dismissProgress();
                        // Tab counts and the host's filter status are updated only on refresh;
                        // later pages only add rows.
                        if (resh) {
                            //下拉刷新的时候才刷新tab头部大小
                            onRefreshTabTile(claimHomeBean);
                            if (mActivity instanceof ClaimMainListActivity) {
                                ((ClaimMainListActivity) mActivity).onResponseFilterStatusData(claimHomeBean);
                            } else if (mActivity instanceof ClaimArriveMainListActivity) {
                                ((ClaimArriveMainListActivity) mActivity).onResponseFilterStatusData(claimHomeBean);
                            }
                        }
                        //解析列表
                        onResponseData(claimHomeBean.getPageResult());
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        dismissProgress();
                        mSwipeRefrshLayout.setRefreshing(false);
                        // A failed load-more moves the page back one, for example from 3 to 2, so
                        // the next try asks for the same page again.
                        if (!resh) {
                            params.setPage(params.getPage() - 1);
                            mAdapter.loadMoreComplete();
                        }
                        ToastUtil.show(mActivity, msg);
                    }
                });
    }

    /**
     * 刷新头部tab的数据
     */
    public abstract void onRefreshTabTile(ClaimHomeBean bean);

    @Override
    public void onRefresh() {
        onRefreshRequest();
    }

    @Override
    public void onLoadMoreRequested() {
        onLoadMoreRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Maps a sort tab position to an orderByType: 0 push time, 1 "Defaut", 2 update time, 3
     * appointment time. Any other position gives an empty string.
     */
    public String getOrderByTypeByPositon(int position) {
        String orderByType = "";
        switch (position) {
            case 0:
                orderByType = "OrderByPushTime";
                break;
            case 1:
                orderByType = "Defaut";
                break;
            case 2:
                orderByType = "OrderByUpdateTime";
                break;
            case 3:
                orderByType = "OrderByAppointmentTime";
                break;
            default:
                break;
        }
        return orderByType;
    }

    /**
     * Sends a named event with its parameter map to StatisticsManager.
     */
    public void statisticsAction(String statisticsKey, Map<String, String> paramsMap) {
        StatisticsManager.eventStatistic(statisticsKey, paramsMap);
    }

}
