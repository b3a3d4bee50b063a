/*
 * Relays events from the SDK core, received through the CallStateListener.Stub callbacks, to the
 * application listeners stored on an ECSdkCore. Push-style events (connection, messages, notices,
 * logout, log text) check the matching listener field on the manager and, when it is set, wrap
 * their data in a small Runnable handed to ECHandlerHelper.postRunnOnUI. Request results instead
 * look up a RequestCallback in CallbackDispatcher by serial or notify number and dispatch on the
 * listener type stored there. Connection changes fall back to a permission-guarded broadcast when
 * no connect listener is registered, and the message methods return whether the event was handed
 * on.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.connect.CallStateListener;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.AppContext;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;
import java.util.List;

/**
 * Keeps only the ECSdkCore reference. The tasks it posts, other than the plugin start tasks,
 * receive this object as owner and read listener fields through owner.manager, so those fields are
 * read again when each task runs.
 */
final class ConnectionListener extends CallStateListener.Stub {

    final ECSdkCore manager;

    ConnectionListener(ECSdkCore manager) {
        this.manager = manager;
    }

    @Override
    public final void notifyConnect() {
        // Without a registered connect listener the state is broadcast instead
        if (manager.connectListener == null) {
            // The action and the permission passed to sendBroadcast are both prefixed with the app
            // package name, so only receivers holding that permission get the connect state; every
            // extra except the option type is a string.
            final Intent intent = new Intent(AppContext.getPackageName() + ".action.CONNECT_STATE");
            intent.putExtra("connect", "0");
            intent.putExtra("code", "200");
            intent.putExtra("msg", "");
            intent.putExtra("sdk_notify_option_type",
                    8);

            // With no application context nothing is sent and the event is dropped.
            if (null != manager.appContext) {
                manager.appContext.sendBroadcast(intent,
                        AppContext.getPackageName() + ".permission.CONNECT_STATE");
            }
        } else if (manager.connectListener != null) {
            // ConnectSuccessTask checks the listener again when it runs, before calling onConnect
            // and onConnectState.
            ECHandlerHelper.postRunnOnUI(new ConnectSuccessTask(this));
        }
    }

    @Override
    public final void notifyDisconnect(int error, String msg) {
        if (manager.connectListener == null) {
            final Intent intent = new Intent(AppContext.getPackageName() + ".action.CONNECT_STATE");
            // The connect extra is the ordinal of the chosen state, as a string: error 100 picks
            // CONNECTING and any other code picks CONNECT_FAILED. The raw code and msg travel
            // alongside it.
            intent.putExtra("connect", "" + (error == 100 ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED).ordinal());
            intent.putExtra("code", "" + error);
            intent.putExtra("msg", msg);
            intent.putExtra("sdk_notify_option_type", 8);
            if (null != manager.appContext) {
                manager.appContext.sendBroadcast(intent, AppContext.getPackageName() + ".permission.CONNECT_STATE");
            }
        } else if (manager.connectListener != null) {
            // The listener path builds an ECError from the same code and msg and uses the same
            // 100-versus-other mapping, so the broadcast and the listener report matching states.
            final ECError ecError = StringUtils.createError(error, msg);
            final ECDevice.ECConnectState state = error == 100 ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED;
            ECHandlerHelper.postRunnOnUI(new ConnectStateTask(this, ecError, state));
        }
    }

    @Override
    public final boolean onReceiveMessage(ECMessage msg) {
        // The listener is read once into a local, so the null check and the posted task use the
        // same object even if the field changes meanwhile. True tells the caller the message was
        // handed on; false means no listener took it.
        final OnChatReceiveListener receiveListener = manager.chatReceiveListener;
        if (receiveListener != null) {
            ECHandlerHelper.postRunnOnUI(new ReceivedMessageTask(this, receiveListener, msg));
            return true;
        }
        Logger2.debug(ECSdkCore.TAG, "OnReceivedMessage mReceiveListener " + manager.chatReceiveListener);
        return false;
    }

    @Override
    public final boolean onReceiveDeskMessage(ECMessage msg) {
        if (manager.chatReceiveListener != null) {
            // Unlike onReceiveMessage, this task captures no listener and reads the manager field
            // again when it runs.
            ECHandlerHelper.postRunnOnUI(new DeskMessageTask(this, msg));
            return true;
        }
        return false;
    }

    @Override
    public final void onSoftVersion(String version) {
        Logger2.debug(ECSdkCore.TAG, "onSoftVersion");
        if (manager.chatReceiveListener != null) {
            // Version reports are gated on the chat receive listener, which is the listener
            // SoftVersionTask calls.
            ECHandlerHelper.postRunnOnUI(new SoftVersionTask(this, version));
        }
    }

