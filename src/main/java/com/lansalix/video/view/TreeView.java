/*
 * Holds the contract a tree node implements to name the layout resource that renders it.
 */
package com.lansalix.video.view;

/**
 * Tree lists: each node type says which item layout shows it.
 */
public class TreeView {

    public interface LayoutItemType {
        int getLayoutId();
    }
}
