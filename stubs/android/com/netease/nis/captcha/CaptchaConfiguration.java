/*
 * Stand-in for the captcha SDK (outside code, not served by a registry): an empty builder.
 */
package com.netease.nis.captcha;

public class CaptchaConfiguration {
    public static class Builder {
    }
}
