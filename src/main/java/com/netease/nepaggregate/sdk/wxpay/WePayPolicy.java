/*
 * Runs a WeChat payment. payData is parsed as JSON, then the WeChat API is created, or apiForTest
 * is used, and checked for an installed app that supports pay. A PayReq is built from the JSON
 * fields and sent. Before sending, this policy becomes WeixinHandlerActivity.payHandler so that
 * WeChat's answer arrives in onResp. The handler is cleared when the send fails and when an answer
 * comes. Early failures and answers both go through result, which reports on the callback saved by
 * startPay.
 */
package com.netease.nepaggregate.sdk.wxpay;

import android.app.Activity;

import com.netease.mpay.auth.WeixinHandlerActivity;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.pay.PayPolicy;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay: payData is the JSON of WeChat's pay request (appid, partnerid, prepayid, noncestr,
 * timestamp, package, sign). WeChat answers through the app's WXPayEntryActivity.
 */
public class WePayPolicy implements PayPolicy, IWXAPIEventHandler {

    /** The WeChat API to use instead of the SDK's own; only tests set it. */
    public static IWXAPI apiForTest;

    /**
     * Set by startPay and read by result. A second startPay on the same instance replaces it.
     */
    private NEPAggregatePayCallback callback;

    @Override
    public void startPay(Activity activity, String payData, NEPAggregatePayCallback callback) {
        this.callback = callback;
        JSONObject json;
        try {
            json = new JSONObject(payData);
        } catch (JSONException | NullPointerException e) {
            result(PayCode.ERROR_JSON, -1, null);
            return;
        }
        // A missing appid becomes an empty string, which is still used to create and register the
        // API.
        String appId = json.optString("appid");
        IWXAPI api = apiForTest != null ? apiForTest : WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            result(PayCode.ERROR_WX_NOT_INSTALL, -1, null);
            return;
        }
        // An app whose supported API level is below the pay level is refused before any request is
        // built.
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            result(PayCode.ERROR_WX_NOT_SUPPORT_PAY, -1, null);
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.packageValue = json.optString("package");
        req.sign = json.optString("sign");
        // Set before sendReq so the answer can find this policy. If the send fails no answer will
        // follow, so the handler is cleared and ERROR_FAIL is reported.
        WeixinHandlerActivity.payHandler = this;
        if (!api.sendReq(req)) {
            WeixinHandlerActivity.payHandler = null;
            result(PayCode.ERROR_FAIL, -1, null);
        }
    }

    /**
     * Requests coming from WeChat are ignored; only pay answers matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /** WeChat's answer: 0 success, -2 cancel, any other a failure. */
    @Override
    public void onResp(BaseResp resp) {
        // Cleared first, which ends this policy's registration as the answer handler.
        WeixinHandlerActivity.payHandler = null;
        PayCode code = resp.errCode == BaseResp.ErrCode.ERR_OK ? PayCode.SUCCESS
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PayCode.FAIL_CANCEL : PayCode.ERROR_FAIL;
        // The raw errCode and errStr travel along with the mapped code. If errStr is null, result
        // substitutes the code's own description.
        result(code, resp.errCode, resp.errStr);
    }

    /**
     * Every report uses the WeChat channel. Early failures pass a null description and so carry
     * code.getPayDesc().
     */
    private void result(PayCode code, int channelCode, String channelDesc) {
        callback.onResult(NEPAggregatePayResult.makeResult(code, Channel.CHANNEL_WX, channelCode,
                channelDesc != null ? channelDesc : code.getPayDesc()));
    }
}
