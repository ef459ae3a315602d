package com.netease.nepaggregate.sdk.pay;

import android.app.Activity;

import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;

/**
 * One pay channel: turns payData into its SDK's request and reports the outcome through callback.
 */
public interface PayPolicy {
    void startPay(Activity activity, String payData, NEPAggregatePayCallback callback);
}
