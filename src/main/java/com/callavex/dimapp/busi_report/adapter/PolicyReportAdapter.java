/*
 * Binds one row per dealer in the renewal-policy report. Each row has a name header, a four-column
 * grid of dealer totals and, when staff pages exist, a collapsible staff table. That table is
 * split into a fixed left column of specialist names and a horizontally scrolling block of
 * per-specialist figures. The isToday flag switches real-time mode, which hides the right arrow
 * and makes the first two grid cells and the detail figures open a today-details screen. Paging is
 * a round trip: the load-more button hands the row position, dealer code and current page to the
 * listener, and the fetched page comes back through onLoadMoreByPostion, which merges it and
 * rebinds the row.
 */
package com.callavex.dimapp.busi_report.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.PolicyReportMainBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportResponse;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PolicyReportAdapter
 *
 *      保单续保报表
 */
public class PolicyReportAdapter extends BaseQuickAdapter<PolicyReportResponse.PolicyReportBean, BaseViewHolder> {
    /**
     * Receives load-more taps. It may be null, so the click handler checks it before calling.
     */
    private OnClickLoadMoreListener loadMoreListener;
    /**
     * Read on every bind and passed into the child adapters created there. Rows already on screen
     * only change mode after they are rebound.
     */
    private boolean isToday;

    public void setToday(boolean today) {
        isToday = today;
    }

