/*
 * Reuses ConfRunningActivity's behaviour and overrides only the factory for the fragment it shows.
 */
package com.yuntongxun.plugin.conference.view.activity;

import com.yuntongxun.plugin.conference.view.fragment.AbstractConferenceFragment;
import com.yuntongxun.plugin.conference.view.fragment.CiscoRunningFragment;

/**
 * The in-conference screen for conferences entered from a conference room
 * (ConferenceService.enterCreatedConference); it runs like ConfRunningActivity and shows
 * CiscoRunningFragment.
 */
public class CiscoRunningActivity extends ConfRunningActivity {

    /**
     * Returns a new CiscoRunningFragment each time it is called.
     */
    @Override
    protected AbstractConferenceFragment createRunningFragment() {
        return new CiscoRunningFragment();
    }
}
