package com.callavex.lib_core.dropmenu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.callavex.lib_core.dropmenu.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选列表的文字适配器: one FilterCheckedTextView per item; subclasses say what text an item
 * shows and may style the rows.
 */
public abstract class SimpleTextAdapter<T> extends BaseAdapter {
    /** Rows fill the width of a list. */
    public static final String TYPE_LIST = "list";
    /** Rows are centred cells, as in a grid. */
    public static final String TYPE_GRID = "grid";

    private final List<T> list = new ArrayList<>();
    private final Context context;
    private final String type;

    /**
     * @param list the items, may be null
     * @param type TYPE_LIST or TYPE_GRID
     */
    public SimpleTextAdapter(List<T> list, Context context, String type) {
        this.context = context;
        this.type = type == null ? TYPE_LIST : type;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /** Replaces the items (null empties the list). */
    public void setList(List<T> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    /** The text the row of an item shows. */
    public abstract String provideText(FilterCheckedTextView checkedTextView, T item);

    /** Called once for each new row view, to style it. */
    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView textView;
        if (convertView instanceof FilterCheckedTextView) {
            textView = (FilterCheckedTextView) convertView;
        } else {
            textView = new FilterCheckedTextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (TYPE_GRID.equals(type)) {
                textView.setGravity(android.view.Gravity.CENTER);
            }
            initCheckedTextView(textView);
        }
        textView.setText(provideText(textView, getItem(position)));
        return textView;
    }
}
