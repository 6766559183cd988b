/*
 * Tracks every activity from its create callback to its destroy callback, so all screens still
 * open can be finished together. It only sees activities created after it is registered as the
 * Application's lifecycle callbacks.
 */
package com.jh.h5game.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity
 */
public class JHH5ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities in creation order; an entry leaves only when its onActivityDestroyed arrives, so
     * finishing activities stay listed until then.
     */
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void destroyAllActivity() {
        // Iterates over a copy, so removal by onActivityDestroyed during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
