/*
 * Retrofit interface for the two directory calls. Both POST a request body, pass the account as
 * the UserId query parameter and return an EnterpriseResponse.
 */
package com.yuntongxun.plugin.rxcontacts.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The enterprise directory on the app server: departments and employees changed after AfterTime,
 * or all of them when it is left out. Rows with Status 0 have been removed.
 */
public interface EnterpriseRequestService {

    /**
     * The paths begin with a slash, so Retrofit resolves them against the host root of the base
     * URL rather than the base URL's path.
     */
    @POST("/contact/enterprise")
    Call<EnterpriseResponse> downloadEnterprise(@Body EnterpriseRequest request, @Query("UserId") String userId);

    /** Employees whose name, mobile or spelling holds Keyword, one page (PageIndex from 1) at a time. */
    @POST("/contact/enterprise/search")
    Call<EnterpriseResponse> searchEmployee(@Body EmployeeSearchRequest request, @Query("UserId") String userId);
}
