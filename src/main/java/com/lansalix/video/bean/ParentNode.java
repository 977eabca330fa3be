/*
 * Tree-list item holding a parent's display name, which supplies the parentnode layout resource as
 * its layout id.
 */
package com.lansalix.video.bean;

import com.lansalix.video.R;
import com.lansalix.video.view.TreeView.LayoutItemType;

public class ParentNode implements LayoutItemType {

    public String ParentName;
    public ParentNode(String parentName) {
        this.ParentName = parentName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.parentnode;
    }


}
