/*
 * Handles a server broadcast about a bound phone for the real-name screen: stores the phone in
 * UserConfig and tells the screen whether binding succeeded.
 */
package cclive;

import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;
import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;

/**
 * The server's phone-bind broadcast (sid 3, cid 40) for this user moves the real-name screen on.
 */
public class AuthBroadcastListener implements TcpCallback {

    private final ZhimaAuthActivity activity;

    public AuthBroadcastListener(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(short sid, short cid, JsonData data) {
        // Broadcasts for another uid are ignored, so only the logged-in user's binding moves the
        // flow.
        if (data.mJsonData.optInt("uid") != UserConfig.getUserIntUID()) {
            return;
        }
        String phone = data.mJsonData.optString("bind_phone");
        UserConfig.setBindPhone(phone);
        ZhimaAuthActivity.onPhoneBindResult(activity, !StringUtil.isBlank(phone));
    }
}
