package com.yuntongxun.ecsdk.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON event strings from the call layer into model objects. Every parser returns null on
 * null, empty or malformed input, and fields missing from the JSON are left at their defaults.
 */
public class CallMessageParser
{
  private static final String TAG = Logger2.getTag(CallMessageParser.class);

  public static VoipMediaChangedInfo parseMediaChangedInfo(String paramString)
  {
    if (StringUtils.isNullOrEmpty(paramString))
      return null;
    try
    {
      VoipMediaChangedInfo localVoipMediaChangedInfo = new VoipMediaChangedInfo();
      JSONObject localJSONObject = new JSONObject(paramString);
      if (localJSONObject.has("ip"))
        localVoipMediaChangedInfo.setIp(localJSONObject.getString("ip"));
      if (localJSONObject.has("port"))
        localVoipMediaChangedInfo.setPort(localJSONObject.getInt("port"));
      if (localJSONObject.has("type"))
        localVoipMediaChangedInfo.setMediaChangeType(localJSONObject.getInt("type") == 0 ? ECVoIPCallManager.MediaChangeType.PASSBYSERVER : ECVoIPCallManager.MediaChangeType.P2P);
      if (localJSONObject.has("mediaType"))
        localVoipMediaChangedInfo.setCallType(localJSONObject.getInt("mediaType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO);
      return localVoipMediaChangedInfo;
    }
    catch (JSONException localJSONException)
    {
      Logger2.printError(TAG, localJSONException, "get JSONException");
      ThrowableExtension.printStackTrace(localJSONException);
    }
    return null;
  }

  public static IncomingCallInfo parseIncomingCall(String paramString)
  {
    Logger2.log(TAG, "dealIncomingCall message is " + paramString);
    if (StringUtils.isNullOrEmpty(paramString))
      return null;
    try
    {
      IncomingCallInfo localIncomingCallInfo = new IncomingCallInfo();
      JSONObject localJSONObject = new JSONObject(paramString);
      if (localJSONObject.has("callId"))
        localIncomingCallInfo.callId = localJSONObject.getString("callId");
      if (localJSONObject.has("caller"))
        localIncomingCallInfo.caller = localJSONObject.getString("caller");
      if (localJSONObject.has("confType"))
        localIncomingCallInfo.confType = localJSONObject.getInt("confType");
      if (localJSONObject.has("callType"))
        localIncomingCallInfo.callType = localJSONObject.getInt("callType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO;
      return localIncomingCallInfo;
    }
    catch (JSONException localJSONException)
    {
      Logger2.printError(TAG, localJSONException, "get JSONException");
      ThrowableExtension.printStackTrace(localJSONException);
    }
    return null;
  }

  // An account of the form "prefix$account" keeps only the part after the first '$'.
  public static SipAccount parseSipAccount(String paramString)
  {
    SipAccount localSipAccount = new SipAccount(paramString);
    // For example, "abc$1001" yields account "1001". Only the first '$' splits the string, so
    // "a$b$c" yields "b$c".
    if ((!StringUtils.isNullOrEmpty(paramString)) && (paramString.contains("$")))
    {
      localSipAccount.plain = false;
      localSipAccount.account = paramString.substring(1 + paramString.indexOf("$"));
    }
    else if (StringUtils.isNonVoipAccount(paramString))
    {
      localSipAccount.plain = false;
      localSipAccount.account = paramString;
    }
    return localSipAccount;
  }

  public static VideoRatio parseVideoRatio(String paramString)
  {
    if (StringUtils.isNullOrEmpty(paramString))
      return null;
    try
    {
      VideoRatio localVideoRatio = new VideoRatio();
      JSONObject localJSONObject = new JSONObject(paramString);
      if (localJSONObject.has("isVideoConference"))
        localVideoRatio.setType(localJSONObject.getBoolean("isVideoConference") ? 1 : 0);
      // When both keys are present, isVideoMeetingType is read second and overwrites the type set
      // from isVideoConference.
      if (localJSONObject.has("isVideoMeetingType"))
        localVideoRatio.setType(localJSONObject.getInt("isVideoMeetingType"));
      if (localJSONObject.has("callid"))
        localVideoRatio.setCallId(localJSONObject.getString("callid"));
      if (localJSONObject.has("sipId"))
        localVideoRatio.setAccount(parseSipAccount(localJSONObject.getString("sipId")).account);
      if (localJSONObject.has("width"))
        localVideoRatio.setWidth(localJSONObject.getInt("width"));
      if (localJSONObject.has("height"))
        localVideoRatio.setHeight(localJSONObject.getInt("height"));
      if (localJSONObject.has("ip"))
        localVideoRatio.setIp(localJSONObject.getString("ip"));
      if (localJSONObject.has("port"))
        localVideoRatio.setPort(localJSONObject.getInt("port"));
      return localVideoRatio;
    }
    catch (JSONException localJSONException)
    {
      Logger2.printError(TAG, localJSONException, "get JSONException");
      ThrowableExtension.printStackTrace(localJSONException);
    }
    return null;
  }

  public static final class IncomingCallInfo
  {
    public String callId;
    public ECVoIPCallManager.CallType callType;
    public String caller;
    public int confType;
  }

  public static final class SipAccount
  {
    public String account;
    public boolean plain = true;

    public SipAccount(String paramString)
    {
      this.account = paramString;
      // This repeats the field initialiser, so every account starts as plain until parseSipAccount
      // decides otherwise.
      this.plain = true;
    }
  }
}
