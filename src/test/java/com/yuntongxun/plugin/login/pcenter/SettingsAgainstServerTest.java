/*
 * Runs the account and settings screens of a signed-in user against the AppServer from
 * LoginTestSupport, then checks what reached the server and local storage. setUp gives each test a
 * fresh server and a signed-in user, and keeps that user's UserId as the key into server.users.
 * Most tests click a control, then poll with LoginTestSupport.waitFor until the screen finishes or
 * updates, because the requests complete asynchronously. rowTitles walks a view tree to collect
 * the titles of SettingItem rows for the layout checks.
 */
package com.yuntongxun.plugin.login.pcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.gallery.PickerActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.passwordlock.PasswordLockAcitivity;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Account and settings screens of a signed-in user, each running against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAgainstServerTest {

    /**
     * Replaced in every setUp. Tests read its users and feedback to see what the app sent.
     */
    private AppServer server;
    /**
     * The server's key for the signed-in user in server.users.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.server();
        LoginTestSupport.signIn(server, "13800000002", "123456", "李四");
        userId = server.userByMobile("13800000002").get("UserId").getAsString();
    }

    @Test
    public void passwordChangeIsStoredOnTheServer() throws Exception {
        // The flag extra puts the password screen into its modify mode.
        Intent intent = new Intent().putExtra("flag", SettingAccountInfoActivity.MODIFY_PASSWORD_TYPE);
        final Activity activity = Robolectric.buildActivity(SettingModifyOrSetPwdActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.old_pwd)).setText("123456");
        ((EditText) activity.findViewById(R.id.new_pwd)).setText("654321");
        ((EditText) activity.findViewById(R.id.confirm_pwd)).setText("654321");
        activity.findViewById(R.id.modifypwd_button).performClick();
        // The screen finishing is the sign that the server answered, so asserting any earlier
        // would race the request.
        LoginTestSupport.waitFor(() -> activity.isFinishing());
        // The server keeps the lowercase MD5 of the password, so the expected value hashes 654321
        // the same way.
        assertEquals(MD5Util.md5("654321").toLowerCase(), server.users.get(userId).get("Password").getAsString());
        // After the change, the locally stored client password must equal the ClientSecretKey the
        // server holds for the user.
        assertEquals(server.users.get(userId).get("ClientSecretKey").getAsString(), UserManager.getClientInfo().getClientPwd());
    }

    @Test
    public void editedNicknameIsUploadedAndSaved() throws Exception {
        Activity activity = Robolectric.buildActivity(SettingAccountInfoActivity.class).setup().get();
        // Tapping the nickname row starts the editor for a result, and the shadow returns that
        // intent so the editor can be built from it.
        activity.findViewById(R.id.account_nick).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        ECSuperActivity modify = (ECSuperActivity) Robolectric.buildActivity(SettingModifyActivity.class, edit).setup().get();
        EditText nick = (EditText) modify.findViewById(R.id.modify_text);
        assertEquals("李四", nick.getText().toString());
        nick.setText("老李");
        // Toolbar item id 0 commits the edit and sets the editor's result.
        modify.getToolBar().getMenu().performIdentifierAction(0, 0);
        // Separately built activities do not pass results to each other, so the editor's result
        // intent is delivered to the account screen by hand.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        SettingItem shown = (SettingItem) activity.findViewById(R.id.account_nick);
        // The row is polled because its text changes only after the asynchronous update, and only
        // then are the local and server copies compared.
        LoginTestSupport.waitFor(() -> "老李".equals(shown.getCheckTextView().getText().toString()));
        assertEquals("老李", UserManager.getClientInfo().getUsername());
        assertEquals("老李", server.users.get(userId).get("NickName").getAsString());
    }

    @Test
    public void aNicknameTypedOnePastItsLimitIsCutBackToTheLimit() throws Exception {
        Activity activity = Robolectric.buildActivity(SettingAccountInfoActivity.class).setup().get();
        activity.findViewById(R.id.account_nick).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity modify = Robolectric.buildActivity(SettingModifyActivity.class, edit).setup().get();
        EditText nick = (EditText) modify.findViewById(R.id.modify_text);
        // A two-character text repeated 16 times fills the field with 32 characters, which is the
        // limit the assertions expect.
        nick.setText("李四李四李四李四李四李四李四李四李四李四李四李四李四李四李四李四");
        // The cursor is placed at the end so the insertion below lands where typing would, and the
        // cursor position can be checked after trimming.
        nick.setSelection(nick.length());
        // Inserting through the Editable, rather than calling setText, passes through the field's
        // filters as typing does. The 33rd character must be cut so the length is 32 again and the
        // cursor stays at the end.
        nick.getText().insert(nick.getSelectionStart(), "五");
        assertEquals(32, nick.length());
        assertEquals(32, nick.getSelectionStart());
    }

    @Test
    public void personalCentreTabShowsTheUserAndOpensAbout() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        // Waits until the personal-centre views have been created before the tab bar is inspected.
        LoginTestSupport.waitFor(() -> launcher.findViewById(R.id.ytx_name_tv) != null);
        ViewGroup tabs = (ViewGroup) launcher.findViewById(com.yuntongxun.youhui.R.id.launcher_tab_bar);
        // The personal-centre tab is the last child of the tab bar.
        assertEquals("我", ((TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText().toString());
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        assertEquals("李四", ((TextView) launcher.findViewById(R.id.ytx_name_tv)).getText().toString());
        assertEquals("13800000002", ((TextView) launcher.findViewById(R.id.ytx_person_mobile_tv)).getText().toString());
        // Starting from the root view collects every SettingItem in the window, in layout order.
        assertEquals("[云盘, 会议设置, 通用设置, 推荐给好友, 关于]", rowTitles(launcher.findViewById(R.id.about_us).getRootView()).toString());
        launcher.findViewById(R.id.about_us).performClick();
        // Only the start request for the about screen is checked; the screen itself is not built
        // here.
        assertEquals(SettingAboutUsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWithAPickedPhotoReachesTheServer() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a small real JPEG so that the picked image can be read and uploaded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Storage permission is granted up front so that reading the picked image does not stop to
        // ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity about = Robolectric.buildActivity(SettingAboutUsActivity.class).setup().get();
        about.findViewById(R.id.about_feedback).performClick();
        // The feedback screen is built from the intent the about screen started, so it receives
        // the same extras.
        final Activity activity = Robolectric.buildActivity(SettingFeedBackActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.feedBack_content)).setText("白板很好用");
        GridView grid = (GridView) activity.findViewById(R.id.imageGridView);
        // Item 0 of the image grid opens the picker, and the shadow returns the picker's start
        // intent.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        // The picker's reply is built by hand: a media-type code and a list holding the photo's
        // file URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("MEDIA_TYPE", 1024).putParcelableArrayListExtra("OUT_PUT_IMAGES", picked));
        activity.findViewById(R.id.commitBtn).performClick();
        LoginTestSupport.waitFor(() -> activity.isFinishing());
        // Each feedback entry on the server holds the FeedBack body and the sender's UserId. Entry
        // 0 is this submission.
        JsonObject kept = server.feedback.get(0).getAsJsonObject("FeedBack");
        assertEquals("白板很好用", kept.get("Content").getAsString());
        assertEquals(1, kept.getAsJsonArray("Photos").size());
        assertEquals(userId, server.feedback.get(0).get("UserId").getAsString());
    }

    @Test
    public void withNoNewerVersionTheUpdateCheckSaysOnlyThatItIsTheLatest() throws Exception {
        Activity about = Robolectric.buildActivity(SettingAboutUsActivity.class).setup().get();
        about.findViewById(R.id.about_check_update).performClick();
        // Waiting for the first toast and then idling lets any later toast appear, so a count of
        // one shows that no second message follows.
        LoginTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        LoginTestSupport.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(about.getString(R.string.update_noupdate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everySettingsRowShowsItsTitle() {
        Class<?>[] screens = {SettingSystemActivity.class, SettingCommonActivity.class, SettingConfActivity.class,
                SettingAccountInfoActivity.class, PasswordLockAcitivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            List<String> titles = rowTitles(activity.getWindow().getDecorView());
            // The screen's class name is the failure message, and a screen with no rows or with an
            // empty title fails.
            assertFalse(screen.getSimpleName(), titles.isEmpty() || titles.contains(""));
        }
    }

    /** The titles of the settings rows under view, in layout order. */
    private static List<String> rowTitles(View view) {
        // Recursion goes depth-first through children in index order, which gives layout order. A
        // SettingItem's own children are not searched, so nested views inside a row add nothing.
        List<String> titles = new ArrayList<>();
        if (view instanceof SettingItem) {
            // A row's title is its child with the id android.R.id.title.
            titles.add(((TextView) view.findViewById(android.R.id.title)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(rowTitles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }
}
