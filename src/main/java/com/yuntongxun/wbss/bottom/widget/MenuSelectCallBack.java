/*
 * Package-private callback reporting a selected menu entry as an int type.
 */
package com.yuntongxun.wbss.bottom.widget;

interface MenuSelectCallBack {
    void onMenuSelected(int type);
}
