package com.netease.nep;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int none = 2131296431;
    }
}
