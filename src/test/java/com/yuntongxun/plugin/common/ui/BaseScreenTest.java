/*
 * Builds a minimal SuperPresenterActivity subclass under Robolectric and checks what the base
 * layer gives it: the toolbar title and menu item, the back button, broadcasts routed by action,
 * the kick-off broadcast that closes the screen, and a presenter attached only while the screen
 * lives. A gallery activity with real page fragments is checked the same way for its CCPFragment
 * pages. onlyTheAppsOwnBroadcastsReach inspects the application's registered receivers for a given
 * action.
 */
package com.yuntongxun.plugin.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.login.pcenter.FeedBackPictureGalleryPagerActivity;
import com.yuntongxun.plugin.login.pcenter.FeedBackPictureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter screen built on the base layer: toolbar title, action item and back button,
 * broadcasts by action, the kick-off broadcast, and the presenter's view for the screen's life.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    public static class NamePresenter extends BasePresenter<NameScreen> {
        /**
         * Exposes the presenter's mView so tests can see whether the screen is attached; it reads
         * null once the screen is destroyed.
         */
        NameScreen view() {
            return mView;
        }
    }

    public static class NameScreen extends SuperPresenterActivity<NameScreen, NamePresenter> {
        /**
         * Kept in a field so that getPresenter returns the very object the test later inspects.
         */
        final NamePresenter presenter = new NamePresenter();
        final List<String> received = new ArrayList<>();
        /**
         * Counts runs of the save item's click handler.
         */
        int saves;

        @Override
        public NamePresenter getPresenter() {
            return presenter;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public View getContentLayoutView() {
            return new TextView(this);
        }

        @Override
        protected String[] getReceiverAction() {
            return new String[]{"com.yuntongxun.test.REFRESH"};
        }

        @Override
        protected void onHandleReceiver(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    }

    private static ActivityController<NameScreen> start() {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        ActivityController<NameScreen> controller = Robolectric.buildActivity(NameScreen.class);
        // The theme is applied to the unstarted activity so it is in place when setup() creates,
        // starts and resumes it.
        controller.get().setTheme(R.style.Theme_Youhui);
        return controller.setup();
    }

    @Test
    public void toolbarShowsTitleRunsEnabledItemAndGoesBack() {
        final NameScreen screen = start().get();
        screen.setActionBarTitle("修改名称");
        screen.setActionMenuItem(0, "保存", item -> {
            screen.saves++;
            return true;
        });

        assertEquals("修改名称", ((TextView) screen.findViewById(R.id.ytx_action_title)).getText().toString());
        Toolbar toolbar = screen.getToolBar();
        Menu menu = toolbar.getMenu();
        assertEquals("保存", menu.findItem(0).getTitle().toString());
        // While enabled, the item runs its handler and reports the action handled; once disabled,
        // performIdentifierAction returns false and saves stays at 1.
        assertTrue(menu.performIdentifierAction(0, 0));
        screen.setSingleActionMenuItemEnabled(0, false);
        assertFalse(toolbar.getMenu().performIdentifierAction(0, 0));
        assertEquals(1, screen.saves);

        // The back button is taken to be the toolbar's last child, and clicking it finishes the
        // screen.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Whether receivers are registered for the action, each taking only the app's own broadcasts. */
    public static boolean onlyTheAppsOwnBroadcastsReach(String action) {
        int registered = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only receivers whose filter includes the action count; any one of them lacking
            // RECEIVER_NOT_EXPORTED makes the result false at once.
            if (receiver.getIntentFilter().hasAction(action)) {
                registered++;
                if ((receiver.flags & Context.RECEIVER_NOT_EXPORTED) == 0) {
                    return false;
                }
            }
        }
        // With no matching receiver the result is false, so a screen that never registered fails
        // the check; two flagged receivers give true.
        return registered > 0;
    }

    @Test
    public void broadcastsReachTheScreenAndKickOffClosesIt() {
        ActivityController<NameScreen> controller = start();
        NameScreen screen = controller.get();
        assertSame(screen, screen.presenter.view());
        // The kick-off action comes from the base class, since NameScreen lists only the refresh
        // action.
        assertTrue(onlyTheAppsOwnBroadcastsReach("com.yuntongxun.Intent_ACTION_KICK_OFF"));

        screen.sendBroadcast(new Intent("com.yuntongxun.test.REFRESH"));
        // Broadcasts are delivered on the main looper, so the looper is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.received.size());
        assertFalse(screen.isFinishing());

        screen.sendBroadcast(new Intent("com.yuntongxun.Intent_ACTION_KICK_OFF"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Kick-off finishes the screen without reaching onHandleReceiver, so received still holds
        // only the refresh.
        assertEquals(1, screen.received.size());

        controller.pause().stop().destroy();
        // Destroying the screen detaches the presenter.
        assertNull(screen.presenter.view());
    }

    @Test
    public void galleryScreenShowsItsPagesFragmentsAndClosesOnKickOff() {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        ArrayList<FeedBackPictureInfo> pictures = new ArrayList<>();
        pictures.add(new FeedBackPictureInfo("/sdcard/feedback/1.jpg", 1));
        pictures.add(new FeedBackPictureInfo("/sdcard/feedback/2.jpg", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackPictureGalleryPagerActivity.class)
                .putParcelableArrayListExtra("extra_selected_pictures", pictures);
        ActivityController<FeedBackPictureGalleryPagerActivity> controller =
                Robolectric.buildActivity(FeedBackPictureGalleryPagerActivity.class, intent);
        controller.get().setTheme(R.style.Theme_Youhui);
        FeedBackPictureGalleryPagerActivity screen = controller.setup().get();

        int pages = 0;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Only CCPFragment instances count as pages; any other fragments the manager holds are
            // skipped.
            if (page instanceof CCPFragment) {
                pages++;
                // Each page's view must be the content view of its base activity object, and it
                // must contain the image view.
                assertSame(((CCPFragment) page).mBaseActivity.mContentView, page.getView());
                assertTrue(page.getView().findViewById(com.yuntongxun.plugin.login.R.id.image) != null);
            }
        }
        // One page is expected per picture passed in the intent.
        assertEquals(2, pages);

        screen.sendBroadcast(new Intent("com.yuntongxun.Intent_ACTION_KICK_OFF"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
