/*
 * Stand-in for the Douyin share/sign-in SDK (outside code, not served by a registry). Called
 * members only; responses travel in the intent extras that DouYinOpenApi names.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
