/*
 * Stand-in for the account sign-in SDK (outside code, not served by a registry). Called members
 * only.
 */
package com.netease.loginapi.expose;

public interface Progress {
    void onProgress();

    void onDone(boolean success);
}
