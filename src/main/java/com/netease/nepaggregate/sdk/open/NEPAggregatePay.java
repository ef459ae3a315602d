/*
 * Starts a payment through one of several PayPolicy classes loaded by name at run time, so a
 * channel whose class cannot be found or built ends as an error result instead of an exception to
 * the caller. Each pay method registers this instance as the current task in the shared
 * NEPAggregatePayContext, keeps the caller's callback, builds the policy and hands it the
 * activity, the data and the context's exitCallback. A failure while loading or starting becomes
 * an ERROR_FAIL result sent to that same exitCallback. exit() passes a final result on to the
 * callback stored by the latest pay call.
 */
package com.netease.nepaggregate.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nepaggregate.sdk.EPayDataWrapFactory;
import com.netease.nepaggregate.sdk.NEPAggregatePayContext;
import com.netease.nepaggregate.sdk.pay.PayPolicy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 提供聚合支付接口
 */

public class NEPAggregatePay {

    /**
     * Policy of the latest pay call; if loading the new class throws before assignment, the
     * previous policy stays here.
     */
    public PayPolicy payPolicy;
    /**
     * Each named class must offer the public constructor its pay method asks for: no arguments for
     * the wx and ali policies, one String for the union and epay policies.
     */
    private static final String CLASSNAME_WX_POLICY = "com.netease.nepaggregate.sdk.wxpay.WePayPolicy";
    private static final String CLASSNAME_ALI_POLICY = "com.netease.nepaggregate.sdk.alipay.AliPayPolicy";
    private static final String CLASSNAME_UNION_POLICY = "com.netease.nepaggregate.sdk.unionpay.UPPayPolicy";
    private static final String CLASSNAME_EPAY_POLICY = "com.netease.nepaggregate.sdk.epay.EpayPolicy";

    /**
     * Class and static method reached by reflection in queryAndroidPayInfo, looked up with the
     * parameters (Context, QuerySEPayInfoCallback).
     */
    private static final String CLASSNAME_SE_INFO_QUERY = "com.netease.nepaggregate.sdk.unionpay.SEPayInfoQuery";
    private static final String METHOD_NAME_QUERY = "query";

    private static final String NEPAggregatePay_ERROR = "NEPAggregatePay Error:";
    private Activity activity;
    private NEPAggregatePayCallback callback;
    /**
     * One-shot Epay options set by the chained setters, read by the next ePay call and reset in
     * its finally block.
     */
    private boolean epayAddCardMode = false;
    private String epaySelectCardId = null;
    /**
     * Only stored and handed back by the getter; nothing in this class reads it.
     */
    private ThreadPoolExecutorFactory sharedThreadPoolExecutor;

    public NEPAggregatePay(Activity activity) {
        this.activity = activity;
    }

