/*
 * A value object that the browser fills and LinkManager.share reads. Only title, description and
 * link go into toShareText; menuIndex, imageUrl and content are carried but not read there.
 */
package com.yuntongxun.plugin.common.common;

/**
 * What the in-app browser shares: the share menu entry picked and the page's title, description,
 * link, image and text.
 */
public class ShareResultInfo {

    public final int menuIndex;
    public final String title;
    public final String description;
    public final String link;
    public final String imageUrl;
    public final String content;

    public ShareResultInfo(int menuIndex, String title, String description, String link, String imageUrl,
                           String content) {
        this.menuIndex = menuIndex;
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
        this.content = content;
    }

    /**
     * The text sent to another app: title, description and link, one a line, empty parts left out.
     */
    public String toShareText() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, description, link}) {
            // Blank parts are skipped and kept parts trimmed, so title " News ", a null
            // description and link "x" give "News\nx".
            if (part != null && part.trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }
}
