/*
 * Static helpers that send the account requests and register server addresses with the SDK. Each
 * request method builds its body, creates a UserRequestService through
 * BaseRequestService.createDefaultRetrofit() on that call and enqueues it. It therefore returns at
 * once, and the caller's Callback receives the outcome. Calls that carry a UserId query take it
 * from AppMgr.getAccount(), except fetchEnvironment when it is given a non-empty id. The two
 * initServers methods turn host:port strings into a ServerAddr XML document and pass it to
 * ECDevice.initServer. LoginModel.saveAccount uses the list version.
 */
package com.yuntongxun.plugin.login.net;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.login.net.model.FeedBack;
import com.yuntongxun.plugin.login.net.model.FeedBackRequest;
import com.yuntongxun.plugin.login.net.model.ResetPwd;
import com.yuntongxun.plugin.login.net.model.VersionRequest;
import com.yuntongxun.plugin.login.net.model.VersionResponse;
import com.yuntongxun.plugin.okhttp.common.BaseRequestService;
import com.yuntongxun.plugin.okhttp.pbsbase.EnvResponse;
import com.yuntongxun.plugin.okhttp.pbsbase.Mobile;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.okhttp.pbsbase.UserInfo;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.util.List;

import retrofit2.Callback;

public class UserRequestUtils {

  private static final String logTag = LogUtil.getLogUtilsTag(UserRequestUtils.class);

  /**
   * enqueue runs the request off the calling thread. The callback then gets either onResponse or
   * onFailure, the only place a result arrives.
   */
  public static void sendRegistCode(String phone, Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    service.registMobile(new Mobile(phone)).enqueue(callback);
  }

  public static void sendPasswordResetCode(String phone, Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    service.requestPasswordReset(new Mobile(phone)).enqueue(callback);
  }

  public static void completeRegist(String phone, String smsCode, boolean finishReg,
      String newPwd, Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    service.completeRegist(new Mobile(phone, smsCode, finishReg, newPwd)).enqueue(callback);
  }

  public static void login(String phone, String pwd, Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    service.login(new Mobile(phone, pwd)).enqueue(callback);
  }

  /**
   * The UserId query comes from AppMgr.getAccount(). The Profile's third argument is passed as
   * null.
   */
  public static void updateProfile(String userId, String nickName, String photoUrl,
      Integer gender, Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    UserInfo user = new UserInfo(new Profile(nickName, photoUrl, null, gender));
    service.updateProfile(user, AppMgr.getAccount()).enqueue(callback);
  }

  public static void uploadFeedback(Integer report, String content, String[] photoUrls,
      Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    // The report value, text and photo URL array are wrapped in a FeedBack, and that in turn in a
    // FeedBackRequest body.
    FeedBackRequest requestBean = new FeedBackRequest(new FeedBack(report, content, photoUrls));
    service.uploadFeedback(requestBean, AppMgr.getAccount()).enqueue(callback);
  }

  public static void checkVersion(Integer myVersion, String channel, String envHash,
      Callback<VersionResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    // The body nests the current version and channel inside a VersionRequest that also carries the
    // current env hash.
    VersionRequest.Version version = new VersionRequest.Version(myVersion, channel);
    VersionRequest request = new VersionRequest(version);
    request.setCurrentEnvHash(envHash);
    service.checkVersion(request, AppMgr.getAccount()).enqueue(callback);
  }

  public static void resetPassword(String userId, String newPwd, Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    // ResetPwd takes the new password first and the user id second.
    ResetPwd resetPwd = new ResetPwd(newPwd, userId);
    service.resetPassword(resetPwd, AppMgr.getAccount()).enqueue(callback);
  }

  public static void confirmPasswordReset(String phone, String smsCode, boolean finishReg,
      String newPwd, Callback<YHResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    // Sets the SMS code, finish flag and new password on a phone-only Mobile, rather than using
    // the four-argument constructor that completeRegist uses.
    Mobile mobile = new Mobile(phone);
    mobile.setSmsCode(smsCode);
    mobile.setFinish(finishReg);
    mobile.setNewPassword(newPwd);
    service.confirmPasswordReset(mobile).enqueue(callback);
  }

  public static void getEnvironment(Callback<EnvResponse> callback) {
    // Passes an empty id, so fetchEnvironment falls back to AppMgr.getAccount().
    fetchEnvironment("", callback);
  }