    /**
     * 调用微信支付SDK
     *
     * @param payData  微信支付数据包
     * @param callback 支付结果回调
     */
    public void wxPay(String payData, NEPAggregatePayCallback callback) {
        // Set before the policy is loaded, so this instance is already the current task when
        // loading fails and the error goes to exitCallback.
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;
        try {
            Class<?> clazz = Class.forName(CLASSNAME_WX_POLICY);
            Constructor<?> constructor = clazz.getConstructor();
            payPolicy = (PayPolicy) constructor.newInstance();
            payPolicy.startPay(activity, payData, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, e.g. ClassNotFoundException when the wx policy class is absent,
            // becomes ERROR_FAIL for CHANNEL_WX.
            exceptionCallExit(e, NEPAggregatePayResult.Channel.CHANNEL_WX);
        }
    }

    /**
     * 调用支付宝支付SDK
     *
     * @param payData  支付宝支付数据包
     * @param callback 支付结果回调
     */
    public void aliPay(String payData, NEPAggregatePayCallback callback) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;
        try {
            Class<?> clazz = Class.forName(CLASSNAME_ALI_POLICY);
            Constructor<?> constructor = clazz.getConstructor();
            payPolicy = (PayPolicy) constructor.newInstance();
            payPolicy.startPay(activity, payData, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallExit(e, NEPAggregatePayResult.Channel.CHANNEL_ALIPAY);
        }
    }

    /**
     * 调用Epay支付
     *
     * @param payData       支付数据包
     * @param callback      支付结果回调
     * @param userCredential 传给Epay支付策略的参数
     */
    public void ePay(String payData, NEPAggregatePayCallback callback, String userCredential) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;
        try {
            Class<?> clazz = Class.forName(CLASSNAME_EPAY_POLICY);
            // Unlike wx and ali, the Epay policy takes the credential string in its constructor.
            Constructor<?> constructor = clazz.getConstructor(String.class);
            payPolicy = (PayPolicy) constructor.newInstance(userCredential);
            // Runs after the policy is built, so the add-card flag and card id are merged into the
            // data only when loading succeeded.
            payData = EPayDataWrapFactory.wrap(payData, epayAddCardMode, epaySelectCardId);
            payPolicy.startPay(activity, payData, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallExit(e, NEPAggregatePayResult.Channel.CHANNEL_EPAY);
        } finally {
            // Reset on every path, success or failure, so a card selection made for one payment
            // does not carry over to the next ePay call.
            epayAddCardMode = false;
            epaySelectCardId = null;
        }
    }

    /**
     * 查询用户安全控件信息
     *
     * @param callback 回调对象
     */
    @Deprecated
    public void queryAndroidPayInfo(QuerySEPayInfoCallback callback) {
        // Registers no pay task and uses no exitCallback; errors go straight to the given
        // callback.
        Exception ex = null;
        try {
            Class<?> clazz = Class.forName(CLASSNAME_SE_INFO_QUERY);
            Method method = clazz.getMethod(METHOD_NAME_QUERY, Context.class, QuerySEPayInfoCallback.class);
            // Target is null because query is static; the activity serves as the Context.
            method.invoke(null, activity, callback);
        } catch (Exception e) {
            ex = e;
            e.printStackTrace();
        }
        // Any failure, including one thrown inside query and wrapped by invoke, ends in onError
        // with null names and fixed strings; a null callback gets nothing.
        if (ex != null && callback != null) {
            callback.onError(null, null, "errorCode", NEPAggregatePay_ERROR);
        }
    }

    /**
     * 调用安全控件支付
     */
    public void androidPay(String payData, String SEType, NEPAggregatePayCallback callback) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;
        try {
            Class<?> clazz = Class.forName(CLASSNAME_UNION_POLICY);
            Constructor<?> constructor = clazz.getConstructor(String.class);
            // An empty SEType makes the policy take the plain launch path; a non-empty one is
            // passed on as the secure element type.
            payPolicy = (PayPolicy) constructor.newInstance(SEType);
            payPolicy.startPay(activity, payData, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            NEPAggregatePayResult.Channel channel = NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY;
            // Same rule the policy applies: null or empty SEType reports CHANNEL_UNION, anything
            // else CHANNEL_ANDROIDPAY.
            if (TextUtils.isEmpty(SEType))
                channel = NEPAggregatePayResult.Channel.CHANNEL_UNION;
            exceptionCallExit(e, channel);
        }
    }

    /**
     * 调用银联支付SDK
     *
     * @param payData  银联支付数据包
     * @param callback 支付结果回调
     */
    public void unionPay(String payData, NEPAggregatePayCallback callback) {
        // The empty SEType routes androidPay to the non-secure-element launch and to CHANNEL_UNION
        // results.
        androidPay(payData, "", callback);
    }

    /**
     * 选择Epay支付卡
     *
     * @param cardId 卡id
     * @return 当前实例
     */
    public NEPAggregatePay selectEpayCard(String cardId) {
        // Applies to the next ePay call only; passing null clears the selection.
        epaySelectCardId = cardId;
        return this;
    }

    /**
     * 选择Epay添加新卡模式
     *
     * @return 当前实例
     */
    public NEPAggregatePay selectEpayAddCardMode() {
        epayAddCardMode = true;
        return this;
    }
    
    /**
     * 配置线程池
     * @return 当前实例
     */
    public NEPAggregatePay setThreadPoolExecutorFactory(ThreadPoolExecutorFactory threadPoolExecutorFactory) {
        this.sharedThreadPoolExecutor = threadPoolExecutorFactory;
        return this;
    }

    public ThreadPoolExecutorFactory getThreadPoolExecutorFactory() {
        return this.sharedThreadPoolExecutor;
    }
    
    private void exceptionCallExit(Exception e, NEPAggregatePayResult.Channel channel) {
        // Gives ERROR_FAIL with channelCode -1 and the PayCode description, then an error log of
        // the prefix plus the exception message, e.g. "NEPAggregatePay Error:null" when the
        // message is null.
        NEPAggregatePayResult payResult = NEPAggregatePayResult.makeResult(
                NEPAggregatePayResult.PayCode.ERROR_FAIL, channel);
        StringBuilder sb = new StringBuilder();
        sb.append(NEPAggregatePay_ERROR);
        if (e != null) {
            sb.append(e.getMessage());
        } else {
            sb.append("callExit exception is null");
        }
        payResult.setErrorLog(sb.toString());
        // Sent to the shared exitCallback, the same target the policies report to.
        NEPAggregatePayContext.getInstance().exitCallback.onResult(payResult);
    }

    /**
     * 支付完成onResult
     *
     * @param payResult 支付结果
     */
    public void exit(NEPAggregatePayResult payResult) {
        // A null result is dropped, and an exception from the caller's callback is caught and
        // printed, so it does not propagate back to whoever called exit.
        if (payResult != null) {
            try {
                callback.onResult(payResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
