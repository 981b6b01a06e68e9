package org.cocos2dx.cpp;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens go on from Timer threads, so tests wait in real time for what they start.
 */
public class StartedActivities {

    /**
     * The next activity started within timeoutMillis, or null. The permission request's intent,
     * which names no component, is passed over.
     */
    public static Intent next(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (next == null) {
                if (System.currentTimeMillis() >= end) {
                    return null;
                }
                Thread.sleep(20);
            }
        }
    }
}
