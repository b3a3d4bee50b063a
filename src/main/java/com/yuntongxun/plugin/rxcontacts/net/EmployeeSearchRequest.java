/*
 * Carries the keyword, page number and page size of EnterpriseRequestService.searchEmployee;
 * SearchPresenter builds it for each page.
 */
package com.yuntongxun.plugin.rxcontacts.net;

/** Body of the online employee search. */
public class EmployeeSearchRequest {

    private String Keyword;
    private int PageIndex;
    private int PageSize;

    public EmployeeSearchRequest(String keyword, int pageIndex, int pageSize) {
        Keyword = keyword;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }
}
