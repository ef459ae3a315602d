/*
 * Stand-in for the pay SDK's WeChat result screen (outside code, not served by a registry): WeChat
 * opens it with its answer in the extras; a pay answer goes to the handler that the current WeChat
 * pay set, then the screen finishes.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeixinHandlerActivity extends Activity {

    /** Told of WeChat's pay answer. */
    public static IWXAPIEventHandler payHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        IWXAPIEventHandler handler = payHandler;
        if (extras != null && handler != null
                && extras.getInt("_wxapi_command_type", -1) == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handler.onResp(new PayResp(extras));
        }
        finish();
    }
}
