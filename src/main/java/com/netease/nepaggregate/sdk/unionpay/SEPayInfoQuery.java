package com.netease.nepaggregate.sdk.unionpay;

import android.content.Context;
import android.os.Bundle;

import com.netease.nepaggregate.sdk.open.QuerySEPayInfoCallback;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

public class SEPayInfoQuery {
    /**
     * NEPAggregatePay finds this method by reflection using this exact name and parameter list, so
     * renaming either breaks that lookup. When infoCallback is null, results are dropped.
     */
    public static int query(Context context, final QuerySEPayInfoCallback infoCallback) {
        return UPPayAssistEx.getSEPayInfo(context, new  UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String s, String s1, int i, Bundle bundle) {
                if (infoCallback != null) {
                    infoCallback.onResult(s, s1, i, bundle);
                }
            }

            @Override
            public void onError(String s, String s1, String s2, String s3) {
                if (infoCallback != null) {
                    infoCallback.onError(s, s1, s2, s3);
                }
            }
        });
    }
}
