/*
 * Subclasses WeixinHandlerActivity under this package's wxapi path, inheriting all behaviour
 * unchanged.
 */
package com.netease.my.wxapi;

import com.netease.mpay.auth.WeixinHandlerActivity;

public class WXPayEntryActivity extends WeixinHandlerActivity {
}
