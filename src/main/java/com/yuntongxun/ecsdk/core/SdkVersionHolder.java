package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;

public final class SdkVersionHolder
{
  /**
   * Created eagerly when the class loads, so the config lookup in the constructor runs only once.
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
    VersionSetting vs = this.config.getVersionSetting();
    Logger2.d("ECDeviceSDK.ECLogger", "lhs setCurVersion =" + version);
    vs.put(0, Integer.valueOf(version));
  }

  public final synchronized int getCurVersion()
  {
    // The result of a missing entry depends on how StringUtils.toInt handles null.
    return StringUtils.toInt((Integer)this.config.getVersionSetting().get(Integer.valueOf(0)));
  }
}
