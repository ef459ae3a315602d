package com.netease.nepaggregate.sdk.unionpay;

public final class R {
    private R() {}
	public static final class style {
        private style() {}
        public static int UPPay = 0x7f100463;
	}
	public static final class string {
        private string() {}
        public static int app_name = 0x7f0f001d;
	}
}
