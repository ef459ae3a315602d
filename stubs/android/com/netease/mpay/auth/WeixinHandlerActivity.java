/*
 * Stand-in for the pay SDK's WeChat result screen (outside code, not served by a registry): WeChat
 * opens it with its answer; the WeChat SDK checks that WeChat sent the intent and hands a pay answer
 * to the handler that the current WeChat pay set, then the screen finishes.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinHandlerActivity extends Activity {

    /** Told of WeChat's pay answer. */
    public static IWXAPIEventHandler payHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPIEventHandler handler = payHandler;
        if (handler != null) {
            WXAPIFactory.createWXAPI(this, null, true).handleIntent(getIntent(), handler);
        }
        finish();
    }
}
