/*
 * Mirrors the JSON of the drive and conference-file calls, serving both as the request body sent
 * and as the reply read back. The top-level fields have only getters, so they are filled from
 * outside, by field name. DiskInfo reports space, and each FileInfos is one listed file. FileInfos
 * can also travel between screens as a Parcel, carrying server fields and client-only fields in
 * one object.
 */
package com.yuntongxun.downmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.plugin.okhttp.pbsbase.YHBaseResponse;

import java.util.List;

/**
 * Request body and reply of the /disk/* and /conf/file/* calls (the fields are named as the server
 * sends them; StatusCode and StatusMsg come from YHBaseResponse); the same reply as plugin.conference.request.ConfResponse, plus the drive's FileInfos
 * and DiskInfo. Success is StatusCode "000000".
 */
public class SkyDrive extends YHBaseResponse {
    /**
     * PartialUrl and ShareUrl are single strings from the reply. No field has an initializer, so a
     * getter returns null until something fills it.
     */
    private String PartialUrl;
    private String ShareUrl;
    private List<String> SuccessFilePubIds;
    /**
     * The field shares its type's name; field names and type names are separate in Java, so
     * List<FileInfos> still means the nested class.
     */
    private List<FileInfos> FileInfos;
    private List<ConfFileInfosBean> ConfFileInfos;
    /**
     * Same pattern: the type DiskInfo resolves to the nested class, while the field DiskInfo holds
     * the instance.
     */
    private DiskInfo DiskInfo;

    public String getPartialUrl() {
        return PartialUrl;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    /**
     * May be null when nothing filled it; callers should check before iterating.
     */
    public List<String> getSuccessFilePubIds() {
        return SuccessFilePubIds;
    }

    public List<FileInfos> getFileInfos() {
        return FileInfos;
    }

    public List<ConfFileInfosBean> getConfFileInfos() {
        return ConfFileInfos;
    }

    public DiskInfo getDiskInfo() {
        return DiskInfo;
    }

    /** One file of a conference's document library; the same fields as the conference part's bean. */
    public static class ConfFileInfosBean extends com.yuntongxun.plugin.conference.bean.ConfFileInfosBean {
        /**
         * It adds no fields and only passes the Parcel through, so it reads exactly the layout its
         * parent writes.
         */
        protected ConfFileInfosBean(Parcel in) {
            super(in);
        }
    }

    /** Used and total bytes of the user's drive. */
    public static class DiskInfo {
        /**
         * Boxed, so a value the reply leaves out stays null rather than 0; unboxing it without a
         * check throws.
         */
        private Long UsedSize;
        private Long TotalSize;

        public Long getUsedSize() {
            return UsedSize;
        }

        public Long getTotalSize() {
            return TotalSize;
        }
    }

    /**
     * One file in the drive. Name arrives URL-encoded. Path, Date, check and radio are set by the
     * client (a local path for an upload just made, the list's date header and the selection marks).
     */
    public static class FileInfos implements Parcelable {
        private String FilePubId;
        private String Name;
        /**
         * Size is bytes as a primitive long, so it is 0 when not set. Category is an int whose
         * values are not defined here.
         */
        private long Size;
        private String ShareUrl;
        private int Category;
        private String CreatedAt;
        private String UserId;
        private String Path;
        private String Date;
        private boolean check;
        private boolean radio;

        public FileInfos() {
        }

        public String getFilePubId() { return FilePubId; }
        public void setFilePubId(String filePubId) { FilePubId = filePubId; }
        public String getName() { return Name; }
        public void setName(String name) { Name = name; }
        public long getSize() { return Size; }
        public void setSize(long size) { Size = size; }
        /**
         * ShareUrl has no setter; it is set only from the reply or a Parcel.
         */
        public String getShareUrl() { return ShareUrl; }
        public int getCategory() { return Category; }
        public void setCategory(int category) { Category = category; }
        public String getCreatedAt() { return CreatedAt; }
        public void setCreatedAt(String createdAt) { CreatedAt = createdAt; }
        public String getUserId() { return UserId; }
        public void setUserId(String userId) { UserId = userId; }
        public String getPath() { return Path; }
        public void setPath(String path) { Path = path; }
        public String getDate() { return Date; }
        public void setDate(String date) { Date = date; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
        /**
         * isRadioSelect and setRadioSelect work on the field radio.
         */
        public boolean isRadioSelect() { return radio; }
        public void setRadioSelect(boolean radio) { this.radio = radio; }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A new field must go at
         * the same place in both methods, or every later field is read from the wrong bytes.
         */
        protected FileInfos(Parcel in) {
            FilePubId = in.readString();
            Name = in.readString();
            Size = in.readLong();
            ShareUrl = in.readString();
            Category = in.readInt();
            CreatedAt = in.readString();
            UserId = in.readString();
            Path = in.readString();
            Date = in.readString();
            // Each boolean takes one byte; any nonzero value reads as true.
            check = in.readByte() != 0;
            radio = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(FilePubId);
            dest.writeString(Name);
            dest.writeLong(Size);
            dest.writeString(ShareUrl);
            dest.writeInt(Category);
            dest.writeString(CreatedAt);
            dest.writeString(UserId);
            dest.writeString(Path);
            dest.writeString(Date);
            // Booleans are written as 1 or 0, which the nonzero test in the constructor turns back
            // into true or false.
            dest.writeByte((byte) (check ? 1 : 0));
            dest.writeByte((byte) (radio ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FileInfos> CREATOR = new Creator<FileInfos>() {
            @Override
            public FileInfos createFromParcel(Parcel in) {
                return new FileInfos(in);
            }

            @Override
            public FileInfos[] newArray(int size) {
                return new FileInfos[size];
            }
        };
    }
}
