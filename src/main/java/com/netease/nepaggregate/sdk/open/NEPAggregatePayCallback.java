/*
 * Receives a pay attempt's outcome as one NEPAggregatePayResult object.
 */
package com.netease.nepaggregate.sdk.open;

/**
 * 支付结果回调
 */
public interface NEPAggregatePayCallback {
    void onResult(NEPAggregatePayResult payResult);
}
