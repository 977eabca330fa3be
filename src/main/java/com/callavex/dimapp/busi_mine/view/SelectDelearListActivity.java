/*
 * Lists the user's dealers from UserManager and marks the current one with a tick and a brand
 * icon. Tapping a row makes that dealer the only checked one and saves it through UserManager. It
 * then posts "dealer" on EventBus, so PersonActivity re-reads the dealer name.
 */
package com.callavex.dimapp.busi_mine.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/mine/SelectDelearListActivity")
public class SelectDelearListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("经销商");
        mRecyclerView = findViewById(R.id.recycler_view);
        DealerAdapter deleatAdapter = new DealerAdapter(getDelearList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(deleatAdapter);
        deleatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saving comes before the post, so PersonActivity reads the new dealer name when
                // the event arrives.
                deleatAdapter.notifyData(position);
                EventBus.getDefault().post("dealer");
            }
        });
    }

    /**
     * Marks only the dealer whose code matches the saved code, ignoring case, so "ab01" matches
     * "AB01". A null or empty list is returned as it is.
     */
    private List<UserInfo.DealersBean> getDelearList() {
        List<UserInfo.DealersBean> dealerList = UserManager.getInstance().getDealerList();
        if (dealerList != null && dealerList.size() > 0) {
            String dealersCode = UserManager.getInstance().getDealersCode();
            for (UserInfo.DealersBean dealersBean : dealerList) {
                String textStr = StringUtil.getTextStr(dealersBean.getDealerCode());
                if (textStr.equalsIgnoreCase(dealersCode)) {
                    dealersBean.setCheck(true);
                } else {
                    dealersBean.setCheck(false);
                }
            }
        }

        return dealerList;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delear_list_layout;
    }

    @Override
    protected void initData() {

    }

    public class DealerAdapter extends BaseQuickAdapter<UserInfo.DealersBean, BaseViewHolder> {


        public DealerAdapter(List<UserInfo.DealersBean> dealerList) {

            super(R.layout.dealer_list_item_name, dealerList);

        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo.DealersBean item) {
            helper.setText(R.id.dealer_list_item_name, item.getDealerName());
            String brandCode = StringUtil.getTextStr(item.getBrandCode());
            // A brand code with no entry in the resource map falls back to the default dealer
            // icon.
            Map<String, Integer> brandCodeRes = ResourceUtil.getBrandCodeRes();
            if (brandCodeRes.containsKey(brandCode)) {
                helper.setImageResource(R.id.dealer_list_item_img, brandCodeRes.get(brandCode));
            } else {
                helper.setImageResource(R.id.dealer_list_item_img, R.drawable.ic_default_declear);
            }
           // The tick view is shown only for the checked dealer and hidden for the rest.
           if( item.isCheck()){
               helper.setGone(R.id.dealer_list_item_select, true);
            }else {
               helper.setGone(R.id.dealer_list_item_select, false);
           }
        }

        /**
         * Leaves exactly one checked dealer: tapping position 2 of 4 gives false, false, true,
         * false. Only that one is saved, and then all rows are redrawn.
         */
        public void notifyData(int position) {
            List<UserInfo.DealersBean> data = getData();
            for (int i = 0; i < data.size(); i++) {
                UserInfo.DealersBean dealersBean = data.get(i);
                if(i == position){
                    dealersBean.setCheck(true);
                    UserManager.getInstance().saveDelearInfo(dealersBean);
                }else {
                    dealersBean.setCheck(false);
                }
            }

            notifyDataSetChanged();
        }
    }
}
