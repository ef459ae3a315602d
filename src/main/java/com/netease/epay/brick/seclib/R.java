package com.netease.epay.brick.seclib;

public final class R {
    private R() {

    }
    public static final class string {
        public static int app_name = 0x7f0f001d;

        private string() {}
    }

}
