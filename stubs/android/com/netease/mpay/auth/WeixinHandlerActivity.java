/*
 * Stand-in for the pay SDK's WeChat result screen (outside code, not served by a registry): an
 * Activity that finishes.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.os.Bundle;

public class WeixinHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
