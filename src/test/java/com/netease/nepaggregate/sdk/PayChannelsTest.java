/*
 * Robolectric tests for the wxPay, aliPay and ePay paths of NEPAggregatePay.
 * WePayPolicy.apiForTest lets a test supply the IWXAPI built by fakeWeChat, which records each
 * request in sent; dropFakeWeChat clears it after each test, so every test starts without it.
 * Answers are fed through WeixinHandlerActivity.payHandler, PayTask and EpayWallet, every result
 * is appended to results, and last reads the newest code.
 */
package com.netease.nepaggregate.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.netease.epay.sdk.pay.EpayWallet;
import com.netease.mpay.auth.WeixinHandlerActivity;
import com.netease.nepaggregate.sdk.alipay.AliPayPolicy;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.wxpay.WePayPolicy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<NEPAggregatePayResult> results = new ArrayList<>();
    private final List<BaseReq> sent = new ArrayList<>();

    @After
    public void dropFakeWeChat() {
        WePayPolicy.apiForTest = null;
    }

    private PayCode last() {
        return results.get(results.size() - 1).code;
    }

    /**
     * Only the reported support level varies: 1 is expected to be too low for payment and
     * Integer.MAX_VALUE to pass; sendReq records the request and returns true.
     */
    private void fakeWeChat(final int supportApi) {
        WePayPolicy.apiForTest = new IWXAPI() {
            public boolean registerApp(String s) { return true; }
            public boolean registerApp(String s, long l) { return true; }
            public void unregisterApp() { }
            public boolean handleIntent(Intent i, IWXAPIEventHandler h) { return false; }
            public boolean isWXAppInstalled() { return true; }
            public int getWXAppSupportAPI() { return supportApi; }
            public boolean openWXApp() { return true; }
            public boolean sendReq(BaseReq req) { return sent.add(req); }
            public boolean sendResp(BaseResp resp) { return false; }
            public void detach() { }
            public void setLogImpl(ILog log) { }
        };
    }

    /**
     * Hands a PayResp with the given errCode to the static payHandler, as if the app had answered
     * the payment in progress.
     */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WeixinHandlerActivity.payHandler.onResp(resp);
    }

    @Test
    public void weChatPayChecksDataAndAppAndMapsItsAnswer() {
        String data = "{\"appid\":\"wx1\",\"prepayid\":\"P1\",\"sign\":\"S\"}";
        // Data that is not JSON fails with ERROR_JSON; valid data with no fake API gives
        // ERROR_WX_NOT_INSTALL, and support level 1 gives ERROR_WX_NOT_SUPPORT_PAY.
        new NEPAggregatePay(host).wxPay("not json", results::add);
        new NEPAggregatePay(host).wxPay(data, results::add);
        fakeWeChat(1);
        new NEPAggregatePay(host).wxPay(data, results::add);
        assertEquals(List.of(PayCode.ERROR_JSON, PayCode.ERROR_WX_NOT_INSTALL, PayCode.ERROR_WX_NOT_SUPPORT_PAY),
                List.of(results.get(0).code, results.get(1).code, results.get(2).code));

        fakeWeChat(Integer.MAX_VALUE);
        // Answer 0 must map to SUCCESS, -2 to FAIL_CANCEL and -1 to ERROR_FAIL, each on
        // CHANNEL_WX.
        int[] answers = {0, -2, -1};
        PayCode[] codes = {PayCode.SUCCESS, PayCode.FAIL_CANCEL, PayCode.ERROR_FAIL};
        for (int i = 0; i < answers.length; i++) {
            new NEPAggregatePay(host).wxPay(data, results::add);
            // sent.get(i) lines up with i because the three earlier attempts sent no request; the
            // prepayid from the data must reach the request.
            assertEquals("P1", ((PayReq) sent.get(i)).prepayId);
            weChatAnswers(answers[i]);
            assertEquals(codes[i], last());
            assertEquals(Channel.CHANNEL_WX, results.get(results.size() - 1).channel);
        }
    }

    @Test
    public void aliPayAnswersOffTheMainThreadAndMapsTheStatus() {
        // PayTask answers 6001 when no status is set and throws on the main thread, so aliPay has
        // to call it elsewhere; the result is read after Host.idle and must be FAIL_CANCEL.
        new NEPAggregatePay(host).aliPay("order=1", results::add);
        Host.idle();
        assertEquals(PayCode.FAIL_CANCEL, last());
        // The status 9000 holds for the next payment only; it must map to SUCCESS, with
        // channelCode 9000.
        PayTask.answerNextPayWith("9000");
        new NEPAggregatePay(host).aliPay("order=2", results::add);
        Host.idle();
        assertEquals(PayCode.SUCCESS, last());
        assertEquals(9000, results.get(1).channelCode);
        // map gives UNKNOWN for 8000 and ERROR_FAIL for 4000 and for null.
        assertEquals(PayCode.UNKNOWN, AliPayPolicy.map("8000"));
        assertEquals(PayCode.ERROR_FAIL, AliPayPolicy.map("4000"));
        assertEquals(PayCode.ERROR_FAIL, AliPayPolicy.map(null));
    }

    @Test
    public void ePayHandsTheCardChoiceToTheWalletOnceEvenAfterAFailure() {
        NEPAggregatePay pay = new NEPAggregatePay(host);
        // An empty credential fails with ERROR_PARAMETER.
        pay.selectEpayAddCardMode().selectEpayCard("c1").ePay("D", results::add, "");
        assertEquals(PayCode.ERROR_PARAMETER, last());
        // The retry is logged with addCardMode=false and quickPayId=null, so the choices made
        // before the failed call do not reach the wallet.
        pay.ePay("D", results::add, "cred");
        // The wallet's log line and result are asserted only after the main looper has run its
        // queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pay D credential=cred addCardMode=false quickPayId=null", Host.lastLog("EpayWallet"));
        assertEquals(PayCode.FAIL_CANCEL, last());

        EpayWallet.answerNextPayWith("9000");
        // The new card choice c2 reaches the wallet as quickPayId, and 9000 maps to SUCCESS on
        // CHANNEL_EPAY, as the third result.
        pay.selectEpayCard("c2").ePay("D2", results::add, "cred");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pay D2 credential=cred addCardMode=false quickPayId=c2", Host.lastLog("EpayWallet"));
        assertEquals(PayCode.SUCCESS, last());
        assertEquals(Channel.CHANNEL_EPAY, results.get(2).channel);
    }
}
