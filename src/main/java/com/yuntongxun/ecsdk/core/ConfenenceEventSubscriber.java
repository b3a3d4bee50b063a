/*
 * Keeps one ConferenceNotifier, fixed at construction, so it can be passed around as the receiver
 * of pushed conference events.
 */
package com.yuntongxun.ecsdk.core;

/**
 * Holds the conference notifier that the manager's pushed conference events go to.
 */
final class ConfenenceEventSubscriber {
    final ConferenceNotifier notifier;

    ConfenenceEventSubscriber(ConferenceNotifier notifier) {
        this.notifier = notifier;
    }
}
