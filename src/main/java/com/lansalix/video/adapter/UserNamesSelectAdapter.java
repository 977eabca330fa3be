/*
 * Feeds a list view with one row per name from the given list, and reuses recycled rows when the
 * list view offers one. Each row is inflated from the item layout, shows the name in its name text
 * and hides the id text, so only names appear. A row's position also serves as its id.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalix.video.R;

import java.util.List;

/**
 * The sub-accounts a user may log in as, one name a row.
 */
public class UserNamesSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;

    public UserNamesSelectAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_zxselctadapter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.zxName_TV)).setText(names.get(position));
        convertView.findViewById(R.id.zxId_TV).setVisibility(View.GONE);
        return convertView;
    }
}
