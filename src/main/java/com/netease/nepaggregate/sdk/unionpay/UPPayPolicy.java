/*
 * Runs a union payment in stages: startPay stores the data and callback and opens
 * UnionPayActivity. Then start, the UnionPayHandler method given a Context, extracts the
 * transaction number and launches UPPayAssistEx, and handleResult turns the returned Intent into a
 * result. Both later methods read the state set in startPay, so startPay must run first. A
 * non-empty seType switches to the secure element launch and to CHANNEL_ANDROIDPAY results.
 */
package com.netease.nepaggregate.sdk.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.pay.PayPolicy;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class UPPayPolicy implements PayPolicy ,UnionPayHandler{

    private NEPAggregatePayCallback mCallback;
    private String mPayData;
    private String seType = null;
    /**
     * Switched to CHANNEL_ANDROIDPAY in start when seType is non-empty; results from start and
     * handleResult carry this value.
     */
    private NEPAggregatePayResult.Channel channel = NEPAggregatePayResult.Channel.CHANNEL_UNION;

    public UPPayPolicy(String seType) {
        this.seType = seType;
    }

    @Override
    public void startPay(Activity activity, String data, NEPAggregatePayCallback callback) {
        mPayData = data;
        mCallback = callback;
        Intent payIntent = new Intent(activity, UnionPayActivity.class);
        activity.startActivity(payIntent);
    }

    @Override
    public void start(Context context) {
        // Lookup order is orderInfo, then token, then the raw data itself, e.g. {"token":"T1"}
        // gives T1, while a plain string 123 fails JSON parsing and is used as is.
        String tn = "";
        if (!TextUtils.isEmpty(seType)) {
            channel = NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY;
        }
        try {
            JSONObject jsonObject = new JSONObject(mPayData);
            tn = jsonObject.optString("orderInfo");
            if (TextUtils.isEmpty(tn)) {
                tn = jsonObject.optString("token");
            }
        } catch (JSONException | NullPointerException e) {
            Log.w("unionpaySdk", "payData is not a jsonObject String");
        } finally {
            // not a JSON payload: use the raw data as the transaction number
            if(TextUtils.isEmpty(tn)){
                tn = mPayData;
            }
        }
        if (TextUtils.isEmpty(tn)) {
            // Only null or empty pay data reaches this, because any other data falls back to
            // itself as the transaction number.
            mCallback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_PARAMETER, channel));
            return;
        }
        try {
            if (TextUtils.isEmpty(seType)) {
                UPPayAssistEx.startPay(context,null,null,tn,"00");
            } else {
                UPPayAssistEx.startSEPay(context,null,null,tn,"00",seType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(mCallback != null){
                // A launch exception is reported as ERROR_FAIL on the channel chosen above.
                mCallback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, channel));
            }
        }
    }

    @Override
    public void handleResult(Intent data) {
        // Reads the string extra pay_result and matches success, fail and cancel ignoring case.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")) {
            String payResult = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(payResult)) {
                if (payResult.equalsIgnoreCase("success")) {
                    mCallback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.SUCCESS, channel));
                } else if (payResult.equalsIgnoreCase("fail")) {
                    mCallback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, channel));
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    mCallback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.FAIL_CANCEL, channel));
                }
                // Any other non-empty value returns here without a callback.
                return;
            }
        }
        // A missing Intent, extras or key, or an empty value, is reported as ERROR_FAIL.
        mCallback.onResult(NEPAggregatePayResult.makeResult(NEPAggregatePayResult.PayCode.ERROR_FAIL, channel));
    }
}
