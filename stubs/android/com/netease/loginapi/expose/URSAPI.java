/*
 * Stand-in for the account sign-in SDK (outside code, not served by a registry). Called members
 * only.
 */
package com.netease.loginapi.expose;

public enum URSAPI {
    AQUIRE_SMS_CODE,
    VERTIFY_SMS_CODE,
    AQUIRE_WEB_TICKET
}
