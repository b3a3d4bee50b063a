package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;

public final class SdkVersionHolder
{
  /**
   * Created eagerly when the class loads; the versions are read from the storage of the account
   * logged in now, since a logout closes the previous account's storage.
   */
  private static SdkVersionHolder INSTANCE = new SdkVersionHolder();
  private ConfigHolder config;

  private SdkVersionHolder()
  {
    if (this.config == null)
      this.config = ConfigFactory.getConfigHolder();
  }

  public static SdkVersionHolder getInstance()
  {
    return INSTANCE;
  }

  public final synchronized void setCurVersion(int version)
  {
    VersionSetting vs = ConfigFactory.getConfigHolder().getVersionSetting();
    Logger2.d("ECDeviceSDK.ECLogger", "lhs setCurVersion =" + version);
    vs.put(0, Integer.valueOf(version));
  }

  public final synchronized int getCurVersion()
  {
    // The result of a missing entry depends on how StringUtils.toInt handles null.
    return StringUtils.toInt((Integer)ConfigFactory.getConfigHolder().getVersionSetting().get(Integer.valueOf(0)));
  }
}
