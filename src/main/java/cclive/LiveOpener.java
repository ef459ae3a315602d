package cclive;

import android.app.Activity;
import android.media.projection.MediaProjectionManager;

import com.netease.cc.common.config.RealNameConfig;
import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;
import com.netease.ccrlsdk.live.LiveInfoManager;
import com.netease.ccrlsdk.live.activity.LivePhoneLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The open-live chain: a login, then the real name, then (for a game live) the screen-capture
 * permission, then the server opens the live and LiveInfoManager records it.
 */
public class LiveOpener {

    public static final int REQUEST_REAL_NAME = 3001;
    public static final int REQUEST_SCREEN_CAPTURE = 3002;

    public interface Callback {
        void onOpening();

        void onOpened();

        /** The chain stopped; reason is null when the user is led elsewhere (login, real name). */
        void onStopped(String reason);
    }

    /** A game live, whose screen is captured. */
    public void openLive(final Activity activity, final String gameType, final String gameName,
                         final LiveInfoManager.LiveQuality quality, final Callback callback) {
        callback.onOpening();
        if (!checked(activity, callback)) {
            return;
        }
        MediaProjectionManager projection = activity.getSystemService(MediaProjectionManager.class);
        SdkLifecycle.INSTANCE.awaitResult(REQUEST_SCREEN_CAPTURE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                request(gameType, gameName, callback, "quality", quality.name());
            } else {
                callback.onStopped("未获得录屏权限，无法开播");
            }
        });
        activity.startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    /** A voice live. */
    public void open(String gameType, String gameName, String mainTag, String subTag, String coverUrl, Callback callback) {
        callback.onOpening();
        if (checked(AppContextHolder.getTopActivity(), callback)) {
            request(gameType, gameName, callback, "voice", true, "main_tag", mainTag, "sub_tag", subTag, "cover", coverUrl);
        }
    }

    private boolean checked(Activity activity, Callback callback) {
        if (!LoginManager.getInstance().isLogin()) {
            LivePhoneLoginActivity.launch();
            callback.onStopped(null);
            return false;
        }
        if (RealNameConfig.getAuthStatus() != 2) {
            // the real-name screen's success starts the live again on return; its close posts LiveChainEvent(3)
            AuthCallbackHolder.successCallback.set(() -> EventBus.getDefault().post(new LiveSettingEvent(1)));
            activity.startActivityForResult(ZhimaAuthActivity.buildIntent(activity), REQUEST_REAL_NAME);
            return false;
        }
        return true;
    }

    /** Asks the server to open the live (sid 5, cid 1). */
    private void request(final String gameType, final String gameName, final Callback callback, Object... extra) {
        Object[] keyValues = new Object[extra.length + 4];
        keyValues[0] = "game_type";
        keyValues[1] = gameType;
        keyValues[2] = "game_name";
        keyValues[3] = gameName;
        System.arraycopy(extra, 0, keyValues, 4, extra.length);
        DialogFactory.request("TAG_OPEN_LIVE", 5, 1, (sid, cid, data) -> {
            JSONObject answer = data.mJsonData;
            if (answer.optInt("result", -1) != 0) {
                callback.onStopped(answer.optString("reason", "开播失败"));
                return;
            }
            LiveInfoManager.getInstance().onLiveOpened(answer.optLong("live_id"), answer.optString("title"),
                    answer.optLong("start"), gameType, gameName);
            callback.onOpened();
        }, keyValues);
    }
}
