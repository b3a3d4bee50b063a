/*
 * The two constructors make the two row kinds: a header with its text and a null t, or an item
 * with its t and a null header.
 */
package com.yuntongxun.plugin.common.recycler.entity;

/**
 * A row of a sectioned list: either a header (isHeader, header text) or an item holding t.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
