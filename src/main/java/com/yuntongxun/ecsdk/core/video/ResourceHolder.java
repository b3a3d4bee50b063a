package com.yuntongxun.ecsdk.core.video;

/**
 * Base for objects whose resources are released through {@link #delete()}.
 */
public abstract class ResourceHolder {
    /**
     * Releases held resources; does nothing by default.
     */
    public void delete() {
    }
}
