/*
 * Renders the scrolling right half of the staff table. Type 0 is a header layout with nothing
 * bound, and type 1 is one specialist's row of ten figures. In today mode, the first two figures
 * (issued count and premium) are accent-coloured with an arrow and open the today-details screen
 * for this dealer and specialist; otherwise they are plain. Rows alternate background by adapter
 * position, matching the left name column.
 */
package com.callavex.dimapp.busi_report.adapter;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.PolicyReportMainBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportResponse;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * PolicyReportDetailsAdapter
 *
 *          续保报表 明细
 */
public class PolicyReportDetailsAdapter extends BaseMultiItemQuickAdapter<PolicyReportMainBean, BaseViewHolder> {
    /**
     * Sent with every detail navigation, so all rows of one adapter open screens for the same
     * dealer.
     */
    String dealerCode;
    /**
     * Set through setToday after construction. It must be set before the adapter is attached so
     * the first bind uses it.
     */
    boolean isToday;

    public void setToday(boolean today) {
        isToday = today;
    }

    public PolicyReportDetailsAdapter(List<PolicyReportMainBean> data,String dealerCode) {
        super(data);
        this.dealerCode = dealerCode;
        // These ids must match the type values given to PolicyReportMainBean in
        // PolicyReportAdapter.getPolicyDetailsMainBean. A type with no layout here cannot be
        // inflated.
        addItemType(0, R.layout.policy_report_item_title_layout);
        addItemType(1, R.layout.policy_report_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyReportMainBean item) {
        switch (item.getItemType()) {
            // The header layout is static, so nothing is bound.
            case 0:

                break;
            case 1:
                PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean contentBean = item.getmDetailsItem();
                int position = helper.getAdapterPosition();
                TextView num_txt =  helper.getView(R.id.t1);
                TextView premium_txt =  helper.getView(R.id.t2);
                // Both branches set colour and drawable explicitly. This way, a recycled view that
                // was styled in one mode does not keep that styling when bound in the other.
                if (isToday){
                    num_txt.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    premium_txt.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    num_txt.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right_blue,0);
                    premium_txt.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right_blue,0);
                    num_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The specialist code is read when the row is tapped and sent along
                            // with this adapter's dealer code.
                            onJumpDetals(contentBean.getSpecialistCode());
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    premium_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onJumpDetals(contentBean.getSpecialistCode());
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }else{
                    num_txt.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
                    premium_txt.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
                    num_txt.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                    premium_txt.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                }
                //背景色
                View item_view = helper.getView(R.id.item_view);
                // Header is 0, so the first specialist row (position 1) is white, the next grey,
                // and so on, in step with the left column.
                if (position%2==0){
                    item_view.setBackgroundColor(mContext.getResources().getColor(R.color.ListViewBackground));
                }else{
                    item_view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                // A null content bean skips setContentData, so the row keeps whatever text its
                // recycled view last held.
                if(contentBean!=null){
                    setContentData(helper,contentBean);
                }

                break;
        }
    }

    /**
     * 跳转到详情页面
     */
    private void onJumpDetals(String specialistCode){
        // Uses the same route as the dealer-level grid click in PolicyReportAdapter, but adds a
        // userCode extra to narrow the screen to one specialist.
        ARouter.getInstance().build("/report/PolicyReportTodayDetailsActivity")
                .withString("dealerCode",dealerCode).withString("userCode",specialistCode)
                .navigation();
    }
    /**
     * 绑定数据
     */
    private void setContentData(BaseViewHolder helper, PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean contentBean){
        //出单台次
        helper.setText(R.id.t1, StringUtil.getTextStr(contentBean.getIssueCarNum()));
        //出单保费
        helper.setText(R.id.t2, CodeUtil.getDouble(contentBean.getPremium()));
        //跟进台次
        helper.setText(R.id.t3,StringUtil.getTextStr(contentBean.getFollowUpCarsNum()));
        //报价台次
        helper.setText(R.id.t4,StringUtil.getTextStr(contentBean.getQuoteCarsNum()));
        //持续跟进
        helper.setText(R.id.t5, StringUtil.getTextStr(contentBean.getKeepFollowUpNum()));
        //预约进店
        helper.setText(R.id.t6, StringUtil.getTextStr(contentBean.getOrderEnterNum()));

        //战败
        helper.setText(R.id.t7,StringUtil.getTextStr(contentBean.getFailedNum()));
        //电话
        helper.setText(R.id.t8,StringUtil.getTextStr(contentBean.getCallNum()));
        //短信
        helper.setText(R.id.t9,StringUtil.getTextStr(contentBean.getMessageNum()));
        //脱保台次
        helper.setText(R.id.t10,StringUtil.getTextStr(contentBean.getExpiredSum()));
    }
}
