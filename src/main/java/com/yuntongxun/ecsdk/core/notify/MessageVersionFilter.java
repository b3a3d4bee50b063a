/*
 * Adapts the engine's callbacks to a SyncHandler built at construction. Pushes are parsed into
 * PushMessageParser objects and queued with a flag that says whether they carry a version. Sync
 * results and version bounds pass straight through. The version reported back to the engine comes
 * from SdkVersionHolder, and both release and destroy release the handler.
 */
package com.yuntongxun.ecsdk.core.notify;

import android.content.Context;

import com.yuntongxun.ecsdk.core.MessageConverter;
import com.yuntongxun.ecsdk.core.PushMessageParser;
import com.yuntongxun.ecsdk.core.SdkVersionHolder;
import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * The chat service's ServiceListener: parses the IM engine's pushes and hands them, with the
 * sync results, to the OfflineSyncController, which delivers them in version order.
 */
public class MessageVersionFilter implements ServiceListener {

    private static final String TAG = Logger2.getLogTag(MessageVersionFilter.class);
    private SyncHandler syncHandler;

    public MessageVersionFilter(Context context) {
        syncHandler = new OfflineSyncController(context);
    }

    @Override
    public final void setVersion(int version, int historyVersion) {
        syncHandler.setVersion(version, historyVersion);
    }

    @Override
    public final void onPushMessage(int status, String message, int serialNumber) {
        PushMessageParser parser = MessageConverter.parseNotice(message);
        // A push that parses to nothing is logged and dropped instead of being passed on as a null
        // message.
        if (parser == null) {
            Logger2.e(TAG, "[onPushMessage] empty push message, ignored");
            return;
        }
        // Only a positive version counts as versioned; a version of 0 or below is handled like a
        // message without one.
        syncHandler.onPushMsgNotifyDelayed(parser, parser.version > 0);
    }

    @Override
    public final void onEvent(int status, String message) {
        syncHandler.onSyncMessageCallback(status, message);
    }

    @Override
    public final void onNoVersionMessage(String message) {
        PushMessageParser parser = MessageConverter.parseNotice(message);
        if (parser != null) {
            // Messages from this event are always queued as unversioned, whatever version parsing
            // found; one that does not parse is dropped without a log.
            syncHandler.onPushMsgNotifyDelayed(parser, false);
        }
    }

    @Override
    public final Object reportVersion() {
        // The version goes back as text; for example, 42 becomes "42".
        return String.valueOf(SdkVersionHolder.getInstance().getCurVersion());
    }

    @Override
    public final void release() {
        syncHandler.release();
    }

    @Override
    public final void destroy() {
        syncHandler.release();
    }
}
