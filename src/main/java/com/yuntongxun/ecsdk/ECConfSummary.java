/*
 * Holds one conference summary entry: its text, start and end timestamps, conference and summary
 * ids, and the member account with its id type. It is a plain mutable bean with no serialization
 * or checks.
 */
package com.yuntongxun.ecsdk;

/**
 * Each field starts as null, or 0 for idType, and setters store values as given.
 */
public class ECConfSummary {
	/**
     * 摘要文本
     */
    private String summaryText;
    
    /**
     * 开始时间
     */
    private String startTimestamp;
    
    /**
     * 结束时间
     */
    private String endTimestamp;

    /**
     * 会议id
     */
    private String confId;
    
    /**
     * 会务摘要id
     */
    private String confSummaryId;
    
    
    /**
     * 成员账号
     */
    private String memberId;
    
    /**
     * 账号类型
     */
    private int idType;

	public String getSummaryText() {
		return summaryText;
	}

	public void setSummaryText(String summaryText) {
		this.summaryText = summaryText;
	}

	/**
	 * Timestamps are kept as strings and never parsed here, so any format the caller stores comes
	 * back unchanged.
	 */
	public String getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(String startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public String getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(String endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public String getConfId() {
		return confId;
	}

	public void setConfId(String confId) {
		this.confId = confId;
	}

	public String getConfSummaryId() {
		return confSummaryId;
	}

	public void setConfSummaryId(String confSummaryId) {
		this.confSummaryId = confSummaryId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * idType is an int with no range check, and it reads 0 until set.
	 */
	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}
}
