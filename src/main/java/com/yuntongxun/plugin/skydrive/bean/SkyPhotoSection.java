/*
 * A list section for cloud-drive files: it is either a date header or a row wrapping one
 * SkyDrive.FileInfos entry.
 */
package com.yuntongxun.plugin.skydrive.bean;

import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.recycler.entity.SectionEntity;

public class SkyPhotoSection extends SectionEntity<SkyDrive.FileInfos> {
    public SkyPhotoSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SkyPhotoSection(SkyDrive.FileInfos t) {
        super(t);
    }
}
