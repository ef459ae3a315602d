/*
 * Describes a payment outcome: an SDK-level PayCode, the Channel used, and optional channel code,
 * channel description, error log and memo. Instances come only from the makeResult overloads,
 * since the constructor is private. The two-argument form sets channelCode to -1 and copies the
 * PayCode description into channelDesc, while the three-argument form leaves channelDesc null.
 * setErrorLog is protected, so only code in this package can add an error log; channelMemo can be
 * set by anyone after creation.
 */
package com.netease.nepaggregate.sdk.open;

/**
 * 支付结果信息
 */
public class NEPAggregatePayResult {

    /**
     * 错误码对应描述
     */
    public enum PayCode {
        /**
         * SUCCESS is 2000; every other outcome falls in 4001 to 4008.
         */
        SUCCESS(2000, "支付成功"),
        ERROR_JSON(4001, "json数据解析失败"),
        ERROR_PARAMETER(4002, "参数错误"),
        ERROR_CHANNEL(4003, "错误支付方式"),
        FAIL_CANCEL(4004, "取消支付"),
        ERROR_FAIL(4005, "支付失败"),
        ERROR_WX_NOT_INSTALL(4006, "微信未安装"),
        ERROR_WX_NOT_SUPPORT_PAY(4007, "微信版本不支持"),
        UNKNOWN(4008, "结果未知");

        private int payCode;
        private String payDesc;

        PayCode(int payCode, String payDesc) {
            this.payCode = payCode;
            this.payDesc = payDesc;
        }

        public int getPayCode() {
            return payCode;
        }

        public String getPayDesc() {
            return payDesc;
        }
    }

    /**
     * 支付渠道枚举
     */
    public enum Channel {
        /**
         * CHANNEL_NOT_SUPPORT (-1) is what codeToValue returns for any number it does not know.
         */
        CHANNEL_NOT_SUPPORT(-1),
        CHANNEL_WX(1),
        CHANNEL_ALIPAY(2),
        CHANNEL_EPAY(3),
        CHANNEL_ANDROIDPAY(4),
        CHANNEL_UNION(5);

        private int code;

        Channel(int value) {
            this.code = value;
        }

        /**
         * Package-private reverse lookup written as a fixed switch rather than from the code
         * field, e.g. 3 gives CHANNEL_EPAY while 0 or 9 gives CHANNEL_NOT_SUPPORT; a new constant
         * needs its own case here.
         */
        static Channel codeToValue(int v) {
            switch (v) {
                case 1:
                    return CHANNEL_WX;
                case 2:
                    return CHANNEL_ALIPAY;
                case 3:
                    return CHANNEL_EPAY;
                case 4:
                    return CHANNEL_ANDROIDPAY;
                case 5:
                    return CHANNEL_UNION;
                default:
                    return CHANNEL_NOT_SUPPORT;
            }
        }
    }

    /**
     * 通道信息
     */
    public Channel channel;

    /**
     * {@link PayCode}
     */
    public PayCode code;

    /**
     * 渠道的错误码,未指定时为-1
     */
    public int channelCode;

    /**
     * 渠道的错误码描述
     */
    public String channelDesc;

    /**
     * errorlog错误日志
     */
    public String errorLog;

    /**
     * 渠道备注
     */
    public String channelMemo;


    protected NEPAggregatePayResult setErrorLog(String errorLog) {
        this.errorLog = errorLog;
        return this;
    }

    public NEPAggregatePayResult setChannelMemo(String channelMemo) {
        this.channelMemo = channelMemo;
        return this;
    }

    public static NEPAggregatePayResult makeResult(PayCode payCode, Channel channel) {
        // E.g. makeResult(ERROR_FAIL, CHANNEL_WX) yields code ERROR_FAIL, channelCode -1 and
        // channelDesc equal to ERROR_FAIL's description.
        return new NEPAggregatePayResult(payCode, channel, -1, payCode.getPayDesc());
    }

    public static NEPAggregatePayResult makeResult(PayCode payCode, Channel channel, int channelCode) {
        // channelDesc stays null here, unlike the two-argument form.
        return new NEPAggregatePayResult(payCode, channel, channelCode, null);
    }

    public static NEPAggregatePayResult makeResult(PayCode payCode, Channel channel, int channelCode, String channelDesc) {
        return new NEPAggregatePayResult(payCode, channel, channelCode, channelDesc);
    }

    private NEPAggregatePayResult(PayCode payCode, Channel channel, int channelCode, String channelDesc) {
        this.channel = channel;
        this.code = payCode;
        this.channelCode = channelCode;
        this.channelDesc = channelDesc;
    }

}
