/*
 * Opens the mobile-number picker twice over a two-entry phone book and checks what it hands back.
 * With a limit of one, the number already passed in the intent stays the only result even after
 * another row is tapped. With a limit of two, both ticked numbers come back joined by a comma,
 * with the spaces written in the phone book removed.
 */
package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.contact.localcontact.MobileSelectUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking numbers from the device's phone book returns them to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookPickerTest {

    @Test
    public void pickedNumbersReturnToTheCaller() throws Exception {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        // The phone book is not read yet: the picker's first open lists it.
        PhoneBook.provide(new String[]{"王小明", "138 0000 0081"}, new String[]{"Amy", "13800000082"});

        MobileSelectUI picker = Robolectric.buildActivity(MobileSelectUI.class,
                new Intent().putExtra("limit_count", 1).putExtra("already_select_contact", "13800000082")).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.ytx_list);
        // Data rows come after the header views, so every row position used below is offset by
        // this count.
        int top = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - top);
        // Sorted by spelling: Amy (already picked), then 王小明; the limit of one refuses a second pick.
        list.performItemClick(null, top + 1, 1);
        // Menu item id 0 confirms the selection and sets the result intent read on the next line.
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertEquals("13800000082", shadowOf(picker).getResultIntent().getStringExtra("Select_Mobile_Users"));

        picker = Robolectric.buildActivity(MobileSelectUI.class, new Intent().putExtra("limit_count", 2)).setup().get();
        list = (ListView) picker.findViewById(R.id.ytx_list);
        top = list.getHeaderViewsCount();
        // Ticks the second row, then the first; the asserted result lists the second row's number
        // first, with its spaces stripped.
        list.performItemClick(null, top + 1, 1);
        list.performItemClick(null, top, 0);
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("13800000081,13800000082", shadowOf(picker).getResultIntent().getStringExtra("Select_Mobile_Users"));
    }
}
