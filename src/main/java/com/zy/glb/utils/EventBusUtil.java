/*
 * Thin wrappers around the default EventBus for registering screens and posting Event objects.
 */
package com.zy.glb.utils;

import com.zy.glb.bean.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus calls: screens register themselves and receive Event objects by code.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so repeat calls are ignored instead.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