    @Override
    public final boolean onReceiveHistoryMessages(List<ECMessage> offlineMessages) {
        final OnChatReceiveListener receiveListener = manager.chatReceiveListener;
        if (receiveListener != null) {
            // The list is passed to the task unchanged and delivered in one call to the listener
            // captured here.
            ECHandlerHelper.postRunnOnUI(new OfflineMessageTask(this, receiveListener, offlineMessages));
            return true;
        }

        Logger2.debug(ECSdkCore.TAG, "onReceiveOfflineMessage mReceiveListener err is " + manager.chatReceiveListener);
        return false;
    }

    @Override
    public final boolean onReceiveOfflineMessage(ECMessage msg) {
        // A single offline message reaches the app as a batch of one.
        return onReceiveHistoryMessages(Collections.singletonList(msg));
    }

    @Override
    public final void onReceiveOfflineMessageCompletion() {
        if (manager.chatReceiveListener != null) {
            ECHandlerHelper.postRunnOnUI(new OfflineCompletionTask(this));
        }
    }

    @Override
    public final void onOfflineMessageCount(int count) {
        if (manager.chatReceiveListener != null) {
            ECHandlerHelper.postRunnOnUI(new OfflineMessageCountTask(this, count));
        }
    }

    @Override
    public final void onReceiveMessageNotify(NoticeEntry entry) {
        // Only entries that are non-null and hold an ECMessageNotify are posted; any other entry
        // is dropped silently. This check is what lets MessageNotifyTask cast without checking.
        if (manager.chatReceiveListener != null && (entry != null && entry.getEntry() instanceof ECMessageNotify)) {
            ECHandlerHelper.postRunnOnUI(new MessageNotifyTask(this, entry));
        }
    }

    @Override
    public final void onReceiveGroupNotice(NoticeEntry entry) {
        if (manager.chatReceiveListener != null) {
            // A null entry, or one holding another type, still posts a task, which then carries a
            // null message.
            final ECGroupNoticeMessage message = (entry != null && entry.getEntry() instanceof ECGroupNoticeMessage) ? (ECGroupNoticeMessage) entry.getEntry() : null;
            ECHandlerHelper.postRunnOnUI(new GroupNoticeTask(this, message));
        }
    }

    @Override
    public final int getOfflineCount() {
        // The listener is called directly rather than posted, so it answers on the caller's
        // thread. The method returns -1 when no listener is registered.
        return manager.chatReceiveListener != null ? manager.chatReceiveListener.onGetOfflineMessage() : -1;
    }

