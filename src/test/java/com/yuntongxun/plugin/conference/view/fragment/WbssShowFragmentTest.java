/*
 * Hosts WbssShowFragment in a bare AppCompatActivity and checks what its whiteboard screen does.
 * Setup stores a local server address, configures the whiteboard manager for user u1 and asks for
 * the default room. It then advances the main looper one second so room creation and its callbacks
 * finish before each test. The inner Host takes the room callbacks, recording the id in roomReady
 * and storing it on CustomWbssManager, so tests can compare the ids held by the manager, the room
 * and the host. The tests cover the drawn board and page label, the label moving when the pen
 * settings open and close, and a refused file share.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.main.callback.RoomIdCallBack;
import com.yuntongxun.wbss.utils.WbssConfiguration;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.view.WbssUIView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The conference's whiteboard screen: opening it creates a room, its controls and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class WbssShowFragmentTest {

    private AppCompatActivity activity;
    private WbssShowFragment fragment;
    /**
     * Written only by Host's room-id and page callbacks; it stays 0 until the room reports in.
     */
    private int roomReady;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RongXinApplicationContext.setContext(app);
        // The whiteboard address is read from shared preferences, so it is committed before
        // configuration and room creation.
        AppMgr.getSharedPreferences().edit().putString("config_wbss_ip", "127.0.0.1:8881").commit();
        WbssManagerUtil.getInstance().applyConfiguration(new WbssConfiguration.Builder(app).setUserId("u1")
                .setAppKey(CustomWbssManager.getRestServerConfig()).setServerUrl("app")
                .setPassword(CustomWbssManager.getInstance().getPassword()).setTimeout(15).build());
        org.robolectric.android.controller.ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the layout inflates with the app's theme attributes.
        screen.get().setTheme(com.yuntongxun.youhui.R.style.Theme_Youhui);
        activity = screen.setup().get();
        fragment = new WbssShowFragment(new Host());
        // commitNow attaches the fragment synchronously, so its views exist before the room is
        // created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the running screen starts the room once the whiteboard screen is up
        CustomWbssManager.getInstance().createDefaultRoom();
        // idleFor moves the looper clock ahead one second, running the delayed posts from room
        // creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void openingTheWhiteboardCreatesARoomAndShowsTheBoard() {
        int roomId = CustomWbssManager.getInstance().getRoomId();
        assertTrue(roomId > 0);
        // The manager, the room and the host callback must all agree on one positive id.
        assertEquals(roomId, WbssManagerUtil.room.getRoomId());
        assertEquals(roomId, roomReady);
        assertTrue(((ViewGroup) activity.findViewById(R.id.glsurfaceview)).getChildAt(0) instanceof WbssUIView);
        // A new room shows page 1 of 10.
        assertEquals("1/10", ((TextView) activity.findViewById(R.id.tv_page)).getText().toString());
    }

    @Test
    public void penSettingsLiftThePageNumberAboveThem() {
        TextView page = (TextView) activity.findViewById(R.id.tv_page);
        activity.findViewById(R.id.botton_controller).findViewById(R.id.yhc_control_setting).performClick();
        int lifted = ((RelativeLayout.LayoutParams) page.getLayoutParams()).bottomMargin;
        // Opening the pen settings must push the page label above 95 dp converted to pixels.
        assertTrue(lifted > DensityUtil.dip2px(95));
        activity.findViewById(R.id.botton_controller).findViewById(R.id.yhc_control_setting).performClick();
        // A second click closes the settings, and the margin must fall back below the raised
        // value.
        assertTrue(((RelativeLayout.LayoutParams) page.getLayoutParams()).bottomMargin < lifted);
    }

    @Test
    public void memberWhoIsNotAModeratorCannotShareAFile() {
        // Request code 42 with a file uri. The user here is not a moderator, so the share is
        // refused with a toast and no document is added to the room.
        fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.pdf")));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, WbssManagerUtil.room.getDocumentList().size());
    }

    /** What the conference's running screen does with the whiteboard's callbacks. */
    class Host implements RoomIdCallBack {
        public void onRoomIdReady(int id) { roomReady = id; CustomWbssManager.getInstance().setRoomId(id); }
        public void onRoomPageChanged(int id) { roomReady = id; CustomWbssManager.getInstance().setRoomId(id); }
        public void onRoomFlagChanged(boolean isFlagEnable) { }
        public void onRoomClosed() { }
        public void onRoomLockChanged(boolean isLock) { }
        public void onRoomOpened() { }
        public void onRoomReset() { }
    }
}
