/*
 * Keeps one process-wide stack of open activities, so that a page can be closed by instance or
 * every open page of a class closed at once. Only activities registered through addActivity can be
 * found, and closing one through these methods also removes it from the stack.
 */
package com.obveria.yitaob2b.app;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 管理打开的页面，以便按类关闭
 */
public class AppManager {
    /**
     * Created when the class loads, so getAppManager never returns null.
     */
    private static AppManager instance = new AppManager();
    private Stack<Activity> activities = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /**
     * Matches the exact runtime class, so subclasses of cls stay open. Removing through the
     * iterator avoids concurrent modification during the walk.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }
}
