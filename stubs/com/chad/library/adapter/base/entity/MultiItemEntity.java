// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): an item that tells
// a BaseMultiItemQuickAdapter which layout type it is shown with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
