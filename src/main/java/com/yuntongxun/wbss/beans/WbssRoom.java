/*
 * Mutable state of the current room, shared by every screen through the static
 * WbssManagerUtil.room. Setters store values unchecked. The document list is a single final list
 * that callers change in place.
 */
package com.yuntongxun.wbss.beans;

import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard room the app is in: its id, the current document and page, and the documents
 * uploaded to it.
 */
public class WbssRoom {
    private int roomId;
    private int currentDocId;
    /**
     * Zero-based or one-based is up to the callers. It is read back through
     * getCurrentDocPageIndex, whose name differs from the setter's.
     */
    private int currentDocPage;
    private int currentDocTotalPage;
    /**
     * Never replaced, and returned as is by getDocumentList, so additions and removals by callers
     * land here. WbssManagerUtil.containsDocument scans this list by document id.
     */
    private final List<ECWBSSDocument> documentList = new ArrayList<>();

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getCurrentDocId() {
        return currentDocId;
    }

    public void setCurrentDocId(int currentDocId) {
        this.currentDocId = currentDocId;
    }

    public int getCurrentDocPageIndex() {
        return currentDocPage;
    }

    public void setCurrentDocPage(int currentDocPage) {
        this.currentDocPage = currentDocPage;
    }

    public int getCurrentDocTotalPage() {
        return currentDocTotalPage;
    }

    public void setCurrentDocTotalPage(int currentDocTotalPage) {
        this.currentDocTotalPage = currentDocTotalPage;
    }

    public List<ECWBSSDocument> getDocumentList() {
        return documentList;
    }
}
