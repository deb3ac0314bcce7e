/*
 * Thin wrappers over the default EventBus instance.
 */
package com.caltetra.wfq.eventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 统一入口
 */
public class EventBusManager {

    public static void register(Object subscriber) {
        // Checked first because EventBus throws when the same subscriber registers twice, so
        // calling this again has no effect.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
