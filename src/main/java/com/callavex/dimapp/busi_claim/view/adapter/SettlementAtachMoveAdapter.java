/*
 * Shows a list of category items as an icon plus a name, keeps one of them highlighted as
 * selected, and reports each selection to a listener. convert styles each row from the bean's
 * select flag. A selected row gets a darker text colour and its icon from the selected-icon map,
 * keyed by the item's order. Other rows use the normal map. Tapping a row calls setSelect with its
 * adapter position. setSelect turns on the tapped bean, clears the bean at the remembered previous
 * position, refreshes both rows and passes the current bean to the callback.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

public class SettlementAtachMoveAdapter extends BaseQuickAdapter<SelectImagesBean, BaseViewHolder> {

    /**
     * Index of the row last chosen through setSelect. It starts at 0, so the first selection of
     * any other row clears the flag on row 0. Only this index is used to find the row to clear, so
     * select flags changed outside setSelect are not tracked.
     */
    private int mPreSelectPostion=0;
    /**
     * Last bean that setSelect switched on, and the value the listener receives. It is left
     * unchanged when the tapped bean was already selected or the position is out of range.
     */
    private SelectImagesBean mCurrentSelectImagesBean;
    private OnClickCategoryItemListener mCategoryListener;

    /**
     * The list becomes the base adapter's data, so setSelect edits these same bean objects.
     */
    public SettlementAtachMoveAdapter(List data, OnClickCategoryItemListener itemListener) {
        super(R.layout.settlement_images_move_item, data);
        this.mCategoryListener = itemListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, SelectImagesBean item) {
        if (item ==null){
            return;
        }
        ImageView imageView = helper.getView(R.id.icon);
        // The order value as text is the key setCategory looks up in the icon maps.
        String order = StringUtil.getTxtString(item.getOrder());
        TextView name = helper.getView(R.id.name);
        name.setText(StringUtil.getTextStr(item.getSubclassName()));
        if (item.isSelect()){
            name.setTextColor(mContext.getColor(R.color.colorPrimaryDark2));
            setCategory(order,imageView,ResourceUtil.getSettlementCategoryIcon(),true);

        }else {
            name.setTextColor(mContext.getColor(R.color.textColorPrimary));
            setCategory(order,imageView,ResourceUtil.getSettlementCategoryNormalIcon(),false);
        }
        helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it still
                // matches the row after insertions or moves.
                int position = helper.getAdapterPosition();
                setSelect(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks the key up in the given map of drawable ids. If the key is present but its value
     * counts as empty, the image is left as it was. A missing key falls back to a fixed generic
     * selected or normal drawable, chosen by isSelect.
     */
    private void setCategory (String key, ImageView imageView,Map<String,Integer> maps,boolean isSelect){

        if (maps.containsKey(key)){
            int res = maps.get(key);
            if (ObjectUtils.isNotEmpty(res)){
                imageView.setImageResource(res);
            }
        }else {
            if (isSelect){
                imageView.setImageResource(R.drawable.category_selected_02);
            }else {
                imageView.setImageResource(R.drawable.category_normal_02);
            }
        }
    }

    public void setSelect(int position){
        List<SelectImagesBean> datas = getData();
        if (datas.size() > position) {
            SelectImagesBean settlementAtachBean = datas.get(position);
            if (settlementAtachBean !=null){
                if (!settlementAtachBean.isSelect()){
                    settlementAtachBean.setSelect(true);
                    mCurrentSelectImagesBean = settlementAtachBean;
                }
                // The tapped row is refreshed even if it was already selected, with the bean
                // passed as payload.
                notifyItemChanged(position,settlementAtachBean);
                // The previous row is only cleared when a different row is tapped, so tapping the
                // selected row again keeps it selected rather than toggling it off.
                if (mPreSelectPostion != position){
                    SelectImagesBean preBean = datas.get(mPreSelectPostion);
                    if (preBean !=null ){
                        if (preBean.isSelect()){
                            preBean.setSelect(false);
                        }
                        notifyItemChanged(mPreSelectPostion,preBean);
                    }
                }
                if (mPreSelectPostion != position){
                    mPreSelectPostion = position;
                }
            }
        }
        // The listener fires on every call, even for an out-of-range position. In that case it
        // gets whatever bean was last selected, which is null before any selection.
        if (mCategoryListener!= null){
            mCategoryListener.onClickCategoryItem(mCurrentSelectImagesBean);
        }
    }

    public interface OnClickCategoryItemListener{
        void onClickCategoryItem(SelectImagesBean selectBean);
    }
}
