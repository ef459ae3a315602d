/*
 * Stand-in for the account sign-in SDK (outside code, not served by a registry). Called members
 * only.
 */
package com.netease.loginapi.expose;

public interface URSAPICallback {
    void onSuccess(URSAPI api, Object result, Object tag);

    void onError(URSAPI api, int errorType, int code, String message, Object detail, Object tag);
}
