/*
 * Binds each renewal insurer entry to a select_insure_list row: the insurer code picks a name
 * string and a round icon, a marker shows for the last insurer, the premium or a next control is
 * shown, and the entry's agreements can be chosen through a picker. A picked agreement code is
 * written into the adapter's own data list by onSetSelectAgreementCode, so the entry keeps the
 * choice and later binds of the row show it. The picker manager is built on first use from the
 * adapter context, which must be an Activity. Clicks on the premium and next views are passed on
 * as child clicks for the hosting screen to handle.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * 保险公司适配器
 */

public class InsureAdapter extends BaseQuickAdapter<RenewInsureBean.RenewInsurerMOListBean, BaseViewHolder> {
    /**
     * Set only by the two-argument constructor; when true the premium view is left untouched and
     * the next control is shown on every row.
     */
    private boolean misHideHistory;
    /**
     * Maps an insurer code to a string resource id; looked up on each bind for the name text.
     */
    private Map<String, Integer> inserMapName = ResourceUtil.getInsurerNameByCode();
    /**
     * Maps an insurer code to a drawable resource id for the round icon.
     */
    private Map<String, Integer> inserMapicon = ResourceUtil.getResInsurerRoundPic();

    /**
     * Created on the first agreement click and reused for later clicks.
     */
    private OptionPickViewManager mPickViewManager;

    public InsureAdapter(List<RenewInsureBean.RenewInsurerMOListBean> data) {
        super(R.layout.select_insure_list, data);
    }

    public InsureAdapter(List<RenewInsureBean.RenewInsurerMOListBean> data, boolean isHide) {
        super(R.layout.select_insure_list, data);
        misHideHistory = isHide;
    }

    @Override
    protected void convert(BaseViewHolder helper, RenewInsureBean.RenewInsurerMOListBean item) {
        // A null entry returns early and leaves the row's views as they were last bound.
        if (item == null) {
            return;
        }
        String insurerCode = StringUtil.getTxtString(item.getInsurer());
        // An unknown code leaves the name and icon views as they were.
        if (ObjectUtils.isNotEmpty(inserMapName.get(insurerCode))) {
            helper.setText(R.id.select_insure_name, inserMapName.get(insurerCode));
        }
        if (ObjectUtils.isNotEmpty(inserMapicon.get(insurerCode))) {
            helper.setImageResource(R.id.select_insure_img, inserMapicon.get(insurerCode));
        }
        if (item.isLastInsurer()) {
            helper.setVisible(R.id.select_insure_again, true);
        } else {
            helper.setVisible(R.id.select_insure_again, false);
        }

        // In this library setGone's flag means visible, so passing true shows the next control.
        if (misHideHistory) {
            helper.setGone(R.id.select_insure_next, true);
        } else {
            // With a premium, the price is formatted by CodeUtil.getPrice from its double value
            // and shown in place of the next control; without one, the next control is shown
            // instead.
            if (ObjectUtils.isNotEmpty(item.getPremium())) {
                helper.setText(R.id.select_insure_price, CodeUtil.getPrice(CodeUtil.getDouble(item.getPremium())));
                helper.setGone(R.id.select_insure_price, true);
                helper.setGone(R.id.select_insure_next, false);
            } else {
                helper.setGone(R.id.select_insure_price, false);
                helper.setGone(R.id.select_insure_next, true);
            }
        }

        View agreementView = helper.getView(R.id.agreement_view);
        TextView agreementTxt = helper.getView(R.id.agreement_txt);
        List<RenewInsureBean.AgreementBean> datas = item.getAgreements();
        // The chosen agreement's name is shown (the first until one is picked); the arrow and
        // picker appear only when there is more than one to choose from.
        if (datas != null && datas.size() != 0) {
            agreementView.setVisibility(View.VISIBLE);
            // Defaults to the first agreement; if several agreements share the entry's code, the
            // last match wins.
            RenewInsureBean.AgreementBean shown = datas.get(0);
            for (RenewInsureBean.AgreementBean data : datas) {
                if (TextUtils.equals(data.getAgreementCode(), item.getAgreementCode())) {
                    shown = data;
                }
            }
            String text = StringUtil.getTextStr(shown.getInsurerAgentName());
            agreementTxt.setText(text);
            // The arrow and listener are cleared for a single agreement because a recycled row may
            // still carry them from a binding that had several agreements.
            if (datas.size() == 1) {
                agreementTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                agreementTxt.setOnClickListener(null);
            } else {
                agreementTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
                agreementTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The option list is rebuilt from the entry's agreements on every click.
                        List<CodeValueBean> list = FilterDataManager.getInstance().getAgreementCodeList(datas);
                        showReneAgreentmentPickView(list, new onSelectAgreementCodeListener() {
                            @Override
                            public void onSelectAgreementCode(String code, String name) {
                                // An empty code is ignored, keeping the current choice and label.
                                if (StringUtil.isEmpty(code)) {
                                    return;
                                }
                                // The position is read when the choice is made, not at bind time,
                                // so it names the row's current place in the data.
                                onSetSelectAgreementCode(helper.getAdapterPosition(), code);
                                agreementTxt.setText(name);
                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            agreementView.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.select_insure_next);
        helper.addOnClickListener(R.id.select_insure_price);
    }

    /**
     * Stores the code on the entry at position; set puts the same object back into that slot.
     */
    public void onSetSelectAgreementCode(int position, String code) {
        RenewInsureBean.RenewInsurerMOListBean listBean = getData().get(position);
        listBean.setAgreementCode(code);
        getData().set(position, listBean);
    }

    /**
     * 显示协议的选择
     */
    private void showReneAgreentmentPickView(List<CodeValueBean> datas, onSelectAgreementCodeListener listener) {
        if (mPickViewManager == null) {
            // The cast throws ClassCastException unless mContext is an Activity.
            mPickViewManager = new OptionPickViewManager((Activity) mContext);
        }
        // The picker reports name first and code second; they are handed to the listener in
        // code-then-name order. Dismissal does nothing.
        mPickViewManager.showRenewOpatorsView(datas, new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String entuityName, String entuityCode, boolean isSelectedEntuity) {
                if (listener != null) {
                    listener.onSelectAgreementCode(entuityCode, entuityName);
                }
            }

            @Override
            public void onDissmiss() {
            }
        }).show();
    }

    /**
     * Receives the picked agreement code and its display name.
     */
    public interface onSelectAgreementCodeListener {
        void onSelectAgreementCode(String code, String name);
    }
}
