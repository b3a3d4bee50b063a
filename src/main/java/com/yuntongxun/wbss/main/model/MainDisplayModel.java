/*
 * Contract for the room state that the presenter reads and writes: the room id, the current
 * document's id, page index and total pages, and the room's document list, which can be filled
 * from JSON or one document at a time.
 */
package com.yuntongxun.wbss.main.model;

import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

public interface MainDisplayModel {
    public int getRoomId();
    public void setRoomId(int roomId);

    public void addDocument(ECWBSSDocument document);
    public void loadDocumentsFromJson(String json);

    public int getCurrentDocTotalPage();
    public void setCurrentDocTotalPage(int totalPage);

    public int getCurrentDocPageIndex();
    public void setCurrentDocPage(final int curPage);

    public void clearDocuments();

    public void setCurrentDocId(int docId);
}
