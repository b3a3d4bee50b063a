/*
 * Creates, joins, lists, quits and deletes groups through ECGroupManager after logging in with
 * SdkLogin. Every call is queued and then drained with SdkLogin.idle before its listener's results
 * are read. The create helper stores each create's error and group pair in results, and the other
 * calls collect codes in local lists. So each test asserts both the codes in call order and the
 * data handed back.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Groups through ECGroupManager, the group service and the group engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    static final String ME = "u1001";
    ECGroupManager groups;
    /**
     * One [ECError, ECGroup] pair per create call, in call order; the list is per test instance,
     * so index 0 is this test's first create.
     */
    final List<Object[]> results = new ArrayList<>();

    @Before
    public void login() {
        SdkLogin.login(ME);
        groups = ECDevice.getECGroupManager();
    }

    /**
     * Single-element arrays carry the listener's values out of the anonymous class; the group
     * returned is whatever the listener was handed, read only after draining.
     */
    private ECGroup create(String name) {
        ECGroup group = new ECGroup();
        group.setName(name);
        final ECGroup[] created = new ECGroup[1];
        final ECError[] error = new ECError[1];
        groups.createGroup(group, new ECGroupManager.OnCreateGroupListener() {
            @Override
            public void onCreateGroupComplete(ECError e, ECGroup g) {
                error[0] = e;
                created[0] = g;
            }
        });
        // a refused request is reported after a delay
        SdkLogin.idle();
        results.add(new Object[]{error[0], created[0]});
        return created[0];
    }

    @Test
    public void groupIsCreatedJoinedListedAndDeleted() {
        ECGroup group = create("release team");
        // The first create of this test must succeed with 200 and get an id from the group
        // service.
        assertEquals(200, ((ECError) results.get(0)[0]).errorCode);
        assertNotNull(group.getGroupId());

        final List<Integer> codes = new ArrayList<>();
        // FORCE_PULL adds the two accounts directly; the listener's code is the first entry in
        // codes.
        groups.inviteJoinGroup(group.getGroupId(), "join us", new String[]{"30002", "30003"},
                ECGroupManager.InvitationMode.FORCE_PULL, new ECGroupManager.OnInviteJoinGroupListener() {
                    @Override
                    public void onInviteJoinGroupComplete(ECError error, String groupId, String[] invitees) {
                        codes.add(error.errorCode);
                    }
                });
        SdkLogin.idle();
        final List<ECGroupMember> members = new ArrayList<>();
        groups.queryGroupMembers(group.getGroupId(), new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> list) {
                codes.add(error.errorCode);
                members.addAll(list);
            }
        });
        SdkLogin.idle();
        groups.deleteGroup(group.getGroupId(), new ECGroupManager.OnDeleteGroupListener() {
            @Override
            public void onDeleteGroupComplete(ECError error, String groupId) {
                codes.add(error.errorCode);
            }
        });
        SdkLogin.idle();

        // Codes arrive in call order (invite, query, delete) because each call is drained before
        // the next is made.
        assertEquals("[200, 200, 200]", codes.toString());
        // the owner first, then the invitees
        assertEquals(3, members.size());
        // Index 2 is the second invitee, given the owner first and the invitees in the order
        // passed.
        assertEquals("30003", members.get(2).getVoipAccount());
        // Each member carries the id of the group it belongs to.
        assertEquals(group.getGroupId(), members.get(2).getBelong());
    }

    @Test
    public void quittingAGroupReachesTheListener() {
        ECGroup group = create("short lived");
        final int[] code = new int[1];
        groups.quitGroup(group.getGroupId(), new ECGroupManager.OnQuitGroupListener() {
            @Override
            public void onQuitGroupComplete(ECError error, String groupId) {
                code[0] = error.errorCode;
            }
        });
        SdkLogin.idle();
        assertEquals(200, code[0]);
    }

    @Test
    public void emptyGroupNameIsRefused() {
        // A whitespace-only name is refused with 170012.
        create("  ");
        assertEquals(170012, ((ECError) results.get(0)[0]).errorCode);
    }
}
