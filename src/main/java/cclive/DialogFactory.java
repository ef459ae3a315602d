package cclive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;
import com.netease.cc.common.tcp.helper.TcpHelper;

import org.json.JSONException;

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

    public static void setVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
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
    public static String a(String url) {
        if (StringUtil.isBlank(url) || url.contains("://")) {
            return url;
        }
        return "https://" + url.trim();
    }

    /** Hands url to the app that handles it; true when one did. */
    public static boolean b(Activity activity, String url, boolean newTask) {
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

    static void request(String tag, int sid, int cid, TcpCallback callback, Object... keyValues) {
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
}
