/*
 * Holds a process-wide, mutable engine build choice, set from ECPackegeConfig.sVersionType when
 * the class loads; the private constructor prevents instances.
 */
package com.yuntongxun.ecsdk.core.config;

import com.yuntongxun.ecsdk.ECPackegeConfig;

/**
 * Which engine build the client uses: IM only, IM with voice, or IM with voice and video. It
 * decides which native libraries are loaded.
 */
public final class ClientConfig {

    public enum ClientType {
        IM, IM_VOICE, IM_VOICE_VIDEO
    }

    public static ClientType clientType = ECPackegeConfig.sVersionType;

    private ClientConfig() {
    }
}
