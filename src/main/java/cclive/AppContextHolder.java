/*
 * Keeps the application context and a list of live activities, fed by lifecycle callbacks that
 * init registers. Created and resumed activities move to the end of the list and destroyed ones
 * leave it, so the end holds the most recently resumed. getTopActivity walks back from the end and
 * skips finishing ones. init must run before getContext or getTopActivity return anything.
 */
package cclive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's context and the activity on top, tracked with ActivityLifecycleCallbacks.
 */
public class AppContextHolder {

    private static Context context;
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Only create, resume and destroy change the list; the other callbacks stay empty.
     */
    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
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
    };

    /**
     * Removing first keeps each activity in the list once; e.g. [A, B] with A resumed becomes [B,
     * A].
     */
    private static void moveToTop(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public static void init(Context ctx) {
        Application app = (Application) ctx.getApplicationContext();
        // A second init with the same application does nothing; a different one moves the
        // callbacks over and starts an empty list.
        if (context != app) {
            if (context != null) {
                ((Application) context).unregisterActivityLifecycleCallbacks(TRACKER);
            }
            activities.clear();
            app.registerActivityLifecycleCallbacks(TRACKER);
            context = app;
        }
    }

    public static Context getContext() {
        return context;
    }

    /** The newest resumed activity that is not finishing; null when none. */
    public static Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }
}