    @Override
    public final void onSetMuteResult(int serialNum, int resultCode) {
        // instanceof is false for a missing callback or a null listener, so the cast below only
        // happens for an OnSetDisturbListener. Any other registered type is logged as an error and
        // gets no answer.
        final CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECDevice.OnSetDisturbListener) {
            final ECDevice.OnSetDisturbListener disturbListener = (ECDevice.OnSetDisturbListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new SetDisturbTask(this, disturbListener, resultCode));
            Logger2.debug(ECSdkCore.TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.error(ECSdkCore.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void onPersonInfo(int requestId, int serialNum, int resultCode, PersonInfo info) {
        // The callback is found by requestId, while serialNum is only forwarded into the task. A
        // set-listener is checked before a get-listener, and each receives different data:
        // resultCode for the set-listener, info for the get-listener.
        final CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(requestId);
        if (callback != null && callback.listener instanceof ECDevice.OnSetPersonInfoListener) {
            final ECDevice.OnSetPersonInfoListener disturbListener = (ECDevice.OnSetPersonInfoListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new SetPersonInfoTask(this, disturbListener, serialNum, resultCode));
            Logger2.debug(ECSdkCore.TAG, "notify UI success serialNum %d", requestId);
        } else if (callback != null && callback.listener instanceof ECDevice.OnGetPersonInfoListener) {
            final ECDevice.OnGetPersonInfoListener disturbListener = (ECDevice.OnGetPersonInfoListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new GetPersonInfoTask(this, disturbListener, serialNum, info));
            Logger2.debug(ECSdkCore.TAG, "notify UI success serialNum %d", requestId);
        } else {
            Logger2.error(ECSdkCore.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void notifyLogout() {
        // Nothing is posted without a logout listener, and LogoutTask checks it again when it
        // runs.
        if (manager.logoutListener != null) {
            ECHandlerHelper.postRunnOnUI(new LogoutTask(this));
        }

    }

    @Override
    public final void onPersonVersion(int reason) {
        if (manager.chatReceiveListener != null) {
            ECHandlerHelper.postRunnOnUI(new PersonVersionTask(this, reason));
        }
    }

    @Override
    public final void onJavaLogInfo(String logInfo) {
        // Posted without a listener check; JavaLogInfoTask checks logInfoListener when it runs.
        ECHandlerHelper.postRunnOnUI(new JavaLogInfoTask(this, logInfo));
    }

    @Override
    public final void notifyEvent(String logInfo) {
        // Same pattern as onJavaLogInfo, but LogInfoTask calls onLogInfo instead.
        ECHandlerHelper.postRunnOnUI(new LogInfoTask(this, logInfo));
    }

    @Override
    public final void onOperationResult(int serialNum, int resultCode) {
        final CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        // Uses the same OnSetPresenceListener type as onServiceResult but posts SetPresenceTask
        // rather than SetPresenceCallbackTask.
        if (callback != null && callback.listener instanceof ECDevice.OnSetPresenceListener) {
            final ECDevice.OnSetPresenceListener presenceListener = (ECDevice.OnSetPresenceListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new SetPresenceTask(this, presenceListener, resultCode));
            Logger2.debug(ECSdkCore.TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.error(ECSdkCore.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void onMultiDeviceStates(int serialNum, int reason, List<ECMultiDeviceState> obj) {
        final CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);
        if (callback != null && callback.listener instanceof ECDevice.OnGetOnlineMultiDeviceListener) {
            final ECDevice.OnGetOnlineMultiDeviceListener onGetOnlineMultiDeviceListener =
                    (ECDevice.OnGetOnlineMultiDeviceListener) callback.listener;
            // The reason code goes into the task's serialNum slot and becomes the ECError. obj may
            // be null, and the task turns a null list into an empty array.
            ECHandlerHelper.postRunnOnUI(new GetOnlineMultiDeviceTask(this, onGetOnlineMultiDeviceListener, reason, obj));
            Logger2.debug(ECSdkCore.TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.error(ECSdkCore.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void onServiceResult(int notifyId, int reason) {
        final CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(notifyId);
        if (callback != null && callback.listener instanceof ECDevice.OnSetPresenceListener) {
            final ECDevice.OnSetPresenceListener presenceListener = (ECDevice.OnSetPresenceListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new SetPresenceCallbackTask(this, presenceListener, reason));
            Logger2.debug(ECSdkCore.TAG, "notify UI success serialNum %d", notifyId);
        } else {
            Logger2.error(ECSdkCore.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void notifyKickedOff(int notifyId, int reason, String message) {
        // Both listeners can be notified. The reason and message are posted first, to the result
        // listener, and then a plain onLogout is posted to the logout listener.
        if (manager.logoutResultListener != null) {
            ECHandlerHelper.postRunnOnUI(new LogoutWithReasonTask(this, reason, message));
        }

        if (manager.logoutListener != null) {
            ECHandlerHelper.postRunnOnUI(new LogoutNotifyTask(this));
        }
    }

    @Override
    public final void notifyPluginInit(boolean initBqmm, boolean initRedPacket) {
        // Without a context from AppContext, neither plugin is started.
        final Context context = AppContext.getContext();
        if (context != null) {
            // The Bqmm plugin task is posted at once with the SDK version. The red packet plugin
            // task is posted with a 2000 ms delay and an empty version string.
            ECHandlerHelper.postRunnOnUI(new PluginStartTask(new BqmmPlugin(context), manager.getVersion()));
            Logger2.debug(ECSdkCore.TAG, "begin post init redpacket runnable");
            ECHandlerHelper.postDelayedRunnOnUI(new PluginStartTask(new RedPacketPlugin(context), ""), 2000L);
        }
    }

    @Override
    public final void onUserStates(int notifyId, int reason, ECUserState[] states) {
        final CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(notifyId);
        if (callback != null && callback.listener instanceof ECDevice.OnGetUsersStateListener) {
            final ECDevice.OnGetUsersStateListener presenceListener = (ECDevice.OnGetUsersStateListener) callback.listener;
            // The states array is forwarded as received, with no null check here.
            ECHandlerHelper.postRunnOnUI(new GetUsersStateTask(this, presenceListener, reason, states));
            Logger2.debug(ECSdkCore.TAG, "notify UI success serialNum %d", notifyId);
        } else {
            Logger2.error(ECSdkCore.TAG, "notify UI error callback null");
        }
    }

}
