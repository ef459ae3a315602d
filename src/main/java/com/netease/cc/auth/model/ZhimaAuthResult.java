package com.netease.cc.auth.model;

/**
 * The server's certify result.
 */
public class ZhimaAuthResult {
    public boolean passed;
    public boolean failedTooMuch;
}
