/*
 * Binds each follow-up record to a timeline row. A row shows the creation time split over two
 * lines, a readable label for the result code, and the follow-up content reformatted with one
 * segment per line. The row at adapter position 0 gets a blue dot and blue result text, and every
 * other row is gray.
 */
package com.callavex.dimapp.busi_policy.view.quote.today;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.RenewTraceListBean;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;

import java.util.List;

/**
 * @description: 续保跟进记录adapter
 */
public class RenewTrackListAdapter extends BaseQuickAdapter<RenewTraceListBean, BaseViewHolder> {
  public RenewTrackListAdapter(List<RenewTraceListBean> data) {
    super(R.layout.renew_track_item_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, RenewTraceListBean item) {
    if(item==null){
      return;
    }
    //跟进时间
    long dateTime=TimeUtil.string2Long(item.getCreateTime(),"yyyy-MM-dd HH:mm");
    String oldDate=TimeUtil.long2String(dateTime,"MM-dd");
    String oldTime=TimeUtil.long2String(dateTime,"HH:mm");
    String newDdate=oldDate+"\n"+oldTime;
    helper.setText(R.id.repair_detail_item_date,newDdate);

    //跟进结果
    TextView trackResult=helper.getView(R.id.track_result_txt);
    String result= StringUtil.getTextStr(item.getTrackResult());

    //跟进进度
    TextView trackStaus=helper.getView(R.id.track_desc1);
    String stauts=StringUtil.getTextStr(item.getTrackContent());
    if(StringUtil.isEmpty(stauts)){
      stauts="-";
    }else{
      // Content is split on the full-width comma, the first segment is dropped, and the remaining
      // segments are joined by newlines. For example, A，B，C shows as B and C on two lines. Content
      // with no full-width comma is shown whole, and empty content is shown as a dash.
      if(stauts.contains("，")){
        String[] arr=stauts.split("，");
        StringBuffer stringBuffer=new StringBuffer();
        if(arr.length>0) {
          for (int i = 1; i < arr.length; i++) {
            if (i == arr.length - 1) {
              stringBuffer.append(arr[i]);
            } else {
              stringBuffer.append(arr[i] + "\n");
            }
          }
          stauts=stringBuffer.toString();
        }
      }

    }


    if("TRACKING".equals(result)){
      trackResult.setText("继续跟进");
    }else if("APPOINTED".equals(result)){
      trackResult.setText("预约到店");
    }else if("FAILED".equals(result)){
      trackResult.setText("战败");
    }else if("SUCCESS".equals(result)){
      trackResult.setText("成功续保");
    }
    trackStaus.setText(stauts);

    if( helper.getAdapterPosition()==0){
      helper.setBackgroundRes(R.id.image_dian,R.drawable.shape_blue_dot);
      trackResult.setTextColor(Color.parseColor("#2A9DFF"));
    }else{
      helper.setBackgroundRes(R.id.image_dian,R.drawable.shape_gray_dot);
      trackResult.setTextColor(Color.parseColor("#333333"));
    }


  }
}
