/*
 * Lists write-off orders and shows or hides each row's action views by its status code. Unless
 * checkboxes are hidden, it also tracks a multi-selection: setSelect and onClickAllSelect keep the
 * bean flags, a list of selected settlement ids and a running amount total in step. Each change is
 * reported to OnCheckOrderListener.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销订单
 */
public class WriteOffOrderAdapter extends BaseQuickAdapter<WriteoffOrderResponseBean.WriteoffOrderBean, BaseViewHolder> {

    /**
     * Holds selected settlementId values as strings. Only the listener constructor creates this
     * list, and the selection methods add to it, so they rely on that constructor.
     */
    private List<String> mSelectItemList;
    /**
     * When true, rows show the plain name view instead of the selection checkbox.
     */
    private boolean mIsHideCheckBox;
    private OnCheckOrderListener mListener;
    /**
     * Sum of the amounts of the selected rows. onClickAllSelect resets it, and setSelect adds to
     * it or subtracts from it.
     */
    private double mTotalAmount = 0;


    public WriteOffOrderAdapter(List data, OnCheckOrderListener listener) {
        super(R.layout.writeoff_order_service_item, data);
        if (mSelectItemList == null) {
            mSelectItemList = new ArrayList<>();
        }
        mSelectItemList.clear();
        mListener = listener;
    }

    public WriteOffOrderAdapter(List data, boolean isHideCheckBox) {
        super(R.layout.writeoff_order_service_item, data);
        mIsHideCheckBox = isHideCheckBox;

    }

