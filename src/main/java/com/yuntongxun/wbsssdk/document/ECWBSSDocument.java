/*
 * Holds one shared whiteboard document's request, room, identity, type, path, page and name
 * values, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, because a Parcel carries values by position,
 * not by name.
 */
package com.yuntongxun.wbsssdk.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:云视频白板共享文档
 */

public class ECWBSSDocument  implements Parcelable {
    /**
     * 请求ID
     */
    private int reqId;

    /**
     * 房间号
     */
    private int roomId;

    /**
     * 文档ID
     */
    private int documentId;

    /**
     * 文档总页数
     */
    private int pageCount;


    /**
     * 文档类型
     */
    private int documentType;

    /**
     * 文档路径
     */
    private String filePath;

    /**
     * 文档当前页
     */
    private int currentPage;

    /**
     * 文档名字
     */
    private String documentName;

    /**
     * Reads fields in exactly the order writeToParcel writes them: four ints, the path string, the
     * current-page int, then the name string. A new field must be added at the same position in
     * both places.
     */
    protected ECWBSSDocument(Parcel in) {
        reqId = in.readInt();
        roomId = in.readInt();
        documentId = in.readInt();
        pageCount = in.readInt();
        documentType = in.readInt();
        filePath = in.readString();
        currentPage = in.readInt();
        documentName = in.readString();
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel and to allocate typed arrays
     * when unparcelling lists.
     */
    public static final Creator<ECWBSSDocument> CREATOR = new Creator<ECWBSSDocument>() {
        @Override
        public ECWBSSDocument createFromParcel(Parcel in) {
            return new ECWBSSDocument(in);
        }

        @Override
        public ECWBSSDocument[] newArray(int size) {
            return new ECWBSSDocument[size];
        }
    };

    /**
     * Leaves every int field at zero and both strings null until the setters are called.
     */
    public ECWBSSDocument() {
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public int getReqId(int reqId) {
        return this.reqId;
    }


    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire layout. Swapping two int writes would not fail; the values
        // would silently land in the wrong fields, since every int slot looks alike.
        dest.writeInt(reqId);
        dest.writeInt(roomId);
        dest.writeInt(documentId);
        dest.writeInt(pageCount);
        dest.writeInt(documentType);
        dest.writeString(filePath);
        dest.writeInt(currentPage);
        dest.writeString(documentName);
    }
}
