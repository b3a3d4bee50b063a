/*
 * Serializable listener that receives a boolean host flag each time onHostChanged is called.
 */
package com.yuntongxun.wbss.main.callback;

import java.io.Serializable;

public interface OnWbssConfigListener extends Serializable {
    void onHostChanged(boolean isHost);
}
