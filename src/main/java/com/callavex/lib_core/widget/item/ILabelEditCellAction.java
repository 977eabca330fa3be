/*
 * Callback for the keyboard's done action; implementing it is optional.
 */
package com.callavex.lib_core.widget.item;

public interface ILabelEditCellAction {

    default void doneClick(){};
}
