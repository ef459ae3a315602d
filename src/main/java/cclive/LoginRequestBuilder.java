/*
 * Sends a login to the CC server and applies the answer. A Builder holds the type, id, token and
 * account plus the autoLogin flag. build wraps it, and start sends those four fields as JSON,
 * routing the answer to onAnswer. A refused login becomes a LoginFailEvent. An accepted one fills
 * the user and real-name configs, the live title and LiveDataHolder, marks LoginManager logged in,
 * may store the login, then posts the success and user-info events.
 */
package cclive;

import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.RealNameConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.controller.uinfo.model.UserDetailInfo;
import com.netease.ccrlsdk.live.LiveInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login request to the CC server (sid 1, cid 1) and the handling of its answer.
 */
public class LoginRequestBuilder {

    public static final short SID_LOGIN = 1;
    public static final short CID_LOGIN = 1;

    private final Builder builder;

    public static class Builder {
        final int type;
        final String id;
        final String token;
        final String account;
        /** Stores the login for the next SDK init when it succeeds. */
        public boolean autoLogin;

        Builder(int type, String id, String token, String account) {
            this.type = type;
            this.id = id;
            this.token = token;
            this.account = account;
        }

        public LoginRequestBuilder build() {
            return new LoginRequestBuilder(this);
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("type", type).put("id", id).put("token", token).put("account", account);
        }
    }

    private LoginRequestBuilder(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(int type, String id, String token, String account) {
        return new Builder(type, id, token, account);
    }

    public void start() {
        JsonData data = JsonData.obtain();
        try {
            data.mJsonData = builder.toJson();
        } catch (JSONException e) {
            // A JSON error reaches the caller as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        TcpHelper.getInstance().send("TAG_LOGIN", SID_LOGIN, CID_LOGIN, data, true, true,
                (sid, cid, answer) -> onAnswer(answer.mJsonData));
    }

    private void onAnswer(JSONObject answer) {
        int result = answer.optInt("result", -1);
        // Any result other than 0 counts as refused, including a missing one read as -1;
        // token_invalid reads as false when absent.
        if (result != 0) {
            EventBus.getDefault().post(new LoginFailEvent().put("loginCode", result)
                    .put("isAccessTokenUnable", answer.optBoolean("token_invalid")));
            return;
        }
        JSONObject user = answer.optJSONObject("user");
        // A missing user object is replaced by an empty one, so each field below falls back to its
        // default, such as "" for strings and 0 for numbers.
        if (user == null) {
            user = new JSONObject();
        }
        UserConfig.save(user);
        RealNameConfig.setAuthStatus(user.optInt("auth_status"));
        // With no wallet object, String.valueOf stores the text "null".
        RealNameConfig.setAuthWalletData(String.valueOf(user.optJSONObject("wallet")));
        LiveInfoManager.getInstance().setLiveTitle(user.optString("title"));
        UserDetailInfo info = new UserDetailInfo();
        info.pUrl = user.optString("purl");
        info.pType = user.optInt("ptype");
        info.nickname = user.optString("nickname");
        LiveDataHolder holder = LiveDataHolder.getInstance();
        holder.userDetailInfo = info;
        holder.rawFansNum = user.optString("fans", "0");
        // Keeps both the raw text and its number: "1200" gives 1200, and a non-numeric value gives
        // 0.
        holder.fansNum = StringUtil.parseInt(holder.rawFansNum);
        LoginManager.getInstance().setLoggedIn(true);
        if (builder.autoLogin) {
            try {
                // Saves the same four fields that were sent, so the stored login can be sent again
                // as is.
                AppConfig.setAutoLoginInfo(builder.toJson().toString());
            } catch (JSONException ignored) {
            }
        }
        EventBus.getDefault().post(new LoginSuccessEvent());
        EventBus.getDefault().post(new UserInfoEvent(info));
    }
}
