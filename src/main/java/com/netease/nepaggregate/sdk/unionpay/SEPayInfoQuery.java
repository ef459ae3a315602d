/*
 * Asks UPPayAssistEx for secure element payment info and forwards its result or error, argument
 * for argument, to the SDK's own callback, skipping both when that callback is null. It returns
 * the int from getSEPayInfo unchanged; NEPAggregatePay.queryAndroidPayInfo calls it by reflection
 * and ignores that value.
 */
package com.netease.nepaggregate.sdk.unionpay;

import android.content.Context;
import android.os.Bundle;

import com.netease.nepaggregate.sdk.open.QuerySEPayInfoCallback;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

public class SEPayInfoQuery {
    public static int query(Context context, final QuerySEPayInfoCallback infoCallback) {
        return UPPayAssistEx.getSEPayInfo(context, new  UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String seName, String seType, int cardNumbers, Bundle reserved) {
                if (infoCallback != null) {
                    infoCallback.onResult(seName, seType, cardNumbers, reserved);
                }
            }

            @Override
            public void onError(String seName, String seType, String errorCode, String errorDesc) {
                if (infoCallback != null) {
                    infoCallback.onError(seName, seType, errorCode, errorDesc);
                }
            }
        });
    }
}
