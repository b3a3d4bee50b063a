/*
 * Listener that receives an int show state; the presenter sends 0 after leaving or resetting.
 */
package com.yuntongxun.wbss.main.callback;

public interface OnWbssShowStateListener {
    void onShowStateChanged(int state);
}
