/*
 * A list section for local files: it is either a header holding a title string or a row wrapping
 * one FileInfo.
 */
package com.yuntongxun.plugin.skydrive.bean;

import com.yuntongxun.plugin.common.recycler.entity.SectionEntity;

public class LocalDocSection extends SectionEntity<FileInfo> {
    public LocalDocSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public LocalDocSection(FileInfo t) {
        super(t);
    }
}
