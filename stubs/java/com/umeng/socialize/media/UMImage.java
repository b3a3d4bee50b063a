/* Stand-in for UMeng share's image media (no registry serves UMeng share): a thumbnail by resource id. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        // The context goes unused here; UMeng's UMImage reads the resource through it.
        this.resId = resId;
    }
}
