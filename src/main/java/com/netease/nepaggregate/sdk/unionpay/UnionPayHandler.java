package com.netease.nepaggregate.sdk.unionpay;

import android.content.Context;
import android.content.Intent;

/**
 * What UnionPayActivity drives: the launch of the UnionPay request and its activity result.
 */
public interface UnionPayHandler {
    void start(Context context);

    void handleResult(Intent data);
}
