package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.util.StringUtils;

public final class DebugUrlUtils {
    public static boolean isDebugUrl(String url) {
        if (StringUtils.isNullOrEmpty(url))
            return false;

        return url.startsWith("enableDebug://");
    }

    /**
     * Unlike isDebugUrl, this throws on null; check with isDebugUrl first.
     */
    public static boolean isDebugSwitchOn(String url) {
        if (url.startsWith("enableDebug://")) {
            StringBuilder sbStatus = new StringBuilder(url);
            String status = sbStatus.toString();
            return StringUtils.toBoolean(status.substring("enableDebug://".length()));
        }
        return false;
    }
}
