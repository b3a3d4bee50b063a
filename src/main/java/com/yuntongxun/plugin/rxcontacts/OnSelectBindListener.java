/*
 * RXBaseSelectContactUI implements it with a default that answers false for every row.
 */
package com.yuntongxun.plugin.rxcontacts;

/** Tells a select adapter whether a row is picked, so its check box is drawn to match. */
public interface OnSelectBindListener {
    boolean isItemSelected(BaseContactDataItem item);
}
