/*
 * Hosts a UnionPay request for the current pay task kept in NEPAggregatePayContext. The activity
 * registers as closeable, asks the task's UnionPayHandler to launch the request, and forwards its
 * activity result to that handler. onDestroy removes the registration.
 */
package com.netease.nepaggregate.sdk.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nepaggregate.sdk.NEPAggregatePayContext;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;

/**
 * Hosts the UnionPay request: hands itself to the current task's policy and passes the pay
 * result back to it. The task's result closes it through finishActivities.
 */
public class UnionPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any check, so the activity is tracked even if it finishes at once;
        // onDestroy removes it.
        NEPAggregatePayContext.getInstance().addCloseable(this);
        NEPAggregatePay task = NEPAggregatePayContext.getInstance().curPayTask;
        // With no current task, or one whose policy is not a UnionPayHandler, there is nothing to
        // launch, so the activity closes.
        if (task == null || !(task.payPolicy instanceof UnionPayHandler)) {
            finish();
            return;
        }
        // Only on first creation: a recreated activity has a non-null savedInstanceState and must
        // not launch the request a second time.
        if (savedInstanceState == null) {
            ((UnionPayHandler) task.payPolicy).start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NEPAggregatePay task = NEPAggregatePayContext.getInstance().curPayTask;
        // The task is looked up afresh rather than kept from onCreate. If there is no UnionPay
        // task by then, the result is dropped.
        if (task != null && task.payPolicy instanceof UnionPayHandler) {
            ((UnionPayHandler) task.payPolicy).handleResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        NEPAggregatePayContext.getInstance().removeCloseable(this);
        super.onDestroy();
    }
}
