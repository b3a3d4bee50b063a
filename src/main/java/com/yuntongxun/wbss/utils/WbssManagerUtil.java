/*
 * Lazily created singleton plus static fields shared by every screen. applyConfiguration must run
 * first, since it initialises the SDK that the rest depends on. joinRoom or openRoom records a
 * pending room, and setPresenter or an already-set presenter turns it into one createRoom or
 * joinRoom call. refreshView drops the presenter, so rooms opened afterwards wait for the next
 * one.
 */
package com.yuntongxun.wbss.utils;

import com.yuntongxun.wbss.beans.WbssRoom;
import com.yuntongxun.wbss.main.callback.OnWbssConfigListener;
import com.yuntongxun.wbss.main.callback.OnWbssShowStateListener;
import com.yuntongxun.wbss.main.presenter.MainDisplayPresenter;
import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.core.ECCoreControlManager;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;

/**
 * Process-wide whiteboard state shared by the screens: the room, the SDK settings and the
 * presenter of the open whiteboard screen. A room opened before that screen has its presenter
 * is opened as soon as the presenter is set.
 */
public class WbssManagerUtil {

    /**
     * Told when the shown room changes (ConferenceRunningFragment).
     */
    public interface OnRoomChangedListener {
        void onRoomChanged(boolean changed);
    }

    private static WbssManagerUtil instance;

    /**
     * One room object for the whole process, shared by all screens through the static field.
     */
    public static WbssRoom room = new WbssRoom();
    public static OnWbssConfigListener configListener;
    public static OnRoomChangedListener roomListener;

    /**
     * Pen translucency is off; pen colours are then sent with alpha 100 (FunManager.setLineColor).
     */
    public boolean initialized;
    /**
     * This user hosts the shown whiteboard (WbssShowFragment).
     */
    public boolean isHost;
    public boolean rejoinRoom;
    /**
     * Holds the id of the document last shared (MainDisplayPresenterImpl.onReceiveShareDocNotify).
     */
    public int sharedDocumentId;
    public int pageHeight;
    public OnWbssShowStateListener showStateListener;

    private MainDisplayPresenter presenter;
    /**
     * At most one room waits at a time; it is cleared as soon as it is handed to a presenter.
     */
    private ECWBSSRoom pendingRoom;
    /**
     * Chooses createRoom or joinRoom for the pending room.
     */
    private boolean pendingCreate;
    private String userId;
    /**
     * Opaque white until applyConfiguration copies the configured colour.
     */
    private int backgroundColor = 0xffffffff;

    public static WbssManagerUtil getInstance() {
        // Created on first call and then returned for the life of the process.
        if (instance == null) {
            instance = new WbssManagerUtil();
        }
        return instance;
    }

    /**
     * Initialises the SDK and hands it the user and the server: appKey carries the server list,
     * serverUrl the app id, password the auth.
     */
    public void applyConfiguration(WbssConfiguration configuration) {
        userId = configuration.getUserId();
        backgroundColor = configuration.getBackgroundColor();
        // ECWbss.init must run before ECWbss.getECWBSSManager can return anything but null.
        ECWbss.init(configuration.getContext());
        ECCoreControlManager core = ECCoreControlManager.getInstance(configuration.getContext());
        // The arguments go in the order server URL, password, user id, app key. As the callers
        // fill them, that is the app id, the auth, the user and the server list.
        core.setServerConfig(configuration.getServerUrl(), configuration.getPassword(), userId,
                configuration.getAppKey());
        if (configuration.getTimeout() > 0) {
            // Converts seconds to milliseconds and passes the same value for both timeouts; 30
            // becomes 30000 and 30000.
            core.wbssSetTimeOut(configuration.getTimeout() * 1000, configuration.getTimeout() * 1000);
        }
    }

    public void setPresenter(MainDisplayPresenter presenter) {
        this.presenter = presenter;
        // Flushes a room that was opened while no presenter existed.
        if (presenter != null && pendingRoom != null) {
            openPendingRoom();
        }
    }

    /**
     * Creates a room when roomInfo has no id yet, else joins it.
     */
    public void joinRoom(ECWBSSRoom roomInfo) {
        // An id of 0 or less means create. For example, id 0 leads to createRoom(password) and id
        // 42 to joinRoom(42, password).
        openRoom(roomInfo, roomInfo.getRoomId() <= 0);
    }

    public void openRoom(ECWBSSRoom roomInfo, boolean create) {
        // A second call before a presenter exists replaces the first room, so only the latest one
        // is opened.
        pendingRoom = roomInfo;
        pendingCreate = create;
        if (presenter != null) {
            openPendingRoom();
        }
    }

    private void openPendingRoom() {
        ECWBSSRoom roomInfo = pendingRoom;
        // Cleared before the presenter is called, so the same room is never opened twice, even if
        // setPresenter runs again.
        pendingRoom = null;
        if (pendingCreate) {
            // Creating uses only the password; the room id is ignored.
            presenter.createRoom(roomInfo.getPassword());
        } else {
            presenter.joinRoom(roomInfo.getRoomId(), roomInfo.getPassword());
        }
    }

    /**
     * Resets the open whiteboard screen, if any, and lets it go: the reset closes that screen, whose
     * host resets the state again (CustomWbssManager.resetState) and so comes back here, then with
     * no screen. A room opened later waits for the next screen's presenter.
     */
    public void refreshView() {
        MainDisplayPresenter shown = presenter;
        // Clearing before resetDisplay is what ends the re-entry: the second refreshView finds
        // null and returns at once.
        presenter = null;
        if (shown != null) {
            shown.resetDisplay();
        }
    }

    public boolean containsDocument(ECWBSSDocument document) {
        for (ECWBSSDocument item : room.getDocumentList()) {
            // Compares by document id only, so a different object with the same id counts as
            // present.
            if (item.getDocumentId() == document.getDocumentId()) {
                return true;
            }
        }
        return false;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getUserId() {
        return userId;
    }
}
