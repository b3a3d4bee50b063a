package com.yuntongxun.ecsdk.core.video;

/**
 * A renderer that draws one call party's video; the call keeps one per account.
 */
public interface VideoRenderer {
}
