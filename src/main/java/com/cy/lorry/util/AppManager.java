/*
 * Keeps one shared list of activities that screens add and remove, so every screen of one class,
 * or all of them, can be finished from anywhere. getInstance lazily creates the single instance
 * under the class lock.
 */
package com.cy.lorry.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterating over a copy lets the loop remove matches from the real list without a
        // ConcurrentModificationException; matching is by exact class, so subclasses stay open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void finishActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is emptied at once, so a later removeActivity from a finishing screen finds
        // nothing to remove.
        activities.clear();
    }
}
