/*
 * Stand-in for the Douyin share/sign-in SDK (outside code, not served by a registry). Called
 * members only; responses travel in the intent extras that DouYinOpenApi names.
 */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

public class DouYinOpenApi {
    public static final String EXTRA_TYPE = "douyin_type";
    public static final String EXTRA_ERROR_CODE = "douyin_error_code";
    public static final String EXTRA_ERROR_MSG = "douyin_error_msg";
    private static final String EXTRA_SUB_ERROR_CODE = "douyin_sub_error_code";
    public static final String EXTRA_AUTH_CODE = "douyin_auth_code";

    /** Types 2 and 4 are responses (authorization, share); 1 and 3 their requests. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        int type = extras == null ? 0 : extras.getInt(EXTRA_TYPE, 0);
        BaseResp resp;
        if (type == 4) {
            Share.Response share = new Share.Response();
            share.subErrorCode = extras.getInt(EXTRA_SUB_ERROR_CODE);
            resp = share;
        } else if (type == 2) {
            Authorization.Response auth = new Authorization.Response();
            auth.authCode = extras.getString(EXTRA_AUTH_CODE);
            resp = auth;
        } else if (type == 1 || type == 3) {
            handler.onReq(new BaseReq());
            return true;
        } else {
            handler.onErrorIntent(intent);
            return false;
        }
        resp.errorCode = extras.getInt(EXTRA_ERROR_CODE);
        resp.errorMsg = extras.getString(EXTRA_ERROR_MSG);
        handler.onResp(resp);
        return true;
    }
}
