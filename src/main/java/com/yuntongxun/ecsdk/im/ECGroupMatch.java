/*
 * Carries public-group search criteria: whether the keywords are matched against a group ID or a
 * name, the keywords, and paging values. All of these are stored and returned unchanged.
 */
package com.yuntongxun.ecsdk.im;

/**
 * 公共群组搜索条件
 */
public class ECGroupMatch {

	/** 按群组ID或群组名称搜索 */
	public enum SearchType {
		GROUPID, GROUPNAME
	}

	private SearchType searchType = SearchType.GROUPID;
	private String keywords;
	private int pageNo;
	private int pageSize;

	/**
	 * The argument replaces the GROUPID default and is stored even when null; keywords start null
	 * and both paging values start at 0.
	 */
	public ECGroupMatch(SearchType searchType) {
		this.searchType = searchType;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public String getKeywords() {
		return keywords;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
