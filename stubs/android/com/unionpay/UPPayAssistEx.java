/*
 * Stand-in for the UnionPay SDK's entry (billing, not rebuilt). Every payment answers unpaid: the
 * calling activity gets an activity result whose extra pay_result is "cancel". Only a test's own
 * call to answerNextPayWith may set another answer, for the next payment alone. What each payment
 * was handed (tn, mode, seType) is written to the log under the tag UPPayAssistEx. No
 * secure-element pay is available here.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    private static String nextAnswer;

    /** For tests only: the answer of the next payment instead of "cancel". */
    public static void answerNextPayWith(String payResult) {
        nextAnswer = payResult;
    }

    public static int startPay(Context context, String spId, String sysProvide, String tn, String mode) {
        Log.i("UPPayAssistEx", "startPay tn=" + tn + " mode=" + mode);
        answer(context);
        return 0;
    }

    public static int startSEPay(Context context, String spId, String sysProvide, String tn, String mode,
                                 String seType) {
        Log.i("UPPayAssistEx", "startSEPay tn=" + tn + " mode=" + mode + " seType=" + seType);
        answer(context);
        return 0;
    }

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError(null, null, "-1", "no secure-element pay is available");
        return -1;
    }

    private static void answer(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("UnionPay needs an Activity to answer to");
        }
        final Activity activity = (Activity) context;
        final Intent data = new Intent().putExtra("pay_result", nextAnswer == null ? "cancel" : nextAnswer);
        nextAnswer = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
