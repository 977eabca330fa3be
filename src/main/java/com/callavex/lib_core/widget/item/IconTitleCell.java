/*
 * A clickable row widget with an optional icon and a title, both read from XML attributes when the
 * view is built. A click on the row is passed to the registered IIconTitleCellAction with the
 * cell's type, then recorded by the analytics helper. The listener and cell type are set
 * afterwards through plain setters.
 */
package com.callavex.lib_core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.R;

public class IconTitleCell extends LinearLayout {
    /**
     * Stays 0 until setCellType is called, and is passed back unchanged with every click.
     */
    private int cellType;
    private IIconTitleCellAction cellAction;
    public IconTitleCell(Context context) {
        this(context,null);
    }

    public IconTitleCell(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IconTitleCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInit(context, attrs);
    }

    private void mInit(Context context, AttributeSet attrs){
       // Reads the YKIconTitleCell attributes; the array is recycled only at the end, after every
       // value has been applied.
       TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YKIconTitleCell);
        Drawable iconUrl = typedArray.getDrawable(R.styleable.YKIconTitleCell_iconUrl);
       String text = typedArray.getString(R.styleable.YKIconTitleCell_text);
        // The icon shows by default; only an explicit false hides it, and then the drawable is
        // never set.
        Boolean iconVis = typedArray.getBoolean(R.styleable.YKIconTitleCell_iconVisibility,true);
        // With attachToRoot true, inflate returns this cell itself, so the click listener below
        // covers the whole row.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.cell_icon_title, this, true);
        ImageView ivIcon = findViewById(R.id.ivIconIconTitle);
        TextView tvTitile = findViewById(R.id.tvTitleIconTitle);
        if(iconVis){
            ivIcon.setImageDrawable(iconUrl);
            ivIcon.setVisibility(VISIBLE);
        }else{
            ivIcon.setVisibility(GONE);
        }

        tvTitile.setText(text);
        viewItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setCellAction are still tracked but are not forwarded.
                if(!ObjectUtils.isEmpty(cellAction)){
                    cellAction.cellClicked(cellType);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        typedArray.recycle();
    }

    public IIconTitleCellAction getCellAction() {
        return cellAction;
    }

    public void setCellAction(IIconTitleCellAction cellAction) {
        this.cellAction = cellAction;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }
}
