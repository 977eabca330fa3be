/*
 * Lists the user's role names from UserManager, one text row each, under a "岗位权限" title. The list
 * is read once in mInitView. It uses the same layout as the dealer list, and initData has nothing
 * to load.
 */
package com.callavex.dimapp.busi_mine.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;

import java.util.List;

public class RolePermisionListActivity extends BaseActivity {


    private RecyclerView mRecyclerView;

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("岗位权限");
        mRecyclerView = findViewById(R.id.recycler_view);

        // The role list is handed over once, so later changes in UserManager do not show until the
        // screen is reopened.
        RoleAdapter roleAdapter = new RoleAdapter(UserManager.getInstance().getRoles());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(roleAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delear_list_layout;
    }

    @Override
    protected void initData() {

    }

    public class RoleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RoleAdapter(List<String> allRoles) {
            super(R.layout.role_permisstion_item, allRoles);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // A null role sets no text for its row.
            if (item == null) return;
            helper.setText(R.id.job_permission_name, item);

        }
    }
}
