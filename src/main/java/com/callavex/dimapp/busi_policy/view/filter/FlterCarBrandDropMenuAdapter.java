/*
 * Supplies a three-tab drop-down filter for vehicle brand, series and year. Tab titles come from a
 * string array resource, and each tab's popup is a single-choice list built from the matching list
 * in the held CarBrandModelBean. Picking an item writes it into the shared QueryCarBrandParams and
 * hands that whole object to the sure listener at once. setDropMenuAdapter and notifyData swap in
 * new data and params and push the fresh lists into whichever tab adapters have already been
 * built. Until notifyData first runs the params are null, so clicks only notify the listener with
 * null.
 */
package com.callavex.dimapp.busi_policy.view.filter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.params.QueryCarBrandParams;
import com.callavex.dimapp.busi_policy.view.inteface.OnClickFilterSureListener;
import com.callavex.lib_core.dropmenu.adapter.MenuAdapter;
import com.callavex.lib_core.dropmenu.adapter.SimpleTextAdapter;
import com.callavex.lib_core.dropmenu.interfaces.OnFilterItemClickListener;
import com.callavex.lib_core.dropmenu.typeview.SingleListView;
import com.callavex.lib_core.dropmenu.view.FilterCheckedTextView;
import com.callavex.lib_core.util.AppUtil;

/**
 * 车辆型号 筛选条件适配器
 */
public class FlterCarBrandDropMenuAdapter implements MenuAdapter {
    private Context mContext;
    /**
     * Each adapter stays null until getView builds its tab, and notifyData skips any that are
     * still null.
     */
    private SimpleTextAdapter<String> mYearFilterAdapter, mBranFilterAdapter, mFamiyFilterAdapter;
    private OnClickFilterSureListener onFilterDoneListener;
    /**
     * Filter state shared by all three tabs. Each click sets one field and leaves the others, so
     * choices accumulate across tabs.
     */
    private QueryCarBrandParams mParams;
    /**
     * Source lists for the tabs. The create methods read it without a null check, so it must be
     * set before getView builds a tab.
     */
    CarBrandModelBean mData;

    /**
     * The menu count is this array's length, but getView only builds views for positions 0 to 2.
     */
    String[] titles;

    public FlterCarBrandDropMenuAdapter(Context context, CarBrandModelBean data,
                                        OnClickFilterSureListener onFilterDoneListener) {
        this.mData = data;
        this.mContext = context;
        titles = context.getResources().getStringArray(R.array.carbrand_filter_strs);
        this.onFilterDoneListener = onFilterDoneListener;
    }

    /**
     * Replaces the data, then reuses notifyData so built lists refresh and the params become the
     * given object, or a new empty one when null.
     */
    public void setDropMenuAdapter(CarBrandModelBean data,QueryCarBrandParams filterParam) {
        this.mData=data;
        notifyData(filterParam);
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every tab gets the same 140dp bottom margin, converted to pixels for the current display
        // density.
        return AppUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Positions outside 0 to 2 get the container's existing child at that index. Positions 0
        // to 2 build a fresh view and list adapter on every call, replacing the adapter field that
        // notifyData refreshes.
        View popupView = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                popupView = createBranFilterListView();
                break;
            case 1:
                popupView = createFamiyFilterListView();
                break;
            case 2:
                popupView = createYearFilterListView();
                break;

        }
        return popupView;
    }

    public void notifyData(QueryCarBrandParams filterParam) {
        // A null param becomes a fresh empty object, so the click handlers have something to write
        // into after this call.
        if (filterParam == null) {
            filterParam = new QueryCarBrandParams();
        }
        // Params are stored before the data check, so they update even while mData is null.
        this.mParams = filterParam;
        if (mData == null) {
            return;
        }
        if (mYearFilterAdapter != null) {
            mYearFilterAdapter.setList(mData.getYearLst());
        }
        if (mBranFilterAdapter != null) {
            mBranFilterAdapter.setList(mData.getBrandLst());
        }
        if (mFamiyFilterAdapter != null) {
            mFamiyFilterAdapter.setList(mData.getSeriesLst());
        }
    }

    /**
     * 年款
     */
    private View createYearFilterListView() {
        // Starts with no data; the list is filled by setList below, and each string is shown
        // unchanged through provideText.
        mYearFilterAdapter = new SimpleTextAdapter<String>(null, mContext, "list") {
            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
            }

            @Override
            public String provideText(FilterCheckedTextView checkedTextView, String dictItemLabel) {
                return dictItemLabel;
            }
        };
        SingleListView<String> contentView=new SingleListView<String>(mContext)
                .adapter(mYearFilterAdapter)
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        // Before the first notifyData, mParams is null: the year is dropped and
                        // the listener receives null.
                        if (mParams != null) {
                            mParams.setYear(item);
                        }
                        if (onFilterDoneListener != null) {
                            onFilterDoneListener.onClickFilterSure(mParams);
                        }
                    }
                });
        contentView.setList(mData.getYearLst(), -1);
        return contentView;
    }

    /**
     * 品牌
     */
    private View createBranFilterListView() {
        mBranFilterAdapter = new SimpleTextAdapter<String>(null, mContext, "list") {
            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
            }

            @Override
            public String provideText(FilterCheckedTextView checkedTextView, String dictItemLabel) {
                return dictItemLabel;
            }
        };
        SingleListView<String >contentView = new SingleListView<String>(mContext)
                .adapter(mBranFilterAdapter)
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        if (mParams != null) {
                            // The brand tab's choice is stored in the model-name field.
                            mParams.setModelName(item);
                        }
                        if (onFilterDoneListener != null) {
                            onFilterDoneListener.onClickFilterSure(mParams);
                        }
                    }
                });
        contentView.setList(mData.getBrandLst(), -1);
        return contentView;
    }

    /**
     * 车系
     */
    private View  createFamiyFilterListView() {
        mFamiyFilterAdapter = new SimpleTextAdapter<String>(null, mContext, "list") {
            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
            }

            @Override
            public String provideText(FilterCheckedTextView checkedTextView, String dictItemLabel) {
                return dictItemLabel;
            }
        };
        SingleListView<String >contentView=new SingleListView<String>(mContext)
                .adapter(mFamiyFilterAdapter)
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        if (mParams != null) {
                            // The series tab's choice is stored in the series-name field, and the
                            // listener again gets the whole params object.
                            mParams.setSeriesName(item);
                        }
                        if (onFilterDoneListener != null) {
                            onFilterDoneListener.onClickFilterSure(mParams);
                        }
                    }
                });
        contentView.setList(mData.getSeriesLst(), -1);
        return contentView;
    }

}
