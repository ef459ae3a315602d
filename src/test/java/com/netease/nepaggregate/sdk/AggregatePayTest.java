/*
 * Robolectric tests for the unionPay and androidPay paths of NEPAggregatePay, and for UPPayPolicy,
 * EPayDataWrapFactory and NEPAggregatePayContext. A plain host activity starts each payment, and
 * every result is appended to results through results::add. The unionPay helper takes the screen
 * the flow opened and idles so the answer can arrive. The first test expects a payment with no
 * answer set to end as FAIL_CANCEL, while answerNextPayWith changes only the next payment.
 */
package com.netease.nepaggregate.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.open.QuerySEPayInfoCallback;
import com.netease.nepaggregate.sdk.unionpay.UPPayPolicy;
import com.unionpay.UPPayAssistEx;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AggregatePayTest {

    private final List<NEPAggregatePayResult> results = new ArrayList<>();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Starts a union payment from host, takes the screen it opened and idles; the result lands in
     * results.
     */
    private Activity unionPay(String payData) {
        new NEPAggregatePay(host).unionPay(payData, results::add);
        Activity screen = Host.openNext();
        Host.idle();
        return screen;
    }

    @Test
    public void unionPayAnswersUnpaidAndClosesItsScreen() {
        // This call gives the transaction number under orderInfo and the next under token; the
        // UPPayPolicy test shows both keys are read.
        Activity screen = unionPay("{\"orderInfo\":\"T1\"}");
        assertTrue(screen.isFinishing());
        assertEquals(PayCode.FAIL_CANCEL, results.get(0).code);
        assertEquals(Channel.CHANNEL_UNION, results.get(0).channel);

        UPPayAssistEx.answerNextPayWith("success");
        unionPay("{\"token\":\"T2\"}");
        assertEquals(PayCode.SUCCESS, results.get(1).code);
    }

    @Test
    public void emptyPayDataIsAParameterError() {
        // Empty pay data still opens a screen that finishes, and it reports ERROR_PARAMETER.
        assertTrue(unionPay("").isFinishing());
        assertEquals(PayCode.ERROR_PARAMETER, results.get(0).code);
    }

    @Test
    public void androidPayReportsOnItsChannelAndQueryReportsNoSecureElement() {
        // With no answer set, androidPay also ends as FAIL_CANCEL, reported on CHANNEL_ANDROIDPAY.
        new NEPAggregatePay(host).androidPay("T3", "02", results::add);
        Host.openNext();
        Host.idle();
        assertEquals(Channel.CHANNEL_ANDROIDPAY, results.get(0).channel);
        assertEquals(PayCode.FAIL_CANCEL, results.get(0).code);

        final String[] error = new String[1];
        // The query must report through onError with error code "-1"; onResult is left empty
        // because the test name expects no secure element.
        new NEPAggregatePay(host).queryAndroidPayInfo(new QuerySEPayInfoCallback() {
            @Override
            public void onResult(String seName, String seType, int cardNumbers, android.os.Bundle reserved) {
            }

            @Override
            public void onError(String seName, String seType, String errorCode, String errorDesc) {
                error[0] = errorCode;
            }
        });
        assertEquals("-1", error[0]);
    }

    @Test
    public void wrapRoundTripsAndABareHeaderIsPlainData() {
        // wrap writes HEAD, the extra JSON's length as eight zero-padded digits, the JSON, then
        // the pay data; this extra is 41 characters, so the length field is 00000041.
        String wrapped = EPayDataWrapFactory.wrap("PAY", true, "card9");
        String extra = "{\"addCardMode\":true,\"quickPayId\":\"card9\"}";
        assertEquals(EPayDataWrapFactory.HEAD + String.format("%08d", extra.length()) + extra + "PAY", wrapped);
        // resolveWrapPayData reverses wrap into {payData, extra}.
        assertArrayEquals(new String[]{"PAY", extra}, EPayDataWrapFactory.resolveWrapPayData(wrapped));
        // A sixteen-character header with no body comes back unchanged as pay data with a null
        // extra, and null input gives null.
        assertArrayEquals(new String[]{"EPAYHEAD00000000", null}, EPayDataWrapFactory.resolveWrapPayData("EPAYHEAD00000000"));
        assertNull(EPayDataWrapFactory.resolveWrapPayData(null));
    }

    @Test
    public void unionPolicyTakesTheTransactionNumberAndMapsPayResult() {
        // Three forms of pay data; the logged tn values show orderInfo is taken before token, and
        // text that is not JSON is used as it is.
        String[] payData = {"{\"orderInfo\":\"A\",\"token\":\"B\"}", "{\"token\":\"B\"}", "RAW"};
        for (String data : payData) {
            UPPayPolicy policy = new UPPayPolicy(null);
            policy.startPay(host, data, results::add);
            // None of the starts reports a result; the first intent started from host must target
            // UnionPayActivity.
            policy.start(host);
        }
        assertEquals(List.of("startPay tn=A mode=00", "startPay tn=B mode=00", "startPay tn=RAW mode=00"),
                ShadowLog.getLogsForTag("UPPayAssistEx").stream().map(item -> item.msg).collect(Collectors.toList()));
        assertEquals(0, results.size());
        Intent started = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.netease.nepaggregate.sdk.unionpay.UnionPayActivity", started.getComponent().getClassName());

        UPPayPolicy policy = new UPPayPolicy(null);
        policy.startPay(host, "X", results::add);
        // Four calls leave three results, each ERROR_FAIL, so one of these inputs reports nothing.
        policy.handleResult(new Intent().putExtra("pay_result", "FAIL"));
        policy.handleResult(new Intent().putExtra("pay_result", "later"));
        policy.handleResult(new Intent());
        policy.handleResult(null);
        assertEquals(3, results.size());
        for (NEPAggregatePayResult r : results) {
            assertEquals(PayCode.ERROR_FAIL, r.code);
        }
    }

    @Test
    public void contextClosesTheRegisteredActivitiesButNotARemovedOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton context keeps the activities to close; setting a new current pay task
        // finishes those still registered, so b, removed first, stays open.
        NEPAggregatePayContext context = NEPAggregatePayContext.getInstance();
        context.addCloseable(a);
        context.addCloseable(b);
        context.removeCloseable(b);
        context.setCurPayTask(new NEPAggregatePay(host));
        assertTrue(a.isFinishing());
        assertFalse(b.isFinishing());
    }
}
