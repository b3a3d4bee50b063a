/*
 * Opens EditConfigureActivity with the extras GroupInfoActivity sends: config_type 1 for a name or
 * 2 for a notice, is_owner, and the starting text. Each test types into the content field and
 * triggers the toolbar's save item. The edited text comes back under result_data, and the length
 * limits are checked by reading the field straight after setText.
 */
package com.yuntongxun.plugin.im.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing a group's name and notice, as GroupInfoActivity opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditConfigureActivityTest {

    @Before
    public void setUp() {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
    }

    private static EditConfigureActivity open(int type, boolean owner, String text) {
        Intent intent = new Intent().putExtra("config_type", type).putExtra("is_owner", owner)
                .putExtra("edit_default_data", text);
        EditConfigureActivity editor = Robolectric.buildActivity(EditConfigureActivity.class, intent).setup().get();
        // Idling lets anything the activity posted during start run before the test touches its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void overLongGroupNameIsCutToTwelveCharacters() {
        EditConfigureActivity editor = open(1, true, "研发");
        EditText content = (EditText) editor.findViewById(R.id.content);
        // Fourteen characters go in and the field keeps only the first twelve.
        content.setText("一二三四五六七八九十甲乙丙丁");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一二三四五六七八九十甲乙", content.getText().toString());

        // Menu item id 0 is the save action; performing it should finish the activity with the
        // trimmed name as its result.
        editor.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertTrue(editor.isFinishing());
        assertEquals("一二三四五六七八九十甲乙", shadowOf(editor).getResultIntent().getStringExtra("result_data"));
    }

    @Test
    public void noticeTakesUpToHundredFiftyAndAnEmptyNameGoesBackAsUnset() {
        EditConfigureActivity notice = open(2, true, "");
        StringBuilder text = new StringBuilder();
        // 160 characters, ten more than the notice limit of 150.
        for (int i = 0; i < 160; i++) {
            text.append('字');
        }
        ((EditText) notice.findViewById(R.id.content)).setText(text);
        assertEquals(150, ((EditText) notice.findViewById(R.id.content)).getText().length());

        EditConfigureActivity name = open(1, true, "研发");
        ((EditText) name.findViewById(R.id.content)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        name.getToolBar().getMenu().performIdentifierAction(0, 0);
        // An emptied name comes back as the fixed unset label rather than as an empty string.
        assertEquals("未设置", shadowOf(name).getResultIntent().getStringExtra("result_data"));
    }

    @Test
    public void membersOnlyReadAndEmojiNamesAreRefused() {
        EditConfigureActivity member = open(2, false, "周五开会");
        // A non-owner gets a disabled field and no save item with id 0.
        assertFalse(member.findViewById(R.id.content).isEnabled());
        assertEquals(null, member.getToolBar().getMenu().findItem(0));

        EditConfigureActivity owner = open(1, true, "研发");
        ((EditText) owner.findViewById(R.id.content)).setText("研发\uD83D\uDE00");
        shadowOf(Looper.getMainLooper()).idle();
        owner.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertFalse(owner.isFinishing());
    }
}
