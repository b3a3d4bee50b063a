/*
 * Gathers the criteria for a conference search: member account and id type, keywords, creation
 * time range, conference type, custom app data and search scope. It is a plain mutable bean, and
 * each field is null or 0 until its setter is called.
 */
package com.yuntongxun.ecsdk;

public class ECConferenceCondition {
    /**
     * 业务账号id
     */
    private String memberId;
    
    /**
     * 账号类型
     */
    private int idType;
    
    /**
     * 会议关键字
     */
    private String keyWords;
    
    /**
     * 查询的会议开始、结束日期
     */
    private String createTimeBegin;
    private String createTimeEnd;
    
    /**
     * 查询的会议类型
     */
    private ECConferenceEnums.ECConferenceType confType;
    
    /**
     * 会议自定义属性
     */
    private String appData;
    
    /**
     * Returns appData as stored, with no parsing or defaulting.
     */
    public String getAppData() {
        return appData;
    }
    
    /**
     * Returns null until setConfType is called, since no default constant is assigned.
     */
    public ECConferenceEnums.ECConferenceType getConfType() {
        return confType;
    }
    
    /**
     * createTimeBegin and createTimeEnd bound the creation-date range as raw strings. No check
     * here keeps begin at or before end, or fixes their format.
     */
    public String getCreateTimeBegin() {
        return createTimeBegin;
    }

	public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public int getIdType() {
        return idType;
    }
    
    public String getKeyWords() {
        return keyWords;
    }

    public String getMemberId() {
        return memberId;
    }
    
    /**
     * Reads searchType, which is declared at the bottom of the class. It is null until
     * setSearchType is called.
     */
    public ECConferenceEnums.ECSearchType getSearchType() {
        return searchType;
    }
    
    public void setAppData(String appData) {
        this.appData = appData;
    }
    
    public void setConfType(ECConferenceEnums.ECConferenceType confType) {
        this.confType = confType;
    }
    
    
    public void setCreateTimeBegin(String createTimeBegin) {
        this.createTimeBegin = createTimeBegin;
    }
    
    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    /**
     * idType has no range check and reads 0 when unset.
     */
    public void setIdType(int idType) {
        this.idType = idType;
    }
    
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
    
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    public void setSearchType(ECConferenceEnums.ECSearchType searchType) {
        this.searchType = searchType;
    }
    /**
     * 查询范围类型
     */
    private ECConferenceEnums.ECSearchType searchType;
}
