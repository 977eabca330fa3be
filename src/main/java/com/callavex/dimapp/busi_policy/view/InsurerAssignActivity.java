/*
 * Lists a dealer's users with the insurers each one handles and lets an operator reassign them one
 * user at a time. initData loads the list through queryAssignInsurer and fills the adapter.
 * Tapping a row opens a multi-choice dialog built from ResourceUtil's insurer code map, and
 * confirming sends only that user's new insurer list through assignInsurer. The row's object
 * changes only after the server reports success, so a failed submit leaves the displayed
 * assignment as it was.
 */
package com.callavex.dimapp.busi_policy.view;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.InsurerAssignResponse;
import com.callavex.dimapp.busi_policy.model.params.AssignInserParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.InsurerAssignAdapter;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 保险公司分配（/policy/InsurerAssignActivity）：列出经销商下的用户及其负责的保险公司
 * （app/pushRepair/queryUserInsurer），点一个用户可多选保险公司，确定后提交（app/pushRepair/modifyUserInsurer）
 */
public class InsurerAssignActivity extends BaseActivity {

    /**
     * Holds the displayed user list. submit changes its items in place after a successful save.
     */
    private InsurerAssignAdapter mAdapter;
    private StateLayout mStateLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.insurer_assign_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("保险公司分配");
        mStateLayout = findViewById(R.id.statelayout);
        RecyclerView recyclerView = findViewById(R.id.recyleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InsurerAssignAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        // Passes both the tapped row's object and its position, so the dialog and the later
        // refresh act on that same row.
        mAdapter.setOnItemClickListener((adapter, view, position) -> showInsurerPicker(mAdapter.getData().get(position), position));
    }

    @Override
    protected void initData() {
        // onSuccess and onFailure both dismiss the progress, so every path closes it.
        showProgress();
        PolicyRepositoryManager.getInstance().queryAssignInsurer(new ICallBack<InsurerAssignResponse>() {
            @Override
            public void onSuccess(BaseResponse response, InsurerAssignResponse data) {
                dismissProgress();
                List<InsurerAssignResponse> list = new ArrayList<>();
                // The list comes in the response's dataList, not in data. A null response or a
                // null list is treated as empty.
                List dataList = response == null ? null : response.getDataList();
                if (dataList != null) {
                    for (Object item : dataList) {
                        // Keeps only elements that are InsurerAssignResponse instances and skips
                        // anything else in the raw list.
                        if (item instanceof InsurerAssignResponse) list.add((InsurerAssignResponse) item);
                    }
                }
                // On an empty result the empty view is shown, and the adapter is still reset below
                // so no stale rows remain.
                if (list.isEmpty()) {
                    mStateLayout.showEmptyView();
                } else {
                    mStateLayout.showContentView();
                }
                mAdapter.setNewData(list);
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                // Falls back to a fixed message when the server gives none.
                mStateLayout.showErrorView(StringUtil.isEmpty(msg) ? "加载失败" : msg);
            }
        });
    }

    private void showInsurerPicker(final InsurerAssignResponse user, final int position) {
        Map<String, Integer> names = ResourceUtil.getInsurerShortNameByCode();
        // Copies the codes into one list, so labels, checked and the confirm loop all use the same
        // index order, whatever order the map's key set has.
        final List<String> codes = new ArrayList<>(names.keySet());
        String[] labels = new String[codes.size()];
        final boolean[] checked = new boolean[codes.size()];
        // A user with no insurers gets an empty list, so every box starts unchecked.
        List<String> current = user.getInsures() == null ? Collections.emptyList() : user.getInsures();
        for (int i = 0; i < codes.size(); i++) {
            // The map values are string resource ids, turned into display names here.
            labels[i] = getString(names.get(codes.get(i)));
            checked[i] = current.contains(codes.get(i));
        }
        // The dialog writes each toggle into checked, and the confirm button reads it. Cancelling
        // discards the toggles and leaves the user unchanged.
        new AlertDialog.Builder(this)
                .setTitle(StringUtil.getTextStr(user.getUserName()))
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Collects codes in key-list order. An empty selection is still submitted and
                    // clears that user's insurers.
                    List<String> selected = new ArrayList<>();
                    for (int i = 0; i < codes.size(); i++) {
                        if (checked[i]) selected.add(codes.get(i));
                    }
                    submit(user, selected, position);
                })
                .show();
    }

    private void submit(final InsurerAssignResponse user, final List<String> insurers, final int position) {
        // Builds a new object instead of editing user, so the row keeps its old insurers until the
        // server accepts the change.
        InsurerAssignResponse changed = new InsurerAssignResponse();
        changed.setUserCode(user.getUserCode());
        changed.setUserName(user.getUserName());
        changed.setInsures(insurers);
        AssignInserParams params = new AssignInserParams();
        List<InsurerAssignResponse> userList = new ArrayList<>();
        userList.add(changed);
        params.setUserList(userList);
        showProgress();
        PolicyRepositoryManager.getInstance().assignInsurer(params, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {
                dismissProgress();
                // Only at this point is the row's object updated, and only that position is
                // redrawn.
                user.setInsures(insurers);
                mAdapter.notifyItemChanged(position);
                ToastUtil.show(InsurerAssignActivity.this, "分配成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(InsurerAssignActivity.this, StringUtil.isEmpty(msg) ? "分配失败" : msg);
            }
        });
    }
}
