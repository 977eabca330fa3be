/*
 * Callback that receives the selected settlement ids and their summed amount.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter;

import java.util.List;

/**
 *  订单点击选择按钮
 */
public interface OnCheckOrderListener {

    void onCheckOrderItem(List<String> mSelectItemList, double amount);

}
