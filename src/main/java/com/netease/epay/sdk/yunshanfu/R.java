package com.netease.epay.sdk.yunshanfu;

public final class R {

    private R() {

    }
}
