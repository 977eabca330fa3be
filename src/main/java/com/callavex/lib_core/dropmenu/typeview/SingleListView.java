package com.callavex.lib_core.dropmenu.typeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callavex.lib_core.dropmenu.adapter.SimpleTextAdapter;
import com.callavex.lib_core.dropmenu.interfaces.OnFilterItemClickListener;

import java.util.List;

/**
 * 单选筛选列表: a list where one item can be checked; a click checks the item and reports it.
 */
public class SingleListView<T> extends ListView implements AdapterView.OnItemClickListener {
    private SimpleTextAdapter<T> mAdapter;
    private OnFilterItemClickListener<T> mOnItemClickListener;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setDivider(new ColorDrawable(Color.parseColor("#E5E5E5")));
        setDividerHeight(1);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setBackgroundColor(Color.WHITE);
        setOnItemClickListener(this);
    }

    public SingleListView<T> adapter(SimpleTextAdapter<T> adapter) {
        this.mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<T> onItemClick(OnFilterItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    /**
     * Shows the items with one checked.
     *
     * @param checkedPosition the checked item, or -1 for none
     */
    public void setList(List<T> list, int checkedPosition) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setList(list);
        clearChoices();
        if (checkedPosition >= 0 && checkedPosition < mAdapter.getCount()) {
            setItemChecked(checkedPosition, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        setItemChecked(position, true);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mAdapter.getItem(position));
        }
    }
}
