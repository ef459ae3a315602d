/*
 * Stand-in for the wallet SDK (billing, not served by a registry): every payment answers unpaid,
 * "6001" (cancelled); only a test's own call to answerNextPayWith sets another code, for the next
 * payment alone. Each request is written to the log under the tag EpayWallet.
 */
package com.netease.epay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class EpayWallet {

    public interface Callback {
        void onResult(String code, String message);
    }

    private static String nextCode;

    /** For tests only. */
    public static void answerNextPayWith(String code) {
        nextCode = code;
    }

    public static void pay(Activity activity, String credential, String payData, boolean addCardMode,
                           String quickPayId, Callback callback) {
        Log.i("EpayWallet", "pay " + payData + " credential=" + credential + " addCardMode=" + addCardMode
                + " quickPayId=" + quickPayId);
        String code = nextCode == null ? "6001" : nextCode;
        nextCode = null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, "9000".equals(code) ? "支付成功" : "用户取消"));
    }
}
