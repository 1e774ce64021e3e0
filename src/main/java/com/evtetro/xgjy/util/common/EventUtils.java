/*
 * Wraps the default EventBus. register checks isRegistered and scans the class chain for
 * @Subscribe methods first, so registering twice, or registering an object with no handlers, does
 * nothing. unRegister likewise ignores objects that are not registered.
 */
package com.evtetro.xgjy.util.common;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * EventBus 默认实例的注册、注销与发送
 */
public class EventUtils {

    /**
     * Registers only a subscriber with @Subscribe methods (EventBus refuses others), and only once.
     */
    public static void register(Object subscriber) {
        if (subscriber == null) return;
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber) && hasSubscribeMethod(subscriber.getClass())) {
            eventBus.register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (subscriber == null) return;
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void send(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Walks from the class up through its superclasses and stops at the first java., javax. or
     * android. class. An error while reading a class's methods is printed, and the scan goes on to
     * its superclass.
     */
    private static boolean hasSubscribeMethod(Class<?> clazz) {
        // Framework classes are skipped, as EventBus skips them.
        while (clazz != null) {
            String name = clazz.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            try {
                for (Method method : clazz.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class)) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }
}
