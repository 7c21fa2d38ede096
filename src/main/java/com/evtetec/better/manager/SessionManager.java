/*
 * Tracks pushed activities on a process-wide stack so that they can be finished together, either
 * all of them or all but those of one class.
 */
package com.evtetec.better.manager;

import android.app.Activity;

import java.util.Stack;

public class SessionManager {
    private static SessionManager instance;
    private static Stack<Activity> activities;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
            if (activities == null) {
                activities = new Stack<>();
            }
        }
        return instance;
    }

    public void finishActivity(Activity act) {
        if (act != null) {
            act.finish();
            activities.remove(act);
        }
    }

    public void finishActivities(Class<?> cl) {
        if (!activities.isEmpty()) {
            // Walks from the top down because finishActivity removes entries, and removing index i
            // leaves lower indices unchanged. Class match is exact, so subclasses of cl are
            // finished. Example: with A, B and A2 of class A and cl A, only B is finished.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity act = activities.get(i);
                if (act != null && (cl == null || (!act.getClass().equals(cl)))) {
                    finishActivity(act);
                }
            }
        }
    }

    public void finishAllActivities() {
        finishActivities(null);
    }

    public void pushActivity(Activity act) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(act);
    }

}
