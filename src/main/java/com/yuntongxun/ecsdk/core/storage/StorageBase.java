package com.yuntongxun.ecsdk.core.storage;

/**
 * Base of the SDK's storages, each of which keeps its rows in one SqlDatabase.
 */
public abstract class StorageBase {
}
