/*
 * Stand-in for the Alipay SDK (billing, not served by a registry): every payment answers unpaid,
 * resultStatus 6001 (cancelled by the user); only a test's own call to answerNextPayWith sets
 * another status, for the next payment alone. Like the SDK, it blocks, so call it off the main
 * thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextStatus;

    /** For tests only. */
    public static void answerNextPayWith(String resultStatus) {
        nextStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("payV2 must not run on the main thread");
        }
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "9000".equals(status) ? "{\"out_trade_no\":\"" + orderInfo.hashCode() + "\"}" : "");
        return result;
    }
}