    @Override
    protected void convert(BaseViewHolder helper, WriteoffOrderResponseBean.WriteoffOrderBean bean) {
        if (bean == null) {
            return;
        }
        AppCompatCheckBox checkBox = helper.getView(R.id.check_name);
        TextView nameView = helper.getView(R.id.name);

        String vouchersName = StringUtil.getTextStr(bean.getVouchersName());
        checkBox.setText(" " + vouchersName);
        nameView.setText(vouchersName);

        String status = StringUtil.getTextStr(bean.getStatus());
        TextView backReason = helper.getView(R.id.back_reson);
        // On first bind, the reason view's layout text is cached in a tag keyed by its own id, so
        // recycled rows can get it back after REFUSE replaces it.
        if (backReason.getTag(R.id.back_reson) == null) {
            backReason.setTag(R.id.back_reson, backReason.getText().toString());
        }
        TextView uploadImage = helper.getView(R.id.upload_image);
        TextView fixDetails = helper.getView(R.id.fix_details);
        TextView addMaterials = helper.getView(R.id.tv_add_materials);
        TextView reportNoText = helper.getView(R.id.report_no_txt);
        // SUPPLEMENT shows the add-materials button; it is hidden for every other status.
        if ("SUPPLEMENT".equals(status)) {
            addMaterials.setVisibility(View.VISIBLE);
        } else {
            addMaterials.setVisibility(View.GONE);
        }
        // Returned statuses show the reason and fix-details views and hide add-materials.
        if ("RETURNED".equals(status) || status.equals("REVIEWED_RETURNED")) {
            backReason.setText((CharSequence) backReason.getTag(R.id.back_reson));
            backReason.setVisibility(View.VISIBLE);
            fixDetails.setVisibility(View.VISIBLE);
            addMaterials.setVisibility(View.GONE);
        } else {
            if (status.equals("REFUSE")) {
                // The reason label text is changed for REFUSE; returned rows restore the layout's
                // original text.
                backReason.setText("拒赔原因");
                backReason.setVisibility(View.VISIBLE);
                fixDetails.setVisibility(View.GONE);
                addMaterials.setVisibility(View.GONE);
            } else {
                // Every other status hides both the reason and fix-details views.
                backReason.setVisibility(View.GONE);
                fixDetails.setVisibility(View.GONE);
            }
        }
        // Only UNSUBMITTED rows show the upload-image action.
        if ("UNSUBMITTED".equals(status)) {
            uploadImage.setVisibility(View.VISIBLE);
        } else {
            uploadImage.setVisibility(View.GONE);
        }
        String claimNoTxt = StringUtil.getTextStr(bean.getClaimNo());
        if (!StringUtil.isEmpty(claimNoTxt)) {
            reportNoText.setText("车险报案号：" + claimNoTxt);
            reportNoText.setVisibility(View.VISIBLE);
        } else {
            reportNoText.setVisibility(View.GONE);
        }

        // The displayed status label is looked up by status code in ResourceUtil's write-off
        // status map.
        helper.setText(R.id.status, ResourceUtil.getWriteOffStatus().get(status));
        String licenseNo = StringUtil.getTextStr(bean.getLicenseNo());
        String vinNo = StringUtil.getTextStr(bean.getVin());
        // The license number is shown when present; otherwise the VIN takes its place.
        if (StringUtil.isEmpty(licenseNo)) {
            helper.setText(R.id.lisce_no, vinNo);
        } else {
            helper.setText(R.id.lisce_no, licenseNo);
        }
        helper.setText(R.id.time, "核销时间：" + bean.getWriteOffTime());
        // A formatted amount of "0.00" shows a single space instead of a price.
        if (CodeUtil.getDouble(bean.getAmount()).equals("0.00")) {
            helper.setText(R.id.amount, " ");
        } else {
            helper.setText(R.id.amount, "¥" + CodeUtil.getDouble(bean.getAmount()));
        }

        if (mIsHideCheckBox) {
            nameView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is set in both directions because recycled holders keep the old
            // state.
            if (bean.isSelect()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        helper.addOnClickListener(R.id.back_reson);
        helper.addOnClickListener(R.id.upload_image);
        helper.addOnClickListener(R.id.fix_details);
        helper.addOnClickListener(R.id.tv_add_materials);
        helper.addOnClickListener(R.id.item_view);
        // The checkbox toggles through setSelect at the holder's current position and then reports
        // the click to the analytics auto-track helper.
        helper.getView(R.id.check_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(helper.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clears the selection and rebuilds it from every row. Example: with amounts 10 and 25.5,
     * checking all gives a total of 35.5 and two ids, and unchecking gives 0 and an empty list.
     */
    public void onClickAllSelect(boolean isCheck) {
        if (mSelectItemList != null) {
            mSelectItemList.clear();
        }
        mTotalAmount = 0;
        List<WriteoffOrderResponseBean.WriteoffOrderBean> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            WriteoffOrderResponseBean.WriteoffOrderBean bean = datas.get(i);
            if (bean != null) {
                bean.setSelect(isCheck);
                String mVouchetIds = String.valueOf(bean.getSettlementId());
                if (isCheck) {
                    mTotalAmount += bean.getAmount();
                    mSelectItemList.add(mVouchetIds);
                } else {
                    mTotalAmount = 0;
                    mSelectItemList.remove(mVouchetIds);

                }
            }
        }
        notifyDataSetChanged();
        if (mListener != null) {
            // The listener receives the adapter's own list, so later selections keep changing it.
            mListener.onCheckOrderItem(mSelectItemList, mTotalAmount);
        }
    }

    /**
     * Toggles one row and adjusts the total. Example: selecting rows worth 10 and 25.5 gives 35.5,
     * and deselecting the first gives 25.5. An invalid position changes nothing but still reports
     * the current state.
     */
    public void setSelect(int position) {
        List<WriteoffOrderResponseBean.WriteoffOrderBean> datas = getData();
        if (position >= 0 && datas.size() > position) {
            WriteoffOrderResponseBean.WriteoffOrderBean bean = datas.get(position);
            if (bean != null) {
                String mVouchetIds = String.valueOf(bean.getSettlementId());
                if (bean.isSelect()) {
                    bean.setSelect(false);
                    mTotalAmount -= bean.getAmount();
                    mSelectItemList.remove(mVouchetIds);
                } else {
                    bean.setSelect(true);
                    mTotalAmount += bean.getAmount();
                    mSelectItemList.add(mVouchetIds);
                }
                notifyItemChanged(position);
            }
        }
        if (mListener != null) {
            mListener.onCheckOrderItem(mSelectItemList, mTotalAmount);
        }
    }


}
