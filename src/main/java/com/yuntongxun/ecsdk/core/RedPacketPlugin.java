/*
 * Initializes an optional red packet library by reflection when the handler runs, so this code
 * compiles and runs without that library. handle ignores its string argument. It looks up the
 * library's singleton through a static getInstance, then calls initContext with the handler's
 * context and a fixed authentication method name. Any failure, including a missing class, is
 * logged at debug level and swallowed.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger2;

import java.lang.reflect.Method;

public class RedPacketPlugin extends ContextHandler
{
  private static final String TAG = Logger2.createTag(RedPacketPlugin.class);

  protected RedPacketPlugin(Context context)
  {
    super(context);
  }

  @Override
  protected final void handle(String arg)
  {
    try
    {
      Logger2.d(TAG, "begin init redpackplugin");

      Class redPacxkClass = Class.forName("com.yunzhanghu.redpacketsdk.RedPacket");
      Method getInstance = redPacxkClass.getMethod("getInstance", new Class[0]);
      // getInstance is invoked with a null target, which works only for a static method.
      Object instance = getInstance.invoke(null, new Object[0]);
      Method initContext = redPacxkClass.getMethod("initContext", new Class[] { Context.class, String.class });
      initContext.setAccessible(true);

      initContext.invoke(instance, new Object[] { this.context, "AUTH_METHOD_YTX" });
      Logger2.d(TAG, "init redpacket success");
    }
    catch (Exception e)
    {
      Logger2.d(TAG, "init redpacketplugin found a exception" + e.getLocalizedMessage());
    }
  }
}
