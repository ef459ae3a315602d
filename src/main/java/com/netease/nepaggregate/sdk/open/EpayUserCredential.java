/*
 * Holds one kind of login data for an Epay payment, chosen by the static factory used to build it:
 * a cookie with its type, a login id with key and token, or a single account id. Each factory
 * fills only its own group of public fields and leaves the others null, so a reader of an instance
 * can tell which form it carries by which fields are set.
 */
package com.netease.nepaggregate.sdk.open;

/**
 * Epay用户凭据类
 */

public class EpayUserCredential {

    public static EpayUserCredential initWithCookie(String cookieType, String cookie) {
        EpayUserCredential userCredential = new EpayUserCredential();
        userCredential.cookieType = cookieType;
        userCredential.cookie = cookie;
        return userCredential;
    }

    public static EpayUserCredential initWithToken(String loginId, String loginKey, String loginToken) {
        EpayUserCredential userCredential = new EpayUserCredential();
        userCredential.loginId = loginId;
        userCredential.loginKey = loginKey;
        userCredential.loginToken = loginToken;
        return userCredential;
    }

    public static EpayUserCredential initWithAccount(String accountId) {
        EpayUserCredential userCredential = new EpayUserCredential();
        userCredential.accountId = accountId;
        return userCredential;
    }

    //************************ 使用cookie ************************
    public String cookieType;
    public String cookie;

    //************************ 使用loginToken  ************************
    public String loginId;
    public String loginKey;
    public String loginToken;

    //************************ 使用accountId  ************************
    public String accountId;
}
