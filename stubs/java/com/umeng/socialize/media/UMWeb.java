/* Stand-in for UMeng share's web-link media (no registry serves UMeng share): a link with its title,
 * thumbnail and description. */
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;
    public String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
