/*
 * Retrofit declarations for the registration, login, password, profile, environment, feedback and
 * version endpoints. Each method POSTs its @Body object and returns a Call that has not started;
 * UserRequestUtils creates the proxy and enqueues it. The auth calls send only a Mobile body. The
 * profile, environment, feedback and version calls also send the account id as the UserId query
 * parameter.
 */
package com.yuntongxun.plugin.login.net;

import com.yuntongxun.plugin.login.net.model.FeedBackRequest;
import com.yuntongxun.plugin.login.net.model.ResetPwd;
import com.yuntongxun.plugin.login.net.model.VersionRequest;
import com.yuntongxun.plugin.login.net.model.VersionResponse;
import com.yuntongxun.plugin.okhttp.pbsbase.EnvResponse;
import com.yuntongxun.plugin.okhttp.pbsbase.Mobile;
import com.yuntongxun.plugin.okhttp.pbsbase.UserInfo;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserRequestService {

  /**
   * Each path begins with '/', so Retrofit resolves it from the root of the base URL's host and
   * drops any path the base URL has.
   */
  @POST("/auth/regist/new")
  Call<YHResponse> registMobile(@Body Mobile mobile);

  @POST("/auth/regist/complete")
  Call<YHResponse> completeRegist(@Body Mobile mobile);

  @POST("/auth/login")
  Call<YHResponse> login(@Body Mobile mobile);

  @POST("/auth/password/reset")
  Call<YHResponse> requestPasswordReset(@Body Mobile mobile);

  @POST("/auth/password/reset/do")
  Call<YHResponse> confirmPasswordReset(@Body Mobile mobile);

  @POST("/profile/password/reset")
  Call<YHResponse> resetPassword(@Body ResetPwd resetPwd, @Query("UserId") String userId);

  @POST("/profile/info/update")
  Call<YHResponse> updateProfile(@Body UserInfo userInfo, @Query("UserId") String account);

  @POST("/profile/environment/get")
  Call<EnvResponse> getEnvironment(@Body UserInfo userInfo, @Query("UserId") String account);

  @POST("/feedback/upload")
  Call<YHResponse> uploadFeedback(@Body FeedBackRequest feedback, @Query("UserId") String account);

  @POST("/version/latest")
  Call<VersionResponse> checkVersion(@Body VersionRequest request, @Query("UserId") String account);

}
