/*
 * Turns a recommended-contact conference notification into stored Profile rows. If the
 * "ECConferenceNotification" extra is an ECConferenceRecomContactNotification with a non-empty
 * profile list, each profile is copied field by field into a Profile, passed through
 * SpellHelper.pyFormat and inserted. The "new_recommend" counter in shared preferences is then
 * raised by the list size, and one UPDATE_CONTACT_RECOMMEND broadcast is sent. Other notification
 * types, a null list or an empty list change nothing.
 */
package com.yuntongxun.plugin.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECConferenceProfile;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRecomContactNotification;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.helper.SpellHelper;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import java.util.List;

public class ContactRecommendReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ECConferenceNotification notification = intent.getParcelableExtra("ECConferenceNotification");
        // The instanceof test alone already rules out null.
        if (notification != null && notification instanceof ECConferenceRecomContactNotification) {
            ECConferenceRecomContactNotification contactNotification = (ECConferenceRecomContactNotification) notification;
            List<ECConferenceProfile> profiles = contactNotification.getProfiles();

            if (profiles != null && profiles.size() > 0) {
                for (ECConferenceProfile profile : profiles) {
                    Profile pro = new Profile();
                    pro.setUserId(profile.getUserId());
                    pro.setMobile(profile.getMobile());
                    pro.setNickName(profile.getNickName());
                    pro.setPhotoUrl(profile.getPhotoUrl());
                    pro.setEmail(profile.getEmail());
                    pro.setGender(profile.getGender());
                    // Called with the nickname and with pro itself, so any fields it sets are on
                    // the object before it is inserted.
                    SpellHelper.pyFormat(pro.getNickName() , null, pro);
                    DBProfileTools.getInstance().insert(pro);
                }
                // Example: a stored value of 2 and 3 received profiles gives 5. Every profile in
                // the notification is counted, whether or not it was seen before.
                int count = AppMgr.getSharedPreferences().getInt("new_recommend" , 0);
                count += profiles.size();
                AppMgr.getPreferencesEditor().putInt("new_recommend" , count).commit();
                // Sent once per notification, after all inserts are done.
                Intent it = new Intent("com.yuntongxun.action.intent.UPDATE_CONTACT_RECOMMEND");
                RongXinApplicationContext.sendBroadcast(it);
            }

        }
    }
}
