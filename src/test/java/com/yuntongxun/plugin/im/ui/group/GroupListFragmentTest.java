/*
 * Drives GroupListFragment inside a small host activity against a fresh database for each test.
 * Groups are seeded through DBECGroupTools, and some are marked as kept by turning on a badge flag
 * in their RXUserSetting. Each test builds a Picker, idles the main looper so the list loads, then
 * reads the ListView's adapter. The fragmentType extra chooses between opening a chat on a tap (0,
 * the default) and handing the group to the host (1). The last two tests check how
 * GroupInfoActivity's save-to-contacts switch and the DBRXUserSettingTools calls change the stored
 * setting.
 */
package com.yuntongxun.plugin.im.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.ui.group.model.DemoGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The group list of the contacts tab and of the forward picker, over the account's group and
 * setting tables, and the per-group settings the group screens keep there.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListFragmentTest {

    /** A host that picks a group, as the forward screen does. */
    public static class Picker extends FragmentActivity implements OnClickInGroupListFragment {
        /**
         * Group ids the fragment handed over through onGroupClick, in order; the picker test reads
         * its size to prove a tap reached the host rather than starting an activity.
         */
        final List<String> picked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The theme has to be set before the fragment's views are inflated, which happens
            // inside commitNow below.
            setTheme(com.yuntongxun.youhui.R.style.Theme_Youhui);
            GroupListFragment fragment = new GroupListFragment();
            Bundle args = new Bundle();
            // Copies the activity's fragmentType extra into the fragment arguments, so a bare
            // launch gives type 0 and the picker test passes 1.
            args.putInt("fragmentType", getIntent().getIntExtra("fragmentType", 0));
            fragment.setArguments(args);
            // commitNow attaches the fragment synchronously, so its views exist once setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }

        @Override
        public void onPositionClick(int position) {
        }

        @Override
        public void onGroupClick(DemoGroup group) {
            picked.add(group.getGroupId());
        }
    }

    @Before
    public void setUp() {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        // A database name made unique by nanoTime keeps the groups saved by one test out of the
        // next.
        DaoHelper.initDAO(RuntimeEnvironment.getApplication(), "group_list_" + System.nanoTime());
    }

    /**
     * Saves a group row and, when keptInContacts is set, creates or loads its setting and turns
     * the badge flag on. The tests show this flag is what the list and isSaveToGroup read, so a
     * group saved with false stays out of the list.
     */
    private static void saveGroup(String id, String name, int count, boolean keptInContacts) {
        RXGroup group = new RXGroup();
        group.setGroupId(id);
        group.setName(name);
        group.setCount(count);
        DBECGroupTools.getInstance().insert(group, true);
        if (keptInContacts) {
            RXUserSetting setting = DBRXUserSettingTools.getInstance().getOrCreateSetting(id);
            setting.setBadgeEnabled(true);
            DBRXUserSettingTools.getInstance().update(setting);
        }
    }

    private static ListView list(Picker host) {
        // Idles the main looper first so the fragment's queued load has filled the adapter before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) host.findViewById(R.id.ytx_group_lv);
    }

    @Test
    public void keptGroupsAreListedAndATapOpensTheGroupChat() {
        saveGroup("g001", "研发群", 3, true);
        saveGroup("g002", "临时群", 2, false);
        Picker host = Robolectric.buildActivity(Picker.class).setup().get();

        ListView list = list(host);
        // Of the two saved groups only g001 was kept, so exactly one row appears.
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row to read the name from.
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ytx_group_name);
        assertEquals("研发群", name.getText().toString());

        // Position 0 with a null view and id 0 is enough to reach the list's item click listener.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals("com.yuntongxun.plugin.im.ui.chatting.ChattingActivity", chat.getComponent().getClassName());
        // The chat intent carries the group id as recipients and the group name as contact_user.
        assertEquals("g001", chat.getStringExtra("recipients"));
        assertEquals("研发群", chat.getStringExtra("contact_user"));
    }

    @Test
    public void pickerHandsTheGroupToItsHostAndReloadsAfterASync() {
        saveGroup("g001", "研发群", 3, true);
        Picker host = Robolectric.buildActivity(Picker.class, new Intent().putExtra("fragmentType", 1)).setup().get();
        ListView list = list(host);
        assertEquals(1, list.getAdapter().getCount());

        saveGroup("g003", "市场群", 5, true);
        // The sync broadcast makes the fragment reload from the database; list() idles again so
        // the receiver and the reload run before the rows are counted.
        host.sendBroadcast(new Intent(GroupListFragment.ACTION_SYNC_GROUP));
        list = list(host);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        assertEquals(1, host.picked.size());
        // In picker mode the tap goes only to the host: no activity is started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theInfoScreensSaveToContactsSwitchPutsTheGroupInTheList() {
        saveGroup("g002", "临时群", 2, false);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("group_id", "g002")).setup().get();
        // opening the screen saves nothing: switched on, the group is in the list; off, it leaves it
        assertFalse(GroupJobsTest.footer(info).saveToGroupItem.isChecked());
        // Each count builds a new Picker, so the list is read fresh from the database after each
        // switch.
        assertEquals(0, list(Robolectric.buildActivity(Picker.class).setup().get()).getAdapter().getCount());
        // Clicking the switch's checked text view toggles it, and the change is expected to be
        // stored at once.
        GroupJobsTest.footer(info).saveToGroupItem.getCheckedTextView().performClick();
        assertEquals(1, list(Robolectric.buildActivity(Picker.class).setup().get()).getAdapter().getCount());
        GroupJobsTest.footer(info).saveToGroupItem.getCheckedTextView().performClick();
        assertEquals(0, list(Robolectric.buildActivity(Picker.class).setup().get()).getAdapter().getCount());
    }

    @Test
    public void groupSettingsKeepMemberNamesAndMentionFlag() {
        DBRXUserSettingTools settings = DBRXUserSettingTools.getInstance();
        // A group never set shows its members' names.
        assertTrue(settings.isShowMemberName("g001"));
        // Creates the setting row first, so setEnabled has a row to change.
        RXUserSetting setting = settings.getOrCreateSetting("g001");
        // setEnabled on the group turns member-name display off and then back on.
        settings.setEnabled("g001", false);
        assertFalse(settings.isShowMemberName("g001"));
        settings.setEnabled("g001", true);
        assertTrue(settings.isShowMemberName("g001"));

        setting = settings.getSetting("g001");
        setting.setAutoDownload(true);
        settings.update(setting);
        // clearNewMessageFlag is expected to reset auto-download as well: it was stored true just
        // above and reads false afterwards.
        settings.clearNewMessageFlag("g001");
        assertFalse(settings.getSetting("g001").isAutoDownload());

        setting = settings.getSetting("g001");
        setting.setBadgeEnabled(false);
        setting.setTop(true);
        settings.update(setting);
        // Turning the badge off clears save-to-group, while the top flag saved in the same update
        // stays set.
        assertFalse(settings.getSetting("g001").isSaveToGroup());
        assertTrue(settings.getSetting("g001").isTop());
    }
}
