/*
 * Keeps a process-wide list of activities that callers push and pop. finishAll finishes each one
 * and then kills the app's own process.
 */
package com.valvirex.customer.manager;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;

public class ActivityStack {
    private static ActivityStack instance;
    private ArrayList<Activity> activities;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public ActivityStack() {
        activities = new ArrayList<>();
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Removing an activity that is not in the list does nothing.
     */
    public void pop(Activity activity) {
        if(activities.contains(activity)){
            activities.remove(activity);
        }
    }
}