  public static void fetchEnvironment(String userId, Callback<EnvResponse> callback) {
    UserRequestService service = BaseRequestService.createDefaultRetrofit().create(UserRequestService.class);
    // The body is an empty UserInfo. Only the UserId query tells the server which account is
    // meant.
    service.getEnvironment(new UserInfo(),
        TextUtil.isEmpty(userId) ? AppMgr.getAccount() : userId).enqueue(callback);
  }


  /**
   * All three lists must be non-null, or nothing is registered. An empty list gives an empty
   * section in the XML.
   */
  public static void initServersFromLists(List<String> connector, List<String> lvs, List<String> fileServer) {
    if (null == connector || null == lvs || null == fileServer) {
      return;
    }
    try {
      // The document has Connector, LVS and FileServer sections in that order, each with one
      // server element per list entry.
      StringBuilder sb = new StringBuilder();
      sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerAddr version=\"1\">");
      sb.append("<Connector>");
      for (String connectorAddr : connector) {
        sb.append("<server>");
        sb.append("<host>");
        // Each entry must be host:port. For example, "srv:8085" gives host "srv" and port "8085",
        // and "srv:8085:x" keeps only those two parts. An entry with no colon throws at [1], so
        // initServer is skipped entirely.
        sb.append(connectorAddr.split(":")[0]);
        sb.append("</host>");
        sb.append("<port>");
        sb.append(connectorAddr.split(":")[1]);
        sb.append("</port>");
        sb.append("</server>");
      }
      sb.append("</Connector>");
      sb.append("<LVS>");
      for (String lvsAddr : lvs) {
        sb.append("<server>");
        sb.append("<host>");
        sb.append(lvsAddr.split(":")[0]);
        sb.append("</host>");
        sb.append("<port>");
        sb.append(lvsAddr.split(":")[1]);
        sb.append("</port>");
        sb.append("</server>");
      }
      sb.append("</LVS>");
      sb.append("<FileServer>");
      for (String fileServerAddr : fileServer) {
        sb.append("<server>");
        sb.append("<host>");
        sb.append(fileServerAddr.split(":")[0]);
        sb.append("</host>");
        sb.append("<port>");
        sb.append(fileServerAddr.split(":")[1]);
        sb.append("</port>");
        sb.append("</server>");
      }
      sb.append("</FileServer>");
      sb.append("</ServerAddr>");
      // The SDK gets the whole document in one call, after all three sections are built.
      ECDevice.initServer(RongXinApplicationContext.getContext(), sb.toString());
    } catch (Exception e) {
      // Errors are logged and swallowed. Callers such as saveAccount go on as if registration had
      // happened.
      LogUtil.e("Exception " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * The single-address form of the list version. If any argument is empty, it returns without
   * calling the SDK.
   */
  public static void initServersFromStrings(String connector, String lvs, String fileServer) {
    if (TextUtil.isEmpty(connector) || TextUtil.isEmpty(lvs) || TextUtil.isEmpty(fileServer)) {
      return;
    }
    try {
      // Each argument is split the same way: a missing colon throws at [1] and lands in the catch
      // below, and only the first two parts are used.
      String connectHost = connector.split(":")[0];
      String connectPort = connector.split(":")[1];
      String lvsHost = lvs.split(":")[0];
      String lvsPort = lvs.split(":")[1];
      String fileHost = fileServer.split(":")[0];
      String filePort = fileServer.split(":")[1];
      String address = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerAddr version=\"1\">" +
              "<Connector>" +
              "<server>" +
              "<host>" + connectHost + "</host>" +
              "<port>" + connectPort + "</port>" +
              "</server>" +
              "</Connector>" +
              "<LVS>" +
              "<server>" +
              "<host>" + lvsHost + "</host>" +
              "<port>" + lvsPort + "</port>" +
              "</server>" +
              "</LVS>" +
              "<FileServer>" +
              "<server>" +
              "<host>" + fileHost + "</host>" +
              "<port>" + filePort + "</port>" +
              "</server>" +
              "</FileServer>" +
              "</ServerAddr>";
      // The document has the same shape as the list version, with exactly one server per section.
      ECDevice.initServer(RongXinApplicationContext.getContext(), address);
    } catch (Exception e) {
      LogUtil.e("Exception " + e.getMessage());
      e.printStackTrace();
    }
  }


}
