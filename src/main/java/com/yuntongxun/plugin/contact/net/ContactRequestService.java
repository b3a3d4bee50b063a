/*
 * Declares the Retrofit interface behind every contact network call. Each method POSTs a request
 * object as the body and adds the current account as the UserId query parameter. It returns a Call
 * that has not started yet, so the caller must enqueue or execute it. ContactRequestUtil creates
 * the proxy from this interface and enqueues each call with a caller-supplied Callback. The
 * parameter named cookie carries that account string, and the query key is UserId whatever the
 * parameter is called.
 */
package com.yuntongxun.plugin.contact.net;

import com.yuntongxun.plugin.contact.net.model.ContactRequest;
import com.yuntongxun.plugin.contact.net.model.ContactResponse;
import com.yuntongxun.plugin.contact.net.model.SearchPerson;
import com.yuntongxun.plugin.contact.net.model.UploadContactRequest;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only the list endpoint replies with the typed ContactResponse. Delete, add, update, search and
 * upload all parse into the shared YHResponse. Search and upload take their own body types,
 * SearchPerson and UploadContactRequest, while the other four share ContactRequest.
 */
public interface ContactRequestService {

    /**
     * 查询用户信息
     *
     * @param request
     * @param cookie
     * @return
     */
    @POST("/contact/list")
    retrofit2.Call<ContactResponse> doGetAllUserInfo(@Body ContactRequest request,
                                                     @Query("UserId") String cookie);

    /**
     * 删除联系人
     *
     * @param request
     * @param cookie
     * @return
     */
    @POST("/contact/delete")
    retrofit2.Call<YHResponse> deleteContact(@Body ContactRequest request,
                                             @Query("UserId") String cookie);

    /**
     * 添加联系人
     *
     * @param request
     * @param cookie
     * @return
     */
    @POST("/contact/add")
    retrofit2.Call<YHResponse> addContact(@Body ContactRequest request,
                                          @Query("UserId") String cookie);

    /**
     * 更新联系人备注和置顶
     *
     * @param request
     * @param cookie
     * @return
     */
    @POST("/contact/update")
    retrofit2.Call<YHResponse> updateContact(@Body ContactRequest request,
                                             @Query("UserId") String cookie);

    /**
     * 根据电话或账号查询在线联系人
     *
     * @param person
     * @param cookie
     * @return
     */
    @POST("/contact/search")
    retrofit2.Call<YHResponse> searchEmployeeOnline(@Body SearchPerson person,
                                                    @Query("UserId") String cookie);

    /**
     * 批量推送本地联系人
     *
     * @param request
     * @param cookie
     * @return
     */
    @POST("/recommend/upload")
    retrofit2.Call<YHResponse> uploadLocalContact(@Body UploadContactRequest request,
                                                  @Query("UserId") String cookie);
}
