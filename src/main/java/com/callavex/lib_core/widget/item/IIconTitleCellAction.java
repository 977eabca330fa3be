/*
 * Callback a cell uses to report a click, carrying its cell type.
 */
package com.callavex.lib_core.widget.item;

public interface IIconTitleCellAction {
    void cellClicked(int cellType);
}
