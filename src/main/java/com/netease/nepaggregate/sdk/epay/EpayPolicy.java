/*
 * Starts a wallet payment. EPayDataWrapFactory splits the wrapped pay data into an order part and
 * a JSON card choice, and both are checked. The order part then goes with the stored credential to
 * EpayWallet.pay. Input errors are reported on the callback at once. The wallet's code and message
 * are mapped by AliPayPolicy.result under the wallet channel.
 */
package com.netease.nepaggregate.sdk.epay;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.epay.sdk.pay.EpayWallet;
import com.netease.nepaggregate.sdk.EPayDataWrapFactory;
import com.netease.nepaggregate.sdk.alipay.AliPayPolicy;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.pay.PayPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet (ePay): the wrapped payData is split from the card choice, which goes to the wallet
 * with the user's credential; the wallet's answer is mapped as Alipay's is.
 */
public class EpayPolicy implements PayPolicy {

    /**
     * Set once at construction. If it is null or empty, every startPay reports ERROR_PARAMETER
     * before the card choice is parsed.
     */
    private final String userCredential;

    public EpayPolicy(String userCredential) {
        this.userCredential = userCredential;
    }

    @Override
    public void startPay(Activity activity, String payData, final NEPAggregatePayCallback callback) {
        String[] parts = EPayDataWrapFactory.resolveWrapPayData(payData);
        // parts[0] is the order data the wallet needs. A null split result, an empty order part or
        // a missing credential counts as a parameter error, while parts[1] may be absent.
        if (parts == null || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(userCredential)) {
            callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_PARAMETER, Channel.CHANNEL_EPAY));
            return;
        }
        JSONObject choice;
        try {
            // A null choice part is read as an empty object.
            choice = new JSONObject(parts[1] == null ? "{}" : parts[1]);
        } catch (JSONException e) {
            callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_JSON, Channel.CHANNEL_EPAY));
            return;
        }
        // optBoolean defaults to false and optString(key, null) to null, so a missing key means no
        // add-card mode and no quick-pay id.
        EpayWallet.pay(activity, userCredential, parts[0], choice.optBoolean(EPayDataWrapFactory.ADD_CARD_MODE),
                choice.optString(EPayDataWrapFactory.QUICK_PAY_ID, null),
                (code, message) -> callback.onResult(AliPayPolicy.result(Channel.CHANNEL_EPAY, code, message)));
    }
}
