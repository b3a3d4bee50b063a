package com.yuntongxun.plugin.im.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.yuntongxun.plugin.login.LoginTestSupport.idle;

import android.app.Application;
import android.content.Intent;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Groups after login: one made from friends is stored and opens its info screen, then is renamed and dismissed. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    @Test
    public void groupIsCreatedOpenedRenamedAndDismissed() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        LoginTestSupport.signIn(LoginTestSupport.server(), "13800000041", "123456", "群主");
        Application app = RuntimeEnvironment.getApplication();
        LoginTestSupport.bindClientService();
        SDKCoreHelper.initWithUser(app, AppMgr.getAccount(), "", "app", "token");
        idle();

        final String[] created = new String[1];
        IMPluginManager.getInstance().createGroup(app, Arrays.asList("u2", "u3", "u4"), new OnCreateGroupStateListener() {
            public void onCreateStart() {
            }

            public void onCreateSuccess(String groupId) {
                created[0] = groupId;
            }

            public void onCreateFailed() {
                created[0] = "";
            }
        });
        idle();
        assertNotNull(created[0]);
        assertFalse(created[0].isEmpty());
        assertNotNull(DBECGroupTools.getInstance().queryGroup(created[0]));

        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent(app, GroupInfoActivity.class).putExtra("group_id", created[0])).setup().get();
        idle();
        assertFalse(info.isFinishing());

        ECGroup renamed = new ECGroup();
        renamed.setGroupId(created[0]);
        renamed.setName("发布小组");
        GroupService.modifyGroupInfo(renamed, 1);
        idle();
        RXGroup stored = DBECGroupTools.getInstance().queryGroup(created[0]);
        assertEquals("发布小组", stored.getName());

        GroupService.dismissGroup(created[0]);
        idle();
        assertNull(DBECGroupTools.getInstance().queryGroup(created[0]));
    }
}
