/*
 * Binds coverage beans to rows that show a name, an insure toggle and an exempt-clause checkbox,
 * and writes the user's choices back into the same beans. convert draws each row from the bean's
 * select flag, amount options and sum insured, then attaches listeners that change that bean.
 * Tapping the insure text either opens a picker of amount options or, when the bean has no
 * options, flips between "投保" and "不投保". getBizCoverages later reads the changed beans and builds
 * the quote request list.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CXCoverageBean;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.util.ArrayList;
import java.util.List;

public class AdjustmentPlanCoverAdapter extends BaseQuickAdapter<CXCoverageBean, BaseViewHolder> {

    /**
     * Created on the first tap that needs a picker and then reused for every row; the cast needs
     * mContext to be a BaseActivity.
     */
    private OptionPickViewManager optionPickViewManager;

    public AdjustmentPlanCoverAdapter(List<CXCoverageBean> datas) {
        super(R.layout.adjsut_plan_item_layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CXCoverageBean item) {
        if (item != null) {
            helper.setText(R.id.cx_adjust_plan_name,item.getName());
            final CheckBox js = helper.getView(R.id.cx_adjust_plan_exempt);
            // The old listener is cleared first, so the setChecked calls below on a recycled view
            // do not fire the previous row's listener and overwrite that bean's exempt flag.
            js.setOnCheckedChangeListener(null);
            final TextView textView = helper.getView(R.id.cx_adjust_plan_insured);
            // Only the string "1" means insured; any other value, null included, takes the
            // not-insured branch.
            if ("1".equals(item.getIsSelect())){
                 textView.setBackgroundResource(R.drawable.blue_btn_bac);
                 js.setEnabled(true);
                 js.setClickable(true);
                // With at least one option the label shows the amount through CodeUtil.getUnitWan;
                // without options it shows the plain "投保" text that the toggle later reads back.
                if(item.getOptions()!=null && item.getOptions().size()>=1){
                    textView.setText(CodeUtil.getUnitWan(item.getSumInsured()));
                }else {
                    textView.setText("投保");
                }
            }else {
                textView.setText("不投保");
               textView.setBackgroundResource(R.drawable.grey_solide_bg);
               // The not-insured branch disables and clears the exempt box, and the insured branch
               // re-enables it, so a recycled view does not keep the state it had.
               js.setEnabled(false);
               js.setClickable(false);
               js.setChecked(false);
            }
            // When the bean has an exempt clause, the checked state is restored from the bean;
            // otherwise the box is hidden.
            if (item.isHasExemptClause()){
                js.setVisibility(View.VISIBLE);
                js.setChecked(item.isExemptSelext());
            }else {
                js.setVisibility(View.GONE);
            }
            // The listener is attached only after all state is set, so it reacts to user changes
            // rather than to binding.
            js.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setExemptSelext(isChecked);
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Beans with options pick an amount from a list; beans without options toggle
                    // on the label text alone.
                    if(item.getOptions()!=null && item.getOptions().size()>=1){
                        if(optionPickViewManager==null){
                            optionPickViewManager = new OptionPickViewManager((BaseActivity)mContext);
                        }
                        optionPickViewManager.showStringOptionView(FilterDataManager.getInstance().getCoverageOptionWan(item.getOptions()), new OptionPickViewManager.OnClickTypeItemListener() {
                            @Override
                            public void onSelect(String name, String code, boolean isSelect) {

                                // isInsuredOnOption sets the label and enable state; choosing
                                // "不投保" marks the bean not insured.
                                if(isInsuredOnOption(name,textView,js)){
                                    item.setIsSelect("1");
                                    // Only a positive amount replaces sumInsured, so a choice that
                                    // strips to "0" keeps the previous amount.
                                    if (Double.parseDouble(CodeUtil.delUnitWan(name)) > 0) {
                                        item.setSumInsured(CodeUtil.delUnitWan(name));
                                    }
                                    // Replaces the "投保" label set by isInsuredOnOption with the
                                    // chosen amount text.
                                    textView.setText(name);
                                }else{
                                    item.setIsSelect("0");
                                }

                            }

                            @Override
                            public void onDissmiss() {

                            }
                        }).show();
                    }else {
                        // The label text is the toggle state here: "投保" becomes not insured, and
                        // any other text becomes insured.
                        String insuredTxt = textView.getText().toString();
                       if(isSigleInsuredOnNotOption(insuredTxt,textView,js)){
                           item.setIsSelect("1");
                       }else {
                           item.setIsSelect("0");
                       }
                    }


                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Returns false, sets "不投保" and greys the row when the label reads "投保"; otherwise sets "投保",
     * enables the row and returns true.
     */
    private boolean isSigleInsuredOnNotOption(String insured,TextView textView,CheckBox js){
        boolean result = false;
        if(insured.equals("投保")){
            // 已投保，切换为不投保
            textView.setText("不投保");
            setViewEnable(false,textView,js);
            result = false;
        }else {
            // 没有被投保，切换为投保
            textView.setText("投保");
            setViewEnable(true,textView,js);
            result = true;
        }
        return result;
    }




    /**
     * A picker choice of "不投保" returns false and greys the row; any other name returns true with a
     * "投保" label that the caller then replaces.
     */
    private boolean isInsuredOnOption(String insured,TextView textView,CheckBox js){
        boolean result = false;
        if(insured.equals("不投保")){
            // 选择了不投保
            textView.setText("不投保");
             setViewEnable(false,textView,js);
            result = false;
        }else {
            // 选择了保额
            textView.setText("投保");
             setViewEnable(true,textView,js);
             result = true;
        }
        return result;
    }

    /**
     * Disabling also unchecks the exempt box, which fires the listener set in convert and clears
     * the bean's exempt flag.
     */
    private void setViewEnable(boolean isEnable,TextView textView,CheckBox js){
        if(isEnable){
            js.setEnabled(true);
            js.setClickable(true);
            textView.setBackgroundResource(R.drawable.blue_btn_bac);
        }else {
            js.setEnabled(false);
            js.setClickable(false);
            js.setChecked(false);
            textView.setBackgroundResource(R.drawable.grey_solide_bg);
        }
    }


    /**
     * Walks the current data in order and skips null entries and any bean whose isSelect is not
     * "1". A selected bean with its exempt box ticked adds a second entry right after its own,
     * with code + "_EXEMPT_CLAUSE", name + "不计免赔" and amount "0". For example, one selected bean
     * with exempt ticked yields two entries.
     */
    public List<QuetoParams.CoveragesBean> getBizCoverages() {

        List<QuetoParams.CoveragesBean> cities = new ArrayList<QuetoParams.CoveragesBean>();
        List<CXCoverageBean> tt = getData();

        for (CXCoverageBean city : tt) {
            if (city == null) {
                continue;
            }
            if ("1".equals(city.getIsSelect())) {

                QuetoParams.CoveragesBean bb = new QuetoParams.CoveragesBean(city.getCode(), city.getName(), city.getSumInsured());
                cities.add(bb);
                // 不计免赔
                if (city.isExemptSelext()) {
                    QuetoParams.CoveragesBean p_bb = new QuetoParams.CoveragesBean(city.getCode() + "_EXEMPT_CLAUSE", city.getName() + "不计免赔", "0");
                    cities.add(p_bb);
                }
            }

        }
        return cities;
    }
}
