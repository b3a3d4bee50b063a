/*
 * Immutable paging criteria for meeting queries: page number, page size and sort direction. They
 * are fixed at construction and never range-checked.
 */
package com.yuntongxun.ecsdk.meeting;

/**
 * 分页查询条件：页码、每页条数与排序方向。
 */
public class ECMeetingPageMatch {

	private final int page;
	private final int pageSize;
	private final boolean asc;

	public ECMeetingPageMatch(int page, int pageSize, boolean asc) {
		this.page = page;
		this.pageSize = pageSize;
		this.asc = asc;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public boolean isAsc() {
		return asc;
	}
}
