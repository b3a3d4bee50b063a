/*
 * Supplies create statements that SqlDatabase's constructor runs in array order.
 */
package com.yuntongxun.ecsdk.core.db;

/**
 * Gives the statements that create one storage's tables; each runs when a database opens, so
 * they use IF NOT EXISTS.
 */
public interface SchemaProvider {

    String[] getCreateSqls();
}
