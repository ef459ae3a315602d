/*
 * Pays an order string through PayTask.payV2 on a new background thread, maps the returned
 * resultStatus to a PayCode and a numeric channel code, and posts the result to the callback on
 * the main thread. The static map and result helpers hold the status mapping.
 */
package com.netease.nepaggregate.sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.pay.PayPolicy;

import java.util.Map;

/**
 * Alipay: payData is the order string; paid off the main thread, answered on it.
 */
public class AliPayPolicy implements PayPolicy {

    /** 9000 success, 6001 cancel, 8000 and 6004 unknown, any other a failure. */
    public static PayCode map(String status) {
        // String.valueOf turns a null status into "null", which falls to the default and maps to
        // ERROR_FAIL instead of throwing in the switch.
        switch (String.valueOf(status)) {
            case "9000":
                return PayCode.SUCCESS;
            case "6001":
                return PayCode.FAIL_CANCEL;
            case "8000":
            case "6004":
                return PayCode.UNKNOWN;
            default:
                return PayCode.ERROR_FAIL;
        }
    }

    /** The result on channel for the status, its number as channelCode where it is one. */
    public static NEPAggregatePayResult result(Channel channel, String status, String desc) {
        int channelCode;
        try {
            // A null or non-numeric status gives channelCode -1; for example "6001" gives 6001
            // with FAIL_CANCEL.
            channelCode = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            channelCode = -1;
        }
        return NEPAggregatePayResult.makeResult(map(status), channel, channelCode, desc);
    }

    @Override
    public void startPay(final Activity activity, final String payData, final NEPAggregatePayCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // payV2 blocks until the payment finishes, which is why it runs on its own thread.
            Map<String, String> answer = new PayTask(activity).payV2(payData, true);
            NEPAggregatePayResult result = result(Channel.CHANNEL_ALIPAY, answer.get("resultStatus"), answer.get("memo"))
                    .setChannelMemo(answer.get("result"));
            // Whatever the status, the callback runs on the main thread.
            main.post(() -> callback.onResult(result));
        }, "alipay").start();
    }
}
