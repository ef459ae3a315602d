/*
 * Stand-in for the account sign-in SDK (outside code, not served by a registry). Called members
 * only.
 */
package com.netease.loginapi.expose.vo;

/** What to text, and where, to lift the limit on SMS codes. */
public class SmsUnlockCode {
    private final String unlockCode;
    private final String number;

    public SmsUnlockCode(String unlockCode, String number) {
        this.unlockCode = unlockCode;
        this.number = number;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public String getNumber() {
        return number;
    }
}
