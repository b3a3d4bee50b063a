/*
 * Controls live streams by forwarding each call to a LiveStreamService. A RemoteException becomes
 * a log line plus a default result: -1 from the int calls and 0 from createLiveStream.
 * Construction registers a LiveStreamServiceCallback, which reads the package-private listener to
 * report network status. release unregisters that callback and clears service and listener.
 * setLiveStream registers a display view with the VoIP call manager under a random key and sends
 * only that key to the service. Rotation enums are turned into integer degrees before they reach
 * the service.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.OnLiveStreamListener;
import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.LiveStreamCallBack;
import com.yuntongxun.ecsdk.core.service.LiveStreamService;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.Random;

public class LiveStreamManagerImpl implements ECLiveStreamManager
{
  /**
   * Package-visible so that LiveStreamServiceCallback logs under the same tag.
   */
  static final String TAG = Logger2.getTag(LiveStreamManagerImpl.class);
  /**
   * A single callback instance is kept for the manager's lifetime, so release can unregister the
   * same object that was registered.
   */
  private final LiveStreamCallBack serviceCallback = new LiveStreamServiceCallback(this);
  private LiveStreamService service;
  /**
   * Taken from the core's VoIP call manager and used only by setLiveStream to attach display
   * views.
   */
  private VoIPCallImpl callService;
  /**
   * LiveStreamServiceCallback reads this on every status event. While it is null, events are
   * logged as errors and dropped.
   */
  OnLiveStreamListener listener;

  public LiveStreamManagerImpl(ECSdkCore core, LiveStreamService liveStreamService)
  {
    try
    {
      this.service = liveStreamService;

      // The cast throws ClassCastException if the core returns a VoIP manager of another
      // implementation.
      this.callService = ((VoIPCallImpl)core.getVoIPCallManager());

      // A RemoteException here is only logged, so construction still completes, but without the
      // registration status events do not arrive.
      this.service.registerCallback(this.serviceCallback);

      if (this.service == null) {
        throw new IllegalArgumentException("ILiveStreamService null");
      }
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on init LiveStreamController");
    }
  }

  /**
   * Converts the rotation enum to 0, 90, 180 or 270 degrees. Any other value, including null, ends
   * up as 0; for example, ECLiveFrameDegree_270 gives 270.
   */
  private static int toDegreeValue(ECLiveStreamManager.ECLiveStreamDegree degree)
  {
    int degreeValue = 0;
    if (degree != ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_0)
    {
      if (degree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_90)
      {
        degreeValue = 90;
      }
      else if (degree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_180)
      {
        degreeValue = 180;
      }
      else if (degree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_270)
      {
        degreeValue = 270;
      }
    }

    return degreeValue;
  }

  // Maps the service's network status value to the public status code.
  static ECLiveStreamManager.ECLiveStreamStatusCode toStatusCode(int status)
  {
    // Because the code starts at Disconnected, status values outside 0 to 8, such as 9 or -1, also
    // report Disconnected. For example, 4 maps to PushSuccess and 7 to PlayFailed.
    ECLiveStreamManager.ECLiveStreamStatusCode code = ECLiveStreamManager.ECLiveStreamStatusCode.Disconnected;
    switch (status)
    {
    case 0:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.Connecting;
      break;
    case 1:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.ConnectSuccess;
      break;
    case 2:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.ConnectFailed;
      break;
    case 3:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.TimeOut;
      break;
    case 4:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.PushSuccess;
      break;
    case 5:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.PushFailed;
      break;
    case 6:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.PlaySuccess;
      break;
    case 7:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.PlayFailed;
      break;
    case 8:
      code = ECLiveStreamManager.ECLiveStreamStatusCode.Disconnected;
      break;
    default:
      break;
    }
    return code;
  }

  /**
   * The guard on service makes a second call do nothing. The fields are cleared only after
   * unregisterCallback returns; if it throws, service and listener stay set.
   */
  public final void release()
  {
    if (this.service != null)
      try
      {
        this.service.unregisterCallback(this.serviceCallback);
        this.service = null;
        this.listener = null;
      }
      catch (RemoteException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
  }

  public long createLiveStream()
  {
    // This 0 is what the caller gets back when the remote call throws.
    long liveStreamId = 0L;
    try
    {
      Logger2.i(TAG, "createLiveStream ");
      liveStreamId = this.service.createLiveStream();
    }
    catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on createLiveStream");
    }

    return liveStreamId;
  }

  public int playLiveStream(long liveStreamId, String url)
  {
    // Stays -1 if the remote call throws; otherwise the service's return value is passed back
    // unchanged. The other int-returning calls here follow the same pattern.
    int result = -1;
    try {
      Logger2.d(TAG, "playLiveStream liveStreamID " + liveStreamId + " url " + url);
      // Playback calls playLiveStream on the service.
      result = this.service.playLiveStream(liveStreamId, url);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on playLiveStream");
    }
    return result;
  }

  public int pushLiveStream(long liveStreamId, String url)
  {
    int result = -1;
    try {
      Logger2.d(TAG, "pushLiveStream liveStreamID " + liveStreamId + " url " + url);
      // Pushing calls pushLiveStream on the service.
      result = this.service.pushLiveStream(liveStreamId, url);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on pushLiveStream");
    }
    return result;
  }

  public int releaseLiveStream(long liveStreamId)
  {
    int result = -1;
    try {
      Logger2.d(TAG, "releaseLiveStream liveStreamID " + liveStreamId);
      result = this.service.releaseLiveStream(liveStreamId);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on releaseLiveStream");
    }
    return result;
  }

  public int setLiveStream(long liveStreamId, ECOpenGlView view)
  {
    int result = -1;
    try {
      // Builds a 9-character key in which each character is drawn independently from 36 lowercase
      // letters and digits, giving 36^9, about 1.0e14, possible keys.
      Random random = new Random();
      StringBuffer buffer = new StringBuffer();
      for (int k = 0; k < 9; k++) {
        buffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz0123456789".length())));
      }
      String viewKey = buffer.toString();
      Logger2.i(TAG, "setLiveStream string " + viewKey);
      Logger2.d(TAG, "setLiveStream liveStreamID " + liveStreamId + " view " + view);
      // The view is attached before publishing. If setLiveStream throws, the view stays attached.
      this.callService.setDisplayView(viewKey, view);
      // The service receives the key rather than the view, so the key is what links the stream to
      // the view registered with callService.
      result = this.service.setLiveStream(liveStreamId, viewKey);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on setLiveStream");
    }
    return result;
  }

  public int setLiveStreamConfig(long liveStreamId, int cameraIndex, int fps, boolean autoBitrate, int resolution)
  {
    // This overload fixes the frame rotation at 0 degrees.
    return setLiveStreamConfig(liveStreamId, cameraIndex, fps, autoBitrate, resolution, ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_0);
  }

  public int setLiveStreamConfig(long liveStreamId, int cameraIndex, int fps, boolean autoBitrate, int resolution, ECLiveStreamManager.ECLiveStreamDegree degree)
  {
    int result = -1;
    try {
      // The rotation is converted first, so a null degree reaches the service as 0.
      int degreeValue = toDegreeValue(degree);
      Logger2.d(TAG, "setLiveStreamConfig liveStreamID " + liveStreamId + " cameraIndex " + cameraIndex + " fps " + fps + " autoBitrate " + autoBitrate + " resolution " + resolution + " frmaeDegree " + degreeValue);
      result = this.service.setLiveStreamConfig(liveStreamId, cameraIndex, fps, autoBitrate, resolution, degreeValue);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on setLiveStreamConfig");
    }
    return result;
  }

  public int setLiveVideoFrameDegree(long liveStreamId, ECLiveStreamManager.ECLiveStreamDegree degree)
  {
    int result = -1;
    try {
      int degreeValue = toDegreeValue(degree);
      Logger2.d(TAG, "setLiveVideoFrameDegree liveStreamID " + liveStreamId + " degree " + degreeValue);
      // Uses the same conversion as setLiveStreamConfig; for example, ECLiveFrameDegree_90 reaches
      // the service as 90.
      result = this.service.setLiveVideoFrameDegree(liveStreamId, degreeValue);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on setLiveVideoFrameDegree");
    }
    return result;
  }

  public void setOnLiveStreamListener(OnLiveStreamListener listener)
  {
    // Replaces any earlier listener. Passing null makes status events be logged and dropped
    // instead of delivered.
    this.listener = listener;
  }

  public int stopLiveStream(long liveStreamId)
  {
    int result = -1;
    try {
      Logger2.d(TAG, "stopLiveStream liveStreamID " + liveStreamId);
      // Stopping calls stopLiveStream on the service.
      result = this.service.stopLiveStream(liveStreamId);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on stopLiveStream");
    }
    return result;
  }

  public int switchLiveStreamCamera(long liveStreamId, int cameraIndex)
  {
    int result = -1;
    try {
      Logger2.d(TAG, "switchLiveStreamCamera liveStreamID " + liveStreamId + " cameraIndex " + cameraIndex);
      // The camera index is passed through as given; its meaning is decided by the service.
      result = this.service.switchLiveStreamCamera(liveStreamId, cameraIndex);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on switchLiveStreamCamera");
    }
    return result;
  }
}
