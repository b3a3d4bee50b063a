package com.yuntongxun.plugin.conference.view.activity;

/**
 * The in-conference screen for conferences entered from a conference room
 * (ConferenceService.enterCreatedConference); it runs like ConfRunningActivity.
 */
public class CiscoRunningActivity extends ConfRunningActivity {
}
