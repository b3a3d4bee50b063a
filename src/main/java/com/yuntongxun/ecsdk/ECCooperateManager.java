package com.yuntongxun.ecsdk;

/**
 * 协同管理。
 */
public interface ECCooperateManager {
}
