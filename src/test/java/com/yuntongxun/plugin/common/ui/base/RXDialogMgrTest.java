/*
 * Drives the app's dialog helpers on a Robolectric activity and checks what the user would see.
 * The edit dialog passes each entry to its callback and closes only when that callback returns
 * true. A second dialog on the same activity displaces the first. A context menu filled through
 * ActionMenu appears as an RXListDialog whose rows report back to the selection listener. Each
 * test gets a fresh activity from setUp, and the shared application context is pointed at it
 * before any helper runs.
 */
package com.yuntongxun.plugin.common.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.RXListDialog;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The app's dialogs: the input dialog, one dialog per screen, and a context menu shown as a list. */
@RunWith(RobolectricTestRunner.class)
public class RXDialogMgrTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so the dialogs
        // shown on it have a window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric gives each test a new application, so the static context is set again here
        // before any dialog helper reads it.
        RongXinApplicationContext.setContext(activity.getApplication());
    }

    @Test
    public void editDialogHandsInputOnAndStaysUntilAccepted() {
        final List<String> inputs = new ArrayList<>();
        // The lambda does two jobs: it records every entry in order, and its return value decides
        // whether the dialog may close.
        RXAlertDialog dialog = RXDialogMgr.showEditDialog(activity, "群昵称", "老名字", "输入昵称", true,
                text -> {
                    inputs.add(text.toString());
                    // A single space trims to empty, so the first click gets false and the dialog
                    // must stay open; the second entry gets true.
                    return !text.toString().trim().isEmpty();
                });
        dialog.firstEditText.setText(" ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        dialog.firstEditText.setText("新名字");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissal may be posted to the main looper, so pending tasks are run before isShowing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The rejected entry still reached the callback, first and unchanged.
        assertEquals(" ", inputs.get(0));
        assertEquals("新名字", inputs.get(1));
    }

    @Test
    public void aScreenKeepsOneDialogAtATime() {
        RXAlertDialog first = RXDialogMgr.showDialog(activity, "提示", "一", null);
        RXAlertDialog second = RXDialogMgr.showDialog(activity, "提示", "二", null);
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void contextMenuRowReachesTheSelectionListener() {
        final List<String> picked = new ArrayList<>();
        RXContentMenuHelper helper = new RXContentMenuHelper(activity);
        helper.showContextMenu(new View(activity), new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
                menu.setHeaderTitle("消息");
                ((ActionMenu) menu).add(7, "转发");
                ((ActionMenu) menu).add(9, R.string.app_cancel);
            }
        }, new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem item, int position) {
                picked.add(item.getItemId() + ":" + item.getTitle() + "@" + position);
            }
        });
        RXListDialog dialog = helper.showDialog();
        ListView list = dialog.findViewById(R.id.list);
        // Position 1 is the second item added (id 9). The header title takes no row, so the
        // listener must get 9, the app_cancel text and position 1.
        list.performItemClick(null, 1, 0);
        assertEquals("9:取消@1", picked.get(0));
    }
}
