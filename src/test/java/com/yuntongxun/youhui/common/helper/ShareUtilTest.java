/*
 * Checks the text that a meeting invite is shared with and the app it is sent to. The WeChat case
 * goes through the conference plugin's helper and the others go straight through ShareUtil; all of
 * them read the started intent from a bare Activity's shadow. A plain invite carries the join
 * link, a live link replaces the whole text, and a meeting held in a room is sent through a
 * chooser.
 */
package com.yuntongxun.youhui.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yuntongxun.plugin.conference.bean.YHCShareInfo;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.SHARE_CONF_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Sharing a meeting invite: the invite's text reaches the share library (UMeng's stand-in) or the system share. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    /**
     * The common invite, which each test extends with only the fields its case needs.
     */
    private static YHCShareInfo invite() {
        YHCShareInfo info = new YHCShareInfo("13800000001", "13800000002", "周例会", "c-1001", "2030-01-02 10:00");
        info.setInviterName("张三");
        info.setCreaterName("李四");
        return info;
    }

    @Test
    public void weixinInviteCarriesTheMeetingTextAndJoinLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YHCShareInfo info = invite();
        // Two numbers, which the text should show joined by a comma.
        info.setTelNums(Arrays.asList("01012345678", "01087654321"));

        // the conference plugin hands the share to the app's bridge (ConfImpl, registered at the app's start)
        YHCConferenceHelper.shareConference(activity, info, SHARE_CONF_TYPE.WEIXIN);

        // Started for result, so it is read from the for-result queue rather than with
        // getNextStartedActivity.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        String text = sent.intent.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the failure message, so a mismatch prints the whole invite.
        assertTrue(text, text.startsWith("您收到一封会议邀请函\n张三邀请你参加会议\n创建者为：李四\n会议名字为：周例会\n会议号为：c-1001"));
        assertTrue(text, text.contains("参会电话号码：01012345678,01087654321\n"));
        assertTrue(text, text.endsWith("join.html?confId=c-1001直接进入"));
    }

    @Test
    public void liveLinkOrEntityMeetingIsSharedWithoutTheJoinLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YHCShareInfo live = invite();
        live.setConfLiveUrl("http://live.test/c-1001");
        // With a live URL the text is the live notice and the link alone, with no join link.
        ShareUtil.getInstance().shareConfInfo(activity, live);
        Intent qq = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("您收到一条会议直播链接\n点击http://live.test/c-1001直接进入。\nhttp://live.test/c-1001",
                qq.getStringExtra(Intent.EXTRA_TEXT));

        YHCShareInfo entity = invite();
        entity.setEntity(true);
        entity.setPosotion("三楼会议室");
        // A room meeting gives the location in place of the meeting number and is started as a
        // plain activity.
        ShareUtil.getInstance().shareConfInfo(activity, entity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and that inner intent names a
        // component in QQ's package rather than only a package.
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", text.getComponent().getPackageName());
        assertEquals("您收到一封会议邀请函\n张三邀请你参加会议\n创建者:李四\n会议主题:周例会\n会议地点:三楼会议室",
                text.getStringExtra(Intent.EXTRA_TEXT));
    }
}
