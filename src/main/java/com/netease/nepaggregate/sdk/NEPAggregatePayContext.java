/*
 * Process-wide singleton holding the current pay task and weak references to activities to close
 * together. exitCallback finishes those activities, calls exit on the current task and clears it.
 * setCurPayTask runs exitCallback with a null result first, so any previous task gets exit(null)
 * and its activities close before the new task is stored.
 */
package com.netease.nepaggregate.sdk;

import android.app.Activity;

import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NEPAggregatePayContext {

    public NEPAggregatePay curPayTask;
    private static NEPAggregatePayContext instance;

    /**
     * Weak references, so a tracked activity can be collected without removeCloseable being
     * called.
     */
    private List<WeakReference<Activity>> activities = new ArrayList<>();

    private NEPAggregatePayContext() {

    }

    public static NEPAggregatePayContext getInstance() {
        if (instance == null) {
            synchronized (NEPAggregatePayContext.class) {
                if (instance == null) {
                    instance = new NEPAggregatePayContext();
                }
            }
        }
        return instance;
    }

    /**
     * Activities are finished newest first. Already cleared, finishing or destroyed entries are
     * skipped, and the whole list is then emptied.
     */
    public void finishActivities() {
        WeakReference<Activity>[] list = activities.toArray(new WeakReference[0]);
        for (int i = list.length - 1; i >= 0; i--) {
            Activity act = list[i].get();
            if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                act.finish();
            }
        }
        activities.clear();
    }

    public void addCloseable(Activity activity) {
        if (activity == null) {
            return;
        }
        // No duplicate check is made; adding the same activity twice creates two entries.
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Scans from the newest entry and removes only the first match. Cleared references are skipped
     * but left in the list.
     */
    public void removeCloseable(Activity activity) {
        if (activity == null) {
            return;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference wf = activities.get(i);
            Object act = wf.get();

            if (act == null) {
                continue;
            }

            if (act == activity) {
                activities.remove(i);
                break;
            }
        }
    }

    public NEPAggregatePayCallback exitCallback = new NEPAggregatePayCallback() {
        @Override
        public void onResult(NEPAggregatePayResult payResult) {
            finishActivities();
            if(curPayTask != null){
                curPayTask.exit(payResult);
            }
            curPayTask = null;
        }
    };

    public void setCurPayTask(NEPAggregatePay payTask){
        // The previous task is exited before it is replaced, not after.
        exitCallback.onResult(null);
        curPayTask = payTask;
    }

}
