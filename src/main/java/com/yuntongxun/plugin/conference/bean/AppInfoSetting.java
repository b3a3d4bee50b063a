/*
 * Immutable description of an app entry with a name, a drawable resource id and an optional web
 * site, built through InfoBuilder. build refuses a name that TextUtil.isEmpty reports empty and a
 * photoId still at -1, which marks it as unset; webSite may stay null.
 */
package com.yuntongxun.plugin.conference.bean;

import android.support.annotation.DrawableRes;

import com.yuntongxun.plugin.common.common.utils.TextUtil;

public class AppInfoSetting {

    private String name;
    @DrawableRes
    private int photoId = -1;
    private String webSite;

    public String getName() {
        return name;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getWebSite() {
        return webSite;
    }

    /**
     * Copies the builder's fields without checks; only build validates them.
     */
    public AppInfoSetting(InfoBuilder builder) {
        this.name = builder.name;
        this.photoId = builder.photoId;
        this.webSite = builder.webSite;
    }

    public static class InfoBuilder {
        private String name;
        @DrawableRes
        private int photoId = -1;
        private String webSite;

        public InfoBuilder(String name, @DrawableRes int photoId) {
            this.name = name;
            this.photoId = photoId;
        }

        public InfoBuilder setWebSite(String webSite) {
            this.webSite = webSite;
            return this;
        }

        public AppInfoSetting build() {
            if (TextUtil.isEmpty(name)) {
                throw new IllegalArgumentException("Please Set AppInfoSetting's name");
            }
            if (photoId == -1) {
                throw new IllegalArgumentException("Please Set AppInfoSetting's photoId");
            }
            return new AppInfoSetting(this);
        }
    }
}
