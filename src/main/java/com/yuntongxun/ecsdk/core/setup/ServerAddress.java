/*
 * Picks server address lists by kind and by environment, and supplies the environment-dependent
 * names of the downloaded config file and the bundled raw resource; each choice follows
 * SdkContext.isSandbox().
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.ECCoreControlManager.ServerEnvironment;
import com.yuntongxun.ecsdk.core.connect.SdkContext;

/**
 * 服务器地址定义
 * serveraddr_sandbox 是沙盒环境资源名 serveraddr 是生产环境资源名
 */
public final class ServerAddress {
    
    /**
     * All six lists are empty as declared, so getAddrsByKind yields empty arrays for kinds one to
     * three.
     */
    public static final String[] kind1Addrs = {};
    public static final String[] kind2Addrs = {};
    public static final String[] kind3Addrs = {};
    
    public static final String[] sandboxKind1Addrs = {};
    public static final String[] sandboxKind2Addrs = {};
    public static final String[] sandboxKind3Addrs = {};

    public final static class ServerKind {// 地址分类
        public final static int KIND_ONE = 1;
        public final static int KIND_TWO = 2;
        public final static int KIND_THREE = 3;
    }
    
    private static ServerEnvironment currentEnvironment() {
        return SdkContext.isSandbox() ? ServerEnvironment.SANDBOX : ServerEnvironment.PRODUCE;
    }

    /**
     * Name of the encrypted file that ServerConfigLoader reads from the config directory.
     */
    public static String getServerFileName() {
        return SdkContext.isSandbox() ? "ServerAddr_Sandbox.xml" : "ServerAddr.xml";
    }

    /**
     * Used as the raw resource name the loader looks up, not as a directory on disk.
     */
    public static String getServerDirName() {
        return SdkContext.isSandbox() ? "serveraddr_sandbox" : "serveraddr";
    }

    public static String[] getAddrsByKind(int kind) {
        String[] strAdsArray = null;

        switch(kind) {
            case ServerKind.KIND_ONE:
                strAdsArray = currentEnvironment() == ServerEnvironment.SANDBOX ?
                        sandboxKind1Addrs : kind1Addrs;
                break;

            case ServerKind.KIND_TWO:
                strAdsArray = currentEnvironment() == ServerEnvironment.SANDBOX ?
                        sandboxKind2Addrs : kind2Addrs;
                break;

            case ServerKind.KIND_THREE:
                strAdsArray = currentEnvironment() == ServerEnvironment.SANDBOX ?
                        sandboxKind3Addrs : kind3Addrs;
                break;
        }

        // Any kind other than the three constants falls through the switch and returns null.
        return strAdsArray;
    }
}
