/*
 * Drives the enterprise directory from start to finish under Robolectric. A company property on
 * the server's user record makes sign-in, the settings' update button or a profile notice download
 * the directory into the local employee table, and the tests poll that table through
 * DBRXEmployeeTools before they open a screen. Each test then builds the directory chart, its
 * search field, the online SearchActivity, the conversation selector or the company picker. It
 * drives them by clicks, taps and typed text, and checks adapter contents, laid-out bounds and the
 * intents they start or return. Each test signs in its own mobile and adds departments and
 * employees to the returned routes before the request that should bring them.
 */
package com.yuntongxun.plugin.rxcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.ui.PermissionActivity;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.login.account.LoginActivity;
import com.yuntongxun.plugin.login.pcenter.SettingSystemActivity;
import com.yuntongxun.plugin.rxcontacts.base.CCPNavigationView;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.EnterpriseChartActivity;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.RXOrganization;
import com.yuntongxun.plugin.rxcontacts.search.OnlineSearchResultAdapter;
import com.yuntongxun.plugin.rxcontacts.search.SearchActivity;
import com.yuntongxun.plugin.contact.ContactDetailActivity;
import com.yuntongxun.plugin.contact.ContactPickerTest;
import com.yuntongxun.plugin.contact.ContactTestSupport;
import com.yuntongxun.stubs.ContactRoutes;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The enterprise directory: downloaded at a company member's sign-in, on joining a company or on request, browsed as a tree, searched. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseDirectoryTest {

    /** Signs in from the login screen, as a user does, and waits for the main screen to be started. */
    private static void signInFromLoginScreen(String mobile) throws Exception {
        // The login screen is built through its whole lifecycle before its fields are filled, and
        // every caller signs in with the same password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.yuntongxun.plugin.login.R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(com.yuntongxun.plugin.login.R.id.password)).setText("123456");
        login.findViewById(com.yuntongxun.plugin.login.R.id.sign_in_button).performClick();
        // peekNextStartedActivity leaves the started intent in place, so the wait only shows that
        // sign-in got as far as starting the next screen.
        LoginTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void downloadedDirectoryOpensDepartmentsAndFindsEmployees() throws Exception {
        // A user whom a company has taken in (the sign-in answer names the company) signs in from the login screen.
        ContactRoutes routes = ContactTestSupport.signIn("13800000051", "张三");
        // The company property is set on the server's user record before sign-in, so the sign-in
        // answer names the company, as the test's comment says.
        LoginTestSupport.server().userByMobile("13800000051").addProperty("CompanyUserId", "company1");
        // The department with id 2 passes 1 as its third argument and is listed inside department
        // 1 below. Employees are tied to departments by their fourth argument, so the employee
        // with department 1 sits beside the sub-department and the other employee sits one level
        // deeper.
        routes.department(1, "研发部", 0, 1);
        routes.department(2, "测试组", 1, 1);
        routes.employee("e1", "钱七", "13900000001", 2, "工程师", 1);
        // The returned record is kept so that it can later be marked removed and touched before
        // the second sign-in.
        com.google.gson.JsonObject gone = routes.employee("e2", "孙八", "13900000002", 1, "经理", 1);
        LoginTestSupport.bindClientService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.needPermissionsMust);
        signInFromLoginScreen("13800000051");
        // The download finishes after sign-in returns, so the test polls the local table for this
        // employee before the chart reads it.
        LoginTestSupport.waitFor(() -> DBRXEmployeeTools.getInstance().findEmployee("13900000002") != null);

        EnterpriseChartActivity chart = Robolectric.buildActivity(EnterpriseChartActivity.class).setup().get();
        ListView list = (ListView) chart.findViewById(R.id.ytx_list);
        // Only the root department shows at the top level, because the other department and both
        // employees sit under it.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("研发部", ((RXOrganization) list.getAdapter().getItem(0)).getDepartment().getDepartName());

        // Clicking position 0 opens that department; its adapter then holds the sub-department
        // first and the employee second.
        list.performItemClick(null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("测试组", ((RXOrganization) list.getAdapter().getItem(0)).getDepartment().getDepartName());
        assertEquals("孙八", ((RXOrganization) list.getAdapter().getItem(1)).getEmployee().getUnm());
        assertEquals(2, ((CCPNavigationView) chart.findViewById(R.id.ytx_navigation_view)).getChildCount());

        // One tap on 搜索 opens its field, focused, and what is typed there searches the directory.
        LoginTestSupport.tap(chart.findViewById(R.id.ytx_menu_search));
        // The search field is the menu item's action view. Its inner text box is found by the
        // search_src_text id, looked up by name among the system's resources.
        SearchView box = (SearchView) chart.getToolBar().getMenu().findItem(R.id.ytx_menu_search).getActionView();
        EditText field = (EditText) box.findViewById(Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
        assertTrue("after one tap on 搜索 its field is not shown and focused (iconified " + box.isIconified() + ")",
                !box.isIconified() && field.isShown() && field.hasFocus());
        // Typing filters locally: of the employees downloaded so far, only one matches this
        // character. The list then holds RXEmployee items instead of RXOrganization ones.
        field.setText("钱");
        LoginTestSupport.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("e1", ((RXEmployee) list.getAdapter().getItem(0)).getAccount());

        // The next sign-in's download only brings what changed: the removed employee leaves the directory.
        gone.addProperty("status", 0);
        // Status 0 plus touch puts the change into the next sign-in's download. The wait below
        // sees the employee gone while the first employee stays.
        routes.touch(gone);
        signInFromLoginScreen("13800000051");
        LoginTestSupport.waitFor(() -> DBRXEmployeeTools.getInstance().findEmployee("13900000002") == null);
        assertEquals("e1", DBRXEmployeeTools.getInstance().findEmployee("13900000001").getAccount());

        // Online search, from the contacts tab, asks the server, which finds the employees by name,
        // all on one screen; the found employee's page opens.
        routes.employee("e6", "钱九", "13900000006", 2, "工程师", 1);
        // This employee was added after the last download, so only the server's search can find
        // it. The contacts tab's entry must start SearchActivity.
        Intent opened = ContactTestSupport.openFromContactsTab(com.yuntongxun.youhui.R.id.enterprise_online_search);
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        search.search("钱");
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerView);
        // Two employees match online: the first one and the one just added. The adapter counts one
        // item more than that, three, just as the paging test counts 16 items for 15 rows.
        LoginTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 3);
        // All matches fit on the first page here and the load state must read 2; the paging test
        // instead waits for 1 before it scrolls.
        assertEquals(2, ((OnlineSearchResultAdapter) results.getAdapter()).getLoadState());
        // An explicit 480 by 800 measure and layout gives the rows real bounds, so
        // findViewByPosition returns laid-out views.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        // Row 1's bottom lying within 800 pixels means both results fit on one screen.
        assertTrue(results.getLayoutManager().findViewByPosition(1).getBottom() <= 800);
        // Row 0 is the first employee; clicking it starts the detail page, whose nickname view
        // must show that employee's name.
        results.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        ContactDetailActivity page = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        assertEquals("钱七", ((TextView) page.findViewById(com.yuntongxun.plugin.contact.R.id.nickNameTv)).getText().toString());
    }

    @Test
    public void onlineSearchScrolledToItsEndLoadsTheNextPage() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000071", "张三");
        // Sixteen employees, for i from 10 to 25, share the character searched below, and each has
        // its own mobile built from i.
        for (int i = 10; i < 26; i++) {
            routes.employee("f" + i, "冯" + i, "139000002" + i, 9, "工程师", 1);
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.search("冯");
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerView);
        final OnlineSearchResultAdapter adapter = (OnlineSearchResultAdapter) results.getAdapter();
        // Fifteen rows plus one more item make 16. The wait also needs load state 1, the state the
        // scroll is meant to move on from.
        LoginTestSupport.waitFor(() -> adapter.getItemCount() == 16 && adapter.getLoadState() == 1);
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        // The user drags the 15 rows of page 1 up to the list's end: page 2 brings the 16th employee.
        for (int drag = 0; drag < 2; drag++) {
            // Each drag presses at y 790 and moves up in steps of 100 from 700 to 0, with event
            // times running from 300 to 1000 ms, then lifts at 0. Two drags make sure the list
            // reaches its end.
            results.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 790, 0));
            for (int y = 700; y >= 0; y -= 100) {
                results.dispatchTouchEvent(MotionEvent.obtain(0, 1000 - y, MotionEvent.ACTION_MOVE, 240, y, 0));
            }
            results.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 240, 0, 0));
            LoginTestSupport.idle();
        }
        // Either sign that page 2 has answered ends the wait: state 2, or a count above 16. The
        // one extra employee then makes 17.
        LoginTestSupport.waitFor(() -> adapter.getLoadState() == 2 || adapter.getItemCount() > 16);
        assertEquals("rows after page 2", 17, adapter.getItemCount());
    }

    @Test
    public void conversationSelectorListsAnEmployeeWithNoMobile() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000072", "张三");
        LoginTestSupport.server().userByMobile("13800000072").addProperty("CompanyUserId", "company1");
        LoginTestSupport.login("13800000072", "123456");
        // This employee has no mobile. The wait below polls for the other employee, which does
        // have one.
        routes.employee("e8", "吴十", null, 9, "工程师", 1);
        routes.employee("e9", "郑一", "13900000009", 9, "经理", 1);
        // The wait also needs the update button enabled again, so a download that is still running
        // does not end it.
        final View update = Robolectric.buildActivity(SettingSystemActivity.class).setup().get()
                .findViewById(com.yuntongxun.plugin.login.R.id.updatecontact);
        update.performClick();
        LoginTestSupport.waitFor(() -> DBRXEmployeeTools.getInstance().findEmployee("13900000009") != null && update.isEnabled());

        // multi_select_is_ret with flags 64 and 256 opens the selector the same way as the picking
        // test below.
        Intent intent = new Intent().putExtra("multi_select_is_ret", true)
                .putExtra("list_attr", SelectFlag.combineFlags(64, 256));
        SelectConversationUI selector = Robolectric.buildActivity(SelectConversationUI.class, intent).setup().get();
        ((EditText) selector.findViewById(R.id.multi_select_contact_edittext)).setText("吴");
        // Idling lets the typed filter apply before the row is read.
        LoginTestSupport.idle();
        View row = ContactPickerTest.row((ListView) selector.findViewById(R.id.ytx_list), "吴十");
        // An employee without a mobile must get empty description text.
        assertEquals("", ((TextView) row.findViewById(R.id.ytx_desc)).getText().toString());
    }

    @Test
    public void aCompanyTakingInASignedInUserBringsItsDirectory() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000061", "张三");
        routes.employee("e5", "周九", "13900000005", 1, "经理", 1);
        LoginTestSupport.bindClientService();
        SDKCoreHelper.init(RuntimeEnvironment.getApplication());
        // The profile notice below is raised only after isConnected reports true.
        LoginTestSupport.waitFor(SDKCoreHelper::isConnected);

        // The company takes the user in, and the server tells the app of the user's new profile.
        LoginTestSupport.server().userByMobile("13800000061").addProperty("CompanyUserId", "company1");
        // Only the server record has changed so far. The wait below needs the company's employee
        // in the local table, which shows that the notice for the signed-in account led to a
        // download.
        ShadowIMNativeInterface.profileNotice(2, AppMgr.getAccount());
        LoginTestSupport.waitFor(() -> DBRXEmployeeTools.getInstance().findEmployee("13900000005") != null);
    }

    @Test
    public void conversationSelectorForASingleResultOpensTheSinglePicker() throws Exception {
        ContactTestSupport.signIn("13800000093", "张三");
        // Flag 8192 on a selector that returns one user: its header opens the picker, which must
        // not come up in multi-select mode (flag 256).
        Intent intent = new Intent().putExtra("list_attr", SelectFlag.combineFlags(256, 8192));
        SelectConversationUI selector = Robolectric.buildActivity(SelectConversationUI.class, intent).setup().get();
        LoginTestSupport.tap(selector.findViewById(R.id.ytx_label_name));
        // Tapping the header label starts SelectContactUI for a result. Its list_attr must not
        // carry flag 256, whatever else it holds.
        Intent picker = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(SelectContactUI.class.getName(), picker.getComponent().getClassName());
        assertFalse(SelectFlag.hasFlag(picker.getIntExtra("list_attr", 0), 256));
    }

    @Test
    public void conversationSelectorReturnsThePickedEmployees() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000091", "张三");
        LoginTestSupport.server().userByMobile("13800000091").addProperty("CompanyUserId", "company1");
        // The account signs in through LoginTestSupport.login without the login screen, after the
        // company property is set.
        LoginTestSupport.login("13800000091", "123456");
        routes.employee("e3", "李雷", "13900000003", 9, "工程师", 1);
        routes.employee("e4", "韩梅", "13900000004", 9, "经理", 1);
        // The system settings' 更新通讯录, which a company's member has, downloads the directory.
        SettingSystemActivity settings = Robolectric.buildActivity(SettingSystemActivity.class).setup().get();
        final View update = settings.findViewById(com.yuntongxun.plugin.login.R.id.updatecontact);
        update.performClick();
        LoginTestSupport.waitFor(() -> DBRXEmployeeTools.getInstance().findEmployee("13900000004") != null && update.isEnabled());

        Intent intent = new Intent().putExtra("multi_select_is_ret", true)
                .putExtra("list_attr", SelectFlag.combineFlags(64, 256));
        SelectConversationUI selector = Robolectric.buildActivity(SelectConversationUI.class, intent).setup().get();
        ListView list = (ListView) selector.findViewById(R.id.ytx_list);
        // performItemClick positions count header views, so employee rows start at
        // getHeaderViewsCount.
        int top = list.getHeaderViewsCount();
        // The taps go first row, second row, first row again. The first row is chosen and then
        // released, leaving only the second employee picked.
        list.performItemClick(null, top, 0);
        list.performItemClick(null, top + 1, 1);
        list.performItemClick(null, top, 0);
        // Menu item 1 must be handled; the result intent read below comes from that action.
        assertTrue(selector.getToolBar().getMenu().performIdentifierAction(1, 0));

        String picked = shadowOf(selector).getResultIntent().getStringExtra("Select_Conv_User");
        // The expected account is read from the adapter row at the same position, so the check
        // holds whatever order the employees arrive in.
        RXEmployee second = ((BaseContactDataItem) list.getAdapter().getItem(top + 1)).employee;
        assertEquals(second.getAccount(), picked);

        // The company picker, opened from a picker's 企业通讯录: in its 搜索 a row draws box, avatar and name side by
        // side, and the result tapped shows its tick at once.
        ContactPickerTest.Picker caller = Robolectric.buildActivity(ContactPickerTest.Picker.class).setup().get();
        // Idling lets the caller draw its entries before they are searched for by text.
        LoginTestSupport.idle();
        ArrayList<View> entry = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the entry's label, ignoring case,
        // and the first match is tapped.
        caller.getWindow().getDecorView().findViewsWithText(entry, "企业通讯录", View.FIND_VIEWS_WITH_TEXT);
        LoginTestSupport.tap(entry.get(0));
        // The company picker is built from the intent the caller started for a result, so it sees
        // the caller's extras.
        EnterpriseSelectUI picker = Robolectric.buildActivity(EnterpriseSelectUI.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        picker.search("韩");
        LoginTestSupport.idle();
        ListView results = (ListView) picker.findViewById(R.id.ytx_list);
        // The name view's screen x and width must lie within the display's width, and the width
        // must be above zero.
        View name = ContactPickerTest.row(results, "韩梅").findViewById(R.id.ytx_name_tv);
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        assertTrue("韩梅's name is laid out at x " + at[0] + ".." + (at[0] + name.getWidth()) + ", not inside the screen",
                at[0] >= 0 && name.getWidth() > 0 && at[0] + name.getWidth() <= picker.getResources().getDisplayMetrics().widthPixels);
        // The row is looked up again after the tap, so the checkbox checked is the one shown now.
        LoginTestSupport.tap(ContactPickerTest.row(results, "韩梅"));
        assertTrue("韩梅's box stays empty after a tap on her search result",
                ((CheckBox) ContactPickerTest.row(results, "韩梅").findViewById(R.id.ytx_select_cb)).isChecked());
    }
}
