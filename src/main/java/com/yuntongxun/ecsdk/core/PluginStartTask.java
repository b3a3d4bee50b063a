/*
 * Runnable that, when run, hands the string it was built with to a ContextHandler's handle method.
 */
package com.yuntongxun.ecsdk.core;

public final class PluginStartTask
  implements Runnable
{
  private String arg;
  private ContextHandler plugin;

  protected PluginStartTask(ContextHandler plugin, String arg)
  {
    this.arg = arg;
    this.plugin = plugin;
  }

  @Override
  public final void run()
  {
    // A null plugin makes run do nothing, so the task can be posted without first checking it.
    if (this.plugin != null)
      this.plugin.handle(this.arg);
  }
}
