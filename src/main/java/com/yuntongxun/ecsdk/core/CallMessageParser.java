/*
 * Turns JSON strings from the call signalling layer into SDK value objects for media changes,
 * incoming calls and video ratio updates, and splits '$'-prefixed SIP account ids. Each JSON
 * parser returns null on null or empty input or on any JSONException. Otherwise it copies only the
 * keys that are present and leaves the rest at the object's defaults. parseVideoRatio reuses
 * parseSipAccount to strip the prefix from the sipId field.
 */
package com.yuntongxun.ecsdk.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMessageParser
{
  private static final String TAG = Logger2.getTag(CallMessageParser.class);

  public static VoipMediaChangedInfo parseMediaChangedInfo(String message)
  {
    if (StringUtils.isNullOrEmpty(message))
      return null;
    try
    {
      VoipMediaChangedInfo info = new VoipMediaChangedInfo();
      JSONObject json = new JSONObject(message);
      if (json.has("ip"))
        info.setIp(json.getString("ip"));
      if (json.has("port"))
        info.setPort(json.getInt("port"));
      // Only type 0 maps to PASSBYSERVER; any other number, such as 1 or 2, maps to P2P.
      if (json.has("type"))
        info.setMediaChangeType(json.getInt("type") == 0 ? ECVoIPCallManager.MediaChangeType.PASSBYSERVER : ECVoIPCallManager.MediaChangeType.P2P);
      // mediaType 0 gives VOICE and any other number gives VIDEO; callType in parseIncomingCall
      // follows the same rule.
      if (json.has("mediaType"))
        info.setCallType(json.getInt("mediaType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO);
      return info;
    }
    catch (JSONException e)
    {
      // Malformed JSON, or a present key whose value can't be read as the requested type, ends
      // here, and the partly filled object is dropped in favour of null.
      Logger2.printError(TAG, e, "get JSONException");
      ThrowableExtension.printStackTrace(e);
    }
    return null;
  }

  public static IncomingCallInfo parseIncomingCall(String message)
  {
    // The message is logged before the empty check, so a null message is still logged, as "null".
    Logger2.log(TAG, "dealIncomingCall message is " + message);
    if (StringUtils.isNullOrEmpty(message))
      return null;
    try
    {
      IncomingCallInfo info = new IncomingCallInfo();
      JSONObject json = new JSONObject(message);
      if (json.has("callId"))
        info.callId = json.getString("callId");
      if (json.has("caller"))
        info.caller = json.getString("caller");
      // confType is copied as the raw number, with no mapping.
      if (json.has("confType"))
        info.confType = json.getInt("confType");
      if (json.has("callType"))
        info.callType = json.getInt("callType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO;
      return info;
    }
    catch (JSONException e)
    {
      Logger2.printError(TAG, e, "get JSONException");
      ThrowableExtension.printStackTrace(e);
    }
    return null;
  }

  // An account of the form "prefix$account" keeps only the part after the first '$'.
  public static SipAccount parseSipAccount(String account)
  {
    SipAccount sipAccount = new SipAccount(account);
    // indexOf finds the first '$', so "a$b$c" gives account "b$c" with plain false, and "abc$"
    // gives an empty account.
    if ((!StringUtils.isNullOrEmpty(account)) && (account.contains("$")))
    {
      sipAccount.plain = false;
      sipAccount.account = account.substring(1 + account.indexOf("$"));
    }
    else if (StringUtils.isNonVoipAccount(account))
    {
      sipAccount.plain = false;
      sipAccount.account = account;
    }
    return sipAccount;
  }

  public static VideoRatio parseVideoRatio(String message)
  {
    if (StringUtils.isNullOrEmpty(message))
      return null;
    try
    {
      VideoRatio ratio = new VideoRatio();
      JSONObject json = new JSONObject(message);
      // Both keys set the type and isVideoMeetingType is read second, so
      // {"isVideoConference":true,"isVideoMeetingType":2} yields type 2, not 1.
      if (json.has("isVideoConference"))
        ratio.setType(json.getBoolean("isVideoConference") ? 1 : 0);
      if (json.has("isVideoMeetingType"))
        ratio.setType(json.getInt("isVideoMeetingType"));
      if (json.has("callid"))
        ratio.setCallId(json.getString("callid"));
      // Only the part after the first '$' is stored, so "x$1001" stores "1001".
      if (json.has("sipId"))
        ratio.setAccount(parseSipAccount(json.getString("sipId")).account);
      if (json.has("width"))
        ratio.setWidth(json.getInt("width"));
      if (json.has("height"))
        ratio.setHeight(json.getInt("height"));
      if (json.has("ip"))
        ratio.setIp(json.getString("ip"));
      if (json.has("port"))
        ratio.setPort(json.getInt("port"));
      return ratio;
    }
    catch (JSONException e)
    {
      Logger2.printError(TAG, e, "get JSONException");
      ThrowableExtension.printStackTrace(e);
    }
    return null;
  }

  /**
   * Filled by parseIncomingCall; keys missing from the JSON leave callId, caller and callType null
   * and confType 0.
   */
  public static final class IncomingCallInfo
  {
    public String callId;
    public ECVoIPCallManager.CallType callType;
    public String caller;
    public int confType;
  }

  /**
   * Result of parseSipAccount: plain stays true unless the input held a '$' or passed the non-VoIP
   * account check.
   */
  public static final class SipAccount
  {
    public String account;
    public boolean plain = true;

    public SipAccount(String account)
    {
      this.account = account;
      this.plain = true;
    }
  }
}
