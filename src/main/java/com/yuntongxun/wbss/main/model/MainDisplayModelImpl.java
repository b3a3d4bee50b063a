/*
 * Holds no fields of its own. Every getter and setter forwards to the room object held by the
 * WbssManagerUtil singleton, so all instances share one room state. loadDocumentsFromJson rebuilds
 * the room's document list from the join-room JSON and sets the current document id, page and
 * total pages along the way. addDocument appends a single document only when containsDocument does
 * not already report it.
 */
package com.yuntongxun.wbss.main.model;

import android.util.Log;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainDisplayModelImpl implements MainDisplayModel {

    @Override
    public int getRoomId() {
        return WbssManagerUtil.getInstance().room.getRoomId();
    }

    @Override
    public void setRoomId(int roomId) {
        WbssManagerUtil.getInstance().room.setRoomId(roomId);
    }

    @Override
    public void setCurrentDocTotalPage(int totalPage) {
        WbssManagerUtil.getInstance().room.setCurrentDocTotalPage(totalPage);
    }

    @Override
    public void setCurrentDocPage(int curPage) {
        WbssManagerUtil.getInstance().room.setCurrentDocPage(curPage);
    }

    @Override
    public void setCurrentDocId(int docId) {
        WbssManagerUtil.getInstance().room.setCurrentDocId(docId);
    }

    @Override
    public int getCurrentDocTotalPage() {
        return WbssManagerUtil.getInstance().room.getCurrentDocTotalPage();
    }

    /**
     * 当前文档的页码
     */
    public int getCurrentDocPageIndex() {
        return WbssManagerUtil.getInstance().room.getCurrentDocPageIndex();
    }

    @Override
    public void loadDocumentsFromJson(String json) {

        LogUtil.e("json is ----------" , json);

        //解析房间数据：当前文档、当前页和文档列表
        try {
            // curDocid and curPage are read as strings and parsed with Integer.parseInt, so they
            // must hold decimal digits, for example "3".
            JSONObject obj = (JSONObject) new JSONTokener(json).nextValue();
            int curDocid = Integer.parseInt(obj.getString("curDocid"));
            int curPage = Integer.parseInt(obj.getString("curPage"));
            WbssManagerUtil.getInstance().room.setCurrentDocPage(curPage);
            WbssManagerUtil.getInstance().room.setCurrentDocId(curDocid);

            // 1.按array取出对象
            JSONArray arr = obj.getJSONArray("docs");

            // The list is cleared before the array is walked, so a JSONException part-way through
            // leaves it holding only the documents added so far.
            WbssManagerUtil.getInstance().room.getDocumentList().clear();

            // 2.取出数组中的每一个值
            for (int i = 0; i < arr.length(); i++) {
                ECWBSSDocument document = new ECWBSSDocument();
                JSONObject object = arr.getJSONObject(i);
                // 3.按照key取值
                if(!object.isNull("id")){
                    int docId = object.getInt("id");
                    // Entries with id 0 are skipped before their name or page count is read.
                    if(docId == 0){
                        continue;
                    }

                    document.setDocumentId(docId);
                    // Only the entry that matches curDocid sets the room's total page count.
                    // optInt gives 0 when pages is absent; for example {"id":5,"pages":12} with
                    // curDocid 5 gives 12.
                    if( document.getDocumentId() == curDocid){

                        int totalPages = object.optInt("pages");
                        //获取当前总页数
                        WbssManagerUtil.getInstance().room.setCurrentDocTotalPage(totalPages);
                    }
                }

                //标题名称
                if(!object.isNull("filename")){
                    String fileName = object.getString("filename");
                    document.setDocumentName(fileName);
                }

                if(!object.isNull("pages")){
                    int pages = object.getInt("pages");
                    document.setPageCount(pages);
                }

                //文档id不为零 并且（没有在内存中存储）
                if(document.getDocumentId() != 0 && !WbssManagerUtil.getInstance().containsDocument(document)) {
                    WbssManagerUtil.getInstance().room.getDocumentList().add(document);
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first JSONException, and the page and id values already set on
            // the room stay as they are.
            Log.d("DEMO", "error json parse");
        }
    }



    @Override
    public void addDocument(ECWBSSDocument document) {
        // Goes through the same containsDocument check as the JSON path, so a document already
        // listed is not added again.
        if(!WbssManagerUtil.getInstance().containsDocument(document)) {
            WbssManagerUtil.room.getDocumentList().add(document);
        }
    }

    @Override
    public void clearDocuments() {
    }
}
