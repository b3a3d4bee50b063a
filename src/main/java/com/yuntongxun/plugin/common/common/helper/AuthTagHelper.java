/*
 * Checks whether the comma-separated auth tag string kept in shared preferences contains the exact
 * tag 60 or 70, through a lazily created shared instance.
 */
package com.yuntongxun.plugin.common.common.helper;

import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.util.Arrays;
import java.util.List;

public class AuthTagHelper {
    private static AuthTagHelper instance = null;

    public static AuthTagHelper getInstance() {
        if (instance == null) {
            instance = new AuthTagHelper();
        }
        return instance;
    }

    private String getAuthTagSetting() {
        // A missing setting yields the empty string, which both checks treat as having no tags.
        return ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTING_AUTH_TAG.getId(), "");
    }

    /**
     * Whether the stored comma-separated auth tags contain "60".
     */
    public boolean hasTag60() {
        String authTag = getAuthTagSetting();
        if(!TextUtil.isEmpty(authTag)){
            // Matches whole entries only: "10,60" gives true, while "160" or "10, 60" (space
            // before 60) give false.
            List<String> tagList = Arrays.asList(authTag.split(","));
            if (tagList.contains("60")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the stored comma-separated auth tags contain "70".
     */
    public boolean hasTag70() {
        String authTag = getAuthTagSetting();
        if(!TextUtil.isEmpty(authTag)){
            List<String> tagList = Arrays.asList(authTag.split(","));
            if (tagList.contains("70")) {
                return true;
            }
        }

        return false;
    }
}