    /**
     * The layout must contain every view id looked up in convert. Data and listener are fixed here
     * for the adapter's lifetime.
     */
    public PolicyReportAdapter(List<PolicyReportResponse.PolicyReportBean> data, OnClickLoadMoreListener loadMoreListener) {
        super(R.layout.policy_report_details_item_layout, data);
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PolicyReportResponse.PolicyReportBean item) {
        // A null row returns before touching any view, so a recycled view keeps what it last
        // showed.
        if (item == null) {
            return;
        }
        View arrowIcon = helper.getView(R.id.arrow_right_icon);
        if (isToday) {
            arrowIcon.setVisibility(View.GONE);
        } else {
            arrowIcon.setVisibility(View.VISIBLE);
        }
        //经销商代码
        String dealerCode = StringUtil.getTextStr(item.getDealerCode());
        //经销商名称
        TextView textView = helper.getView(R.id.delear_name_txt);
        // Display name falls back from short name to full name to dealer code. For example, an
        // empty short name and a dealer name of "A" shows "A". If both are empty, the code is
        // shown.
        String delearName = StringUtil.getTextStr(item.getShortName());
        if (StringUtil.isEmpty(delearName)) {
            delearName = StringUtil.getTextStr(item.getDealerName());
        }
        if (StringUtil.isEmpty(delearName)) {
            delearName = dealerCode;
        }
        textView.setText(delearName);

        PolicyReportResponse.PolicyReportBean.RenewReportInfoBean infoBean = item.getRenewReportInfo();

        //经销商总计
        RecyclerView recyclerView = helper.getView(R.id.total_gridView);
        // A new layout manager and grid adapter are built on every bind, so the grid always
        // reflects the current bean. Titles past index 9 in the string array get an empty value.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        PolicyReportGridAdapter gridAdapter = new PolicyReportGridAdapter(getPolilcyTopBeans(infoBean), isToday);
        recyclerView.setAdapter(gridAdapter);
        // The child-click handler is only set in today mode. The grid adapter only registers
        // item_view clicks for cells 0 and 1 in that mode, so just those two cells open this
        // dealer's today-details screen.
        if (isToday) {
            //  如果是今日实时
            gridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ARouter.getInstance().build("/report/PolicyReportTodayDetailsActivity")
                            .withString("dealerCode", item.getDealerCode())
                            .navigation();
                }
            });
        }

        // Stays 0 when the info or staff page is missing. Only a positive value shows the staff
        // section below.
        int totalPage = 0;
        //员工明细
        PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean voBean;
        if (infoBean != null && (voBean = infoBean.getStaffDetailVO()) != null) {
            totalPage = voBean.getTotalPage();
        }
        //下拉或收起
        TextView arrowText = helper.getView(R.id.arrow_icon);
        //加载更多
        TextView moreText = helper.getView(R.id.load_more);
        RecyclerView recyclerView_left = helper.getView(R.id.recyclerView_left);
        HorizontalScrollView scrollView = helper.getView(R.id.scroll_view);
        // The staff section is built only here. getPolilcyLeftBeans and getPolicyDetailsMainBean
        // may dereference infoBean safely because totalPage > 0 proves it and its staff page are
        // non-null.
        if (totalPage > 0) {
            recyclerView_left.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            //续保专员区域内容
            recyclerView_left.setLayoutManager(new LinearLayoutManager(mContext));
            // Both the left names and the right rows start with a header entry at index 0. This
            // keeps them aligned row for row and striped alike.
            PolicyReportDetailLeftAdater detailLeftAdater = new PolicyReportDetailLeftAdater(getPolilcyLeftBeans(infoBean));
            recyclerView_left.setAdapter(detailLeftAdater);
            recyclerView_left.setHasFixedSize(true);
            // Up to 200 offscreen rows are cached before being recycled. Nested scrolling is off,
            // so vertical drags are handled by the outer list.
            recyclerView_left.setItemViewCacheSize(200);
            recyclerView_left.setNestedScrollingEnabled(false);

            //右侧明细区
            RecyclerView recyclerViewInfo = helper.getView(R.id.recyclerView_info);
            recyclerViewInfo.setLayoutManager(new LinearLayoutManager(mContext));
            PolicyReportDetailsAdapter detailsAdapter = new PolicyReportDetailsAdapter(getPolicyDetailsMainBean(infoBean), dealerCode);
            detailsAdapter.setToday(isToday);
            recyclerViewInfo.setAdapter(detailsAdapter);
            recyclerViewInfo.setHasFixedSize(true);
            recyclerViewInfo.setItemViewCacheSize(200);
            recyclerViewInfo.setNestedScrollingEnabled(false);
            arrowText.setVisibility(View.VISIBLE);
            // The scroll view's visibility is the toggle state, and both halves are shown or
            // hidden together. Every rebind makes both halves visible again (see above), so a
            // collapsed section reopens after, for example, a load-more merge.
            arrowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int visibility = scrollView.getVisibility();
                    if (visibility == View.VISIBLE) {
                        arrowText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_down, 0);
                        scrollView.setVisibility(View.GONE);
                        recyclerView_left.setVisibility(View.GONE);
                    } else {
                        arrowText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_up, 0);
                        scrollView.setVisibility(View.VISIBLE);
                        recyclerView_left.setVisibility(View.VISIBLE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //加载更多
            PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean detailVOBean = infoBean.getStaffDetailVO();
            // Worked check for the load-more button, with pageNumber treated as zero-based. Take
            // totalPage 3 and pageNumber 0: pageIndex is 1, which is not 3, so the button shows.
            // With pageNumber 2, pageIndex is 3, which equals 3, so it is hidden. The visibility
            // test always passes here because the section was just made visible.
            if (detailVOBean != null) {
                //总页数
                int totalPageNum = detailVOBean.getTotalPage();
                //当前请求页码加1
                int pageIndex = detailVOBean.getPageNumber() + 1;
                //总页数大于1，当前请求页码不等于总页数，右侧明细列表显示可见
                if (totalPage > 1 && pageIndex != totalPageNum && scrollView.getVisibility() == View.VISIBLE) {
                    //加载更多按钮显示
                    moreText.setVisibility(View.VISIBLE);
                    // Position and page number are read when tapped, not when bound. The listener
                    // therefore gets the page already loaded, not the next one, and must add one
                    // itself.
                    moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onClickLoadMore(helper.getAdapterPosition(), item.getDealerCode(), detailVOBean.getPageNumber());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    //加载更多按钮隐藏
                    moreText.setVisibility(View.GONE);
                }
            }
        } else {
            // With no staff pages, the toggle, load-more button and both table halves are all
            // hidden, so recycled views do not show stale staff data.
            arrowText.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            recyclerView_left.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
        // Taps on the right arrow reach the OnItemChildClickListener that the owner sets on this
        // adapter.
        helper.addOnClickListener(R.id.arrow_right_icon);
    }

    /**
     * 点击加载中调用
     */
    public void onLoadMoreByPostion(PolicyReportResponse.PolicyReportBean reportBean, int postion) {
        if (reportBean == null) {
            return;
        }
        List<PolicyReportResponse.PolicyReportBean> list = getData();
        if (list != null && list.size() > postion) {
            PolicyReportResponse.PolicyReportBean oldBean = list.get(postion);
            if (oldBean != null) {
                PolicyReportResponse.PolicyReportBean.RenewReportInfoBean infoBean = oldBean.getRenewReportInfo();
                if (infoBean == null) {
                    return;
                }
                PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean voBean = infoBean.getStaffDetailVO();
                if (voBean == null) {
                    return;
                }
                PolicyReportResponse.PolicyReportBean.RenewReportInfoBean newInfoBean = reportBean.getRenewReportInfo();
                if (newInfoBean == null) {
                    return;
                }
                PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean newVOBean = newInfoBean.getStaffDetailVO();
                if (newVOBean == null) {
                    return;
                }
                // The page number is updated before rebinding, so the load-more visibility check
                // and the next click use the newly loaded page.
                voBean.setPageNumber(newVOBean.getPageNumber());
                List<PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean> voBeanList = voBean.getContent();
                voBeanList.addAll(newVOBean.getContent());
                voBean.setContent(voBeanList);
                // Rebinding this row rebuilds both inner adapters from the merged content list.
                notifyItemChanged(postion, oldBean);
            }
        }

    }

    /**
     * 获取经销商总计
     */
    private List<PolicyReportResponse.PolicyTotalBean> getPolilcyTopBeans(PolicyReportResponse.PolicyReportBean.RenewReportInfoBean infoBean) {
        // Builds one total bean per title in the string array, with the value chosen by index. The
        // array order must therefore match the switch cases. A null infoBean yields every title
        // with an empty value. Premium is formatted with CodeUtil.getDouble; every other figure
        // uses getTextStr.
        List<PolicyReportResponse.PolicyTotalBean> totalBeans = new ArrayList<>();
        List<String> titles = Arrays.asList(mContext.getResources().getStringArray(R.array.policy_report_titles));
        if (titles != null) {
            for (int index = 0; index < titles.size(); index++) {
                String name = titles.get(index);
                PolicyReportResponse.PolicyTotalBean policyBean = new PolicyReportResponse.PolicyTotalBean(name);
                String value = "";
                if (infoBean != null) {
                    switch (index) {
                        case 0:    //出单量（台）
                            value = StringUtil.getTextStr(infoBean.getOrderCnt());
                            break;
                        case 1:    //出单量（保费）
                            value = CodeUtil.getDouble(infoBean.getPremium());
                            break;
                        case 2:    //跟进台次(台)
                            value = StringUtil.getTextStr(infoBean.getFollowUpCnt());
                            break;
                        case 3:    //报价台次
                            value = StringUtil.getTextStr(infoBean.getQuoteCnt());
                            break;
                        case 4:    //持续跟进(台)
                            value = StringUtil.getTextStr(infoBean.getProceedFollowUpCnt());
                            break;
                        case 5:    //预约进店(台)
                            value = StringUtil.getTextStr(infoBean.getReserveInStoreCnt());
                            break;
                        case 6:    //战败(台)
                            value = StringUtil.getTextStr(infoBean.getOvershootCnt());
                            break;
                        case 7:    //转化数（台）
                            value = StringUtil.getTextStr(infoBean.getConverseCnt());
                            break;
                        case 8:    //短信(条)
                            value = StringUtil.getTextStr(infoBean.getSmsCnt());
                            break;
                        case 9:    //脱保台次（台）
                            value = StringUtil.getTextStr(infoBean.getExpiredSum());
                            break;
                    }
                }
                policyBean.setNum(value);
                totalBeans.add(policyBean);
            }
        }
        return totalBeans;
    }

    /**
     * 获取左侧-续保专员
     */
    private List<String> getPolilcyLeftBeans(PolicyReportResponse.PolicyReportBean.RenewReportInfoBean infoBean) {
        // Returns the fixed header text followed by one specialist name per content entry. With no
        // content, only the header remains.
        List<String> leftBeans = new ArrayList<>();
        leftBeans.add(0, "续保专员");

        PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean staffBean = infoBean.getStaffDetailVO();
        if (staffBean != null) {
            List<PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean> detailBeans = staffBean.getContent();
            if (detailBeans != null) {
                //  续保专员
                for (PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean item : detailBeans) {
                    leftBeans.add(StringUtil.getTextStr(item.getSpecialist()));
                }
            }
        }
        return leftBeans;
    }

    /**
     * 获取右侧数据明细
     */
    private List<PolicyReportMainBean> getPolicyDetailsMainBean(PolicyReportResponse.PolicyReportBean.RenewReportInfoBean infoBean) {
        // Type 0 is the header row and type 1 carries one specialist's figures. These values match
        // the item types registered in PolicyReportDetailsAdapter.
        List<PolicyReportMainBean> lists = new ArrayList<>();
        //标题
        lists.add(new PolicyReportMainBean(0));
        PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean staffBean = infoBean.getStaffDetailVO();
        if (staffBean != null) {
            List<PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean> detailBeans = staffBean.getContent();
            if (detailBeans != null) {
                //  续保专员
                for (PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean item : detailBeans) {
                    PolicyReportMainBean policyReportMainBean = new PolicyReportMainBean(1);
                    policyReportMainBean.setmDetailsItem(item);
                    lists.add(policyReportMainBean);
                }
            }
        }
        return lists;
    }

    /**
     * 自定义实现分页接口
     */
    public interface OnClickLoadMoreListener {
        /**
         * item is the row's adapter position, and pageIndex is the page number already loaded for
         * that dealer.
         */
        void onClickLoadMore(int item, String dealerCode, int pageIndex);
    }
}
