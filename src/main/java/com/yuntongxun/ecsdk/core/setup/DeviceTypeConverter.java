/*
 * Maps a numeric code to the ECDeviceType at that ordinal.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECDeviceType;

/**
 * Device type codes as the server sends them ("account@code"): the code is the ECDeviceType's
 * position.
 */
public final class DeviceTypeConverter {

    public static ECDeviceType fromCode(int code) {
        ECDeviceType[] types = ECDeviceType.values();
        // Out-of-range codes give UN_KNOW instead of throwing: with n constants, -1 or n both
        // yield UN_KNOW.
        return code >= 0 && code < types.length ? types[code] : ECDeviceType.UN_KNOW;
    }
}
