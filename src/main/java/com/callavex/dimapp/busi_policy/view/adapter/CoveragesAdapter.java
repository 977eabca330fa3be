/*
 * Renders quote coverage entries as rows of name, amount and price. Entries whose name contains
 * "不计免赔" show only the tag and an empty amount. Other entries show the short name, falling back to
 * the full name, and an amount whose form depends on the coverage code. The price is shown only
 * when present.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class CoveragesAdapter extends BaseQuickAdapter<QuetoParams.CoveragesBean, BaseViewHolder> {

    public CoveragesAdapter(List<QuetoParams.CoveragesBean> data){
        super(R.layout.coverages_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuetoParams.CoveragesBean item) {
        if(item==null) return;

        TextView coverage_name = helper.getView(R.id.coverage_name);
        TextView suminSured_txt = helper.getView(R.id.suminsured_txt);

	    String short_name = StringUtil.getTxtString(item.getShortName());
	    if(StringUtil.isEmpty(short_name)){
		    short_name = StringUtil.getTextStr(item.getName());
	    }

	    // Exempt entries, like those getBizCoverages builds with name + "不计免赔", hide the name and
	    // blank the amount.
	    if(StringUtil.getTextStr(item.getName()).contains("不计免赔")){
		    helper.setGone(R.id.tag,true);
		    coverage_name.setVisibility(View.GONE);
		    suminSured_txt.setText("");
	    }else{
		    coverage_name.setVisibility(View.VISIBLE);
		    coverage_name.setText(short_name);

		    helper.setGone(R.id.tag,false);
		    // 数量 quantity; 投保金额 sumInsured; 保费 value
		    String suminSured = StringUtil.getTextStr(item.getSumInsured());
		    String educateValue = StringUtil.getTextStr(item.getQuantity());
		    String code = StringUtil.getTextStr(item.getCode());
		    // 以下条款按次数显示
		    if("ROAD_RESCUE_CLAUSE".equalsIgnoreCase(code)
				    || "DESIGNATED_DETECTION_CLAUSE".equalsIgnoreCase(code)
				    || "VEHICLE_SAFETY_DETECTION_CLAUSE".equalsIgnoreCase(code)
				    || "DESIGNATED_DRIVE_CLAUSE".equalsIgnoreCase(code)){
                // These clauses show a count as "N次". Decimal strings such as "2.0" are read as
                // a whole count.
                if(!StringUtil.isEmpty(educateValue) && Double.valueOf(educateValue)>0){
	                // Decimal strings such as "2.0" are cut to a whole count, which gives "2次".
	                int edu = Double.valueOf(educateValue).intValue();
	                suminSured_txt.setText(edu+"次");
                }
		    }else
			    if(!StringUtil.isEmpty(suminSured)){
				    if(!StringUtil.isEmpty(educateValue) && Double.valueOf(educateValue)>0){
					    int edu = Double.valueOf(educateValue).intValue();
					    if("INCAR_PASSENGER".equalsIgnoreCase(code)){
						    suminSured_txt.setText(CodeUtil.getUnitWan(suminSured)+"*"+edu+"座");
					    }else if("REPAIR_PERIOD_CLAUSE".equalsIgnoreCase(code)){
						    suminSured_txt.setText(CodeUtil.getUnitWan(suminSured)+"*"+edu+"天");
					    }else{
						    suminSured_txt.setText(CodeUtil.getUnitWan(suminSured)+"*"+edu);
					    }
				    }else{
					    suminSured_txt.setText(CodeUtil.getUnitWan(suminSured));
				    }

			    }
	    }


        // When the price is empty, setText is skipped, so the view keeps whatever text it already
        // had.
        String priuce = StringUtil.getTextStr(item.getValue());
        if(!StringUtil.isEmpty(priuce)){
            helper.setText(R.id.price,"¥ "+priuce);
        }
    }
}
