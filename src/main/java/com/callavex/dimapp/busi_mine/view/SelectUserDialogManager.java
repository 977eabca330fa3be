/*
 * Builds a dialog titled "请选择绑定的用户" that lists users by their user code. Tapping a row makes it
 * the only checked user and redraws the list. The chosen user then goes to the listener and the
 * dialog closes. A user with an empty code gives a toast and leaves the dialog open. The click
 * handlers use mDialog, which is set in the constructor.
 */
package com.callavex.dimapp.busi_mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.List;

public class SelectUserDialogManager {

    private Context mContext;
    private OnSelectUserListener mListener;
    private List<UserInfo.ResponseObjectBean> users;
    private CommonAlertDialog mDialog;



    /**
     * Fields are assigned before initDialog, because building the dialog view reads mContext and
     * users.
     */
    public SelectUserDialogManager(Context context, List<UserInfo.ResponseObjectBean> users,OnSelectUserListener onSelectUserListener) {
        this.mListener = onSelectUserListener;
        this.mContext = context;
        this.users = users;
        initDialog();
    }

    private View initDialogView() {
        View mView = View.inflate(mContext, R.layout.select_user_list, null);
        ListView mListView = mView.findViewById(R.id.listview);
        SelectUserAdapter selectUserAdapter = new SelectUserAdapter(users);
        mListView.setAdapter(selectUserAdapter);
        return mView;
    }

    public void initDialog() {
        mDialog = DialogUtil.showAlertDialogHideButton(mContext,"请选择绑定的用户",initDialogView());
    }

    public class SelectUserAdapter extends BaseAdapter {

        private List<UserInfo.ResponseObjectBean> mList;

        public SelectUserAdapter(List<UserInfo.ResponseObjectBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int i) {
            // getView reads mList directly, so items and ids are never looked up through these
            // methods.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int positon, View reView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            final UserInfo.ResponseObjectBean item;
            // A recycled row keeps its ViewHolder in the view tag, so the child views are found
            // only once.
            if (reView != null) {
                viewHolder = (ViewHolder) reView.getTag();
            } else {

                viewHolder = new ViewHolder();
                reView = LayoutInflater.from(mContext).inflate(R.layout.select_user_item, null);
                viewHolder.mTitle = (TextView) reView.findViewById(R.id.title);
                viewHolder.mSelectImg = (CheckBox) reView.findViewById(R.id.select);
                viewHolder.itemView = reView.findViewById(R.id.item_view);
                reView.setTag(viewHolder);
            }

            if (mList != null) {
                item = mList.get(positon);
                if (item != null) {
                    viewHolder.mTitle.setText(item.getUserCode());
                }
                // The check state is drawn as the CheckBox background, either the check drawable
                // or transparent.
                if(item != null && item.isCheck()){
                    viewHolder.mSelectImg.setBackgroundResource(R.drawable.check);
                }else {
                    viewHolder.mSelectImg.setBackgroundResource(R.color.transparent);
                }
                // The listener is set again on each bind, so it always holds this row's position
                // and item.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Makes only the tapped row checked: tapping row 1 of 3 gives false, true,
                        // false.
                        for (int i = 0; i < mList.size(); i++) {
                            if(i == positon){
                                mList.get(i).setCheck(true);
                            }else {
                                mList.get(i).setCheck(false);
                            }
                        }
                        notifyDataSetChanged();
                        if (mListener != null) {
                            // An item with an empty user code keeps the new check mark, but it is
                            // not handed on and the dialog stays open.
                            if (item != null && !TextUtils.isEmpty(item.getUserCode())) {
                                mListener.OnSelectUserItem(item);
                                mDialog.cancle();
                            } else {
                                ToastUtil.show("请选择绑定的用户");
                            }

                        }else {
                            mDialog.cancle();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            return reView;
        }


        private class ViewHolder {
            View itemView;
            TextView mTitle;
            CheckBox mSelectImg;
        }
    }


    /**
     * Receives the tapped user before the dialog closes.
     */
    public interface OnSelectUserListener {
        void OnSelectUserItem(UserInfo.ResponseObjectBean responseObjectBean);
    }

}
