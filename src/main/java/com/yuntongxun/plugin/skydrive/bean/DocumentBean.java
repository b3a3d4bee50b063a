/*
 * A serializable holder for one document's display name, URL, id, MIME type, size in bytes and
 * modification time, with a getter and setter for each of these values.
 */
package com.yuntongxun.plugin.skydrive.bean;

import java.io.Serializable;

public class DocumentBean implements Serializable {

    String displayName;
    String url;
    int id;
    String mimeType;
    long size;
    long modified_date;

    /**
     * An extra type flag that neither constructor sets, so it stays 0 until setTYPE is called, and
     * toString leaves it out.
     */
    int TYPE;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Fills every field except TYPE; the modifiedDate argument is stored in modified_date.
     */
    public DocumentBean(String displayName, String url, int id, String mimeType, long size, long modifiedDate) {
        this.displayName = displayName;
        this.url = url;
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.modified_date = modifiedDate;
    }
    /**
     * Leaves the strings null and the numbers at 0, for callers that fill the fields through the
     * setters.
     */
    public DocumentBean(){}

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getModified_date() {
        return modified_date;
    }

    public void setModified_date(long modified_date) {
        this.modified_date = modified_date;
    }


    @Override
    public String toString() {
        // Lists the six constructor fields in the order they are declared; TYPE is not included.
        return "DocumentBean{" +
                "displayName='" + displayName + '\'' +
                ", url='" + url + '\'' +
                ", id=" + id +
                ", mimeType='" + mimeType + '\'' +
                ", size=" + size +
                ", modified_date=" + modified_date +
                '}';
    }
}
