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
  static final String TAG = Logger2.getTag(LiveStreamManagerImpl.class);
  private final LiveStreamCallBack serviceCallback = new LiveStreamServiceCallback(this);
  private LiveStreamService service;
  private VoIPCallImpl callService;
  OnLiveStreamListener listener;

  public LiveStreamManagerImpl(ECSdkCore core, LiveStreamService liveStreamService)
  {
    // A RemoteException during registration is only logged. The manager is still built, possibly
    // without its callback registered.
    try
    {
      this.service = liveStreamService;

      this.callService = ((VoIPCallImpl)core.getVoIPCallManager());

      // Registration runs before the null check. A null service fails here with a
      // NullPointerException, not the IllegalArgumentException below.
      this.service.registerCallback(this.serviceCallback);

      if (this.service == null) {
        throw new IllegalArgumentException("ILiveStreamService null");
      }
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on init LiveStreamController");
    }
  }

  /**
   * Turns the enum into degrees: 0, 90, 180 or 270. A null or unmatched value falls back to 0.
   */
  private static int toDegreeValue(ECLiveStreamManager.ECLiveStreamDegree degree)
  {
    int i = 0;
    if (degree != ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_0)
    {
      if (degree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_90)
      {
        i = 90;
      }
      else if (degree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_180)
      {
        i = 180;
      }
      else if (degree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_270)
      {
        i = 270;
      }
    }

    return i;
  }

  // Maps the service's network status value to the public status code.
  static ECLiveStreamManager.ECLiveStreamStatusCode toStatusCode(int status)
  {
    // Disconnected is the default. Any status outside 0 to 8 maps to it, as 8 also does.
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
   * The service and listener are cleared only if unregistering succeeds. On RemoteException both
   * stay set.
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

  /**
   * The returned id is the service's server time. It is 0 when the remote call fails.
   */
  public long createLiveStream()
  {
    long l = 0L;
    try
    {
      Logger2.i(TAG, "createLiveStream ");
      l = this.service.getServerTime();
    }
    catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on createLiveStream");
    }

    return l;
  }

  public int playLiveStream(long liveStreamId, String url)
  {
    // Each wrapper returns -1 if the remote call throws. Otherwise it returns the service result
    // unchanged.
    int i = -1;
    try {
      Logger2.d(TAG, "playLiveStream liveStreamID " + liveStreamId + " url " + url);
      // Playback calls unpublishStream on the service, so keep this mapping as it stands.
      i = this.service.unpublishStream(liveStreamId, url);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on playLiveStream");
    }
    return i;
  }

  public int pushLiveStream(long liveStreamId, String url)
  {
    int i = -1;
    try {
      Logger2.d(TAG, "pushLiveStream liveStreamID " + liveStreamId + " url " + url);
      // Pushing calls pullStream on the service, so keep this mapping as it stands.
      i = this.service.pullStream(liveStreamId, url);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on pushLiveStream");
    }
    return i;
  }

  public int releaseLiveStream(long liveStreamId)
  {
    int i = -1;
    try {
      Logger2.d(TAG, "releaseLiveStream liveStreamID " + liveStreamId);
      i = this.service.closeChannel(liveStreamId);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on releaseLiveStream");
    }
    return i;
  }

  public int setLiveStream(long liveStreamId, ECOpenGlView view)
  {
    int i = -1;
    try {
      // Makes a random 9-character key from lowercase letters and digits. The same key links the
      // view to the published stream, so both calls must use it.
      Random random = new Random();
      StringBuffer buffer = new StringBuffer();
      for (int k = 0; k < 9; k++) {
        buffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz0123456789".length())));
      }
      String str = buffer.toString();
      Logger2.i(TAG, "setLiveStream string " + str);
      Logger2.d(TAG, "setLiveStream liveStreamID " + liveStreamId + " view " + view);
      // The view is attached before publishing. If publishStream throws, the view stays attached.
      this.callService.setDisplayView(str, view);
      i = this.service.publishStream(liveStreamId, str);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on setLiveStream");
    }
    return i;
  }

  public int setLiveStreamConfig(long liveStreamId, int cameraIndex, int fps, boolean autoBitrate, int resolution)
  {
    // Without a degree argument, the frame degree defaults to 0.
    return setLiveStreamConfig(liveStreamId, cameraIndex, fps, autoBitrate, resolution, ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_0);
  }

  public int setLiveStreamConfig(long liveStreamId, int cameraIndex, int fps, boolean autoBitrate, int resolution, ECLiveStreamManager.ECLiveStreamDegree degree)
  {
    int j = -1;
    try {
      int k = toDegreeValue(degree);
      Logger2.d(TAG, "setLiveStreamConfig liveStreamID " + liveStreamId + " cameraIndex " + cameraIndex + " fps " + fps + " autoBitrate " + autoBitrate + " resolution " + resolution + " frmaeDegree " + k);
      j = this.service.configureStream(liveStreamId, cameraIndex, fps, autoBitrate, resolution, k);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on setLiveStreamConfig");
    }
    return j;
  }

  public int setLiveVideoFrameDegree(long liveStreamId, ECLiveStreamManager.ECLiveStreamDegree degree)
  {
    int i = -1;
    try {
      int j = toDegreeValue(degree);
      Logger2.d(TAG, "setLiveVideoFrameDegree liveStreamID " + liveStreamId + " degree " + j);
      i = this.service.setMode(liveStreamId, j);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on setLiveVideoFrameDegree");
    }
    return i;
  }

  public void setOnLiveStreamListener(OnLiveStreamListener listener)
  {
    this.listener = listener;
  }

  public int stopLiveStream(long liveStreamId)
  {
    int i = -1;
    try {
      Logger2.d(TAG, "stopLiveStream liveStreamID " + liveStreamId);
      // Stopping calls openChannel on the service, so keep this mapping as it stands.
      i = this.service.openChannel(liveStreamId);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on stopLiveStream");
    }
    return i;
  }

  public int switchLiveStreamCamera(long liveStreamId, int cameraIndex)
  {
    int i = -1;
    try {
      Logger2.d(TAG, "switchLiveStreamCamera liveStreamID " + liveStreamId + " cameraIndex " + cameraIndex);
      // The camera index is passed through setBitrate.
      i = this.service.setBitrate(liveStreamId, cameraIndex);
    } catch (RemoteException e) {
      Logger2.e(TAG, e, "get RemoteException on switchLiveStreamCamera");
    }
    return i;
  }
}
