package cclive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.cc.common.config.RealNameConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;
import com.netease.cc.common.tcp.helper.TcpHelper;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialogs, links and the SDK's requests to the CC server.
 */
public class DialogFactory {

    public static final String LIVE_SITE = "https://cc.live.example/";

    /** A dialog with the message whose positive button runs listener. */
    public static CommonDialog create(Activity activity, String message, View.OnClickListener listener) {
        return new CommonDialog(activity).setMessage(message).setPositiveListener(listener);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** The live room address of path on the live site. */
    public static String toLiveUrl(String path) {
        return LIVE_SITE + path;
    }

    /** The host app's package name. */
    public static String getFromApp() {
        return AppContextHolder.getContext().getPackageName();
    }

    /** The link as the WebView loads it: https:// is added when it has no scheme. */
    public static String withScheme(String url) {
        if (StringUtil.isBlank(url) || url.contains("://")) {
            return url;
        }
        return "https://" + url.trim();
    }

    /** Hands url to the app that handles it; true when one did. */
    public static boolean openExternally(Activity activity, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static void request(String tag, int sid, int cid, TcpCallback callback, Object... keyValues) {
        JsonData data = JsonData.obtain();
        try {
            data.mJsonData.put("uid", UserConfig.getUserIntUID());
            for (int i = 0; i < keyValues.length; i += 2) {
                data.mJsonData.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        TcpHelper.getInstance().send(tag, (short) sid, (short) cid, data, true, true, callback);
    }

    /** Saves the live title on the server (sid 1, cid 3). */
    public static void saveLiveTitle(String title, TcpCallback callback, Object extra) {
        request("TAG_LIVE_TITLE", 1, 3, callback, "title", title);
    }

    private static boolean inAuthFlow;

    public static void setInAuthFlow(boolean in) {
        inAuthFlow = in;
    }

    /** Asks the server for the wallet's real name (sid 4, cid 1) and stores it with the status. */
    public static void queryWalletInfo() {
        request("TAG_REAL_NAME", 4, 1, (sid, cid, data) -> {
            JSONObject answer = data.mJsonData;
            if (answer.optInt("result", -1) != 0) {
                return;
            }
            RealNameConfig.setAuthWalletData(answer.toString());
            RealNameConfig.setAuthStatus(answer.optInt("auth_status"));
            if (inAuthFlow) {
                EventBus.getDefault().post(new AuthStateEvent(AuthStateEvent.TYPE_AUTH_STATUS_CHANGED, null));
            }
        });
    }

    private static JSONObject walletData() {
        try {
            return new JSONObject(RealNameConfig.getAuthWalletData());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static boolean isWalletBound() {
        return walletData().optBoolean("bound");
    }

    public static boolean isWalletAuthSynced() {
        return walletData().optBoolean("synced");
    }

    /** When subscribed, fetches the server's auth status (sid 4, cid 3) into RealNameConfig. */
    public static Observable<Integer> syncAuthStatus() {
        return Observable.create(emitter -> request("TAG_REAL_NAME", 4, 3, (sid, cid, data) -> {
            int status = data.mJsonData.optInt("auth_status");
            RealNameConfig.setAuthStatus(status);
            emitter.onNext(status);
            emitter.onComplete();
        }));
    }

    /** The game type's banner (sid 2, cid 2). */
    public static void requestBanner(String gameType, TcpCallback callback) {
        request("TAG_BANNER", 2, 2, callback, "game_type", gameType);
    }

    /** The C-tickets a live received (sid 5, cid 3). */
    public static void requestReceivedCTicket(int uid, int liveId, TcpCallback callback) {
        request("TAG_LIVE_DATA", 5, 3, callback, "live_id", liveId);
    }
}
