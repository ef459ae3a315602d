package cclive;

import android.app.Activity;
import android.content.Context;

import com.netease.ccrlsdk.live.activity.LivePersonActivity;
import com.netease.ccrlsdk.web.activity.BannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open SDK screens, and the pages that the SDK opens.
 */
public class SessionManager {

    private static final List<Activity> screens = new ArrayList<>();

    public static void add(Activity screen) {
        screens.add(screen);
    }

    public static void remove(Activity screen) {
        screens.remove(screen);
    }

    /** Closes every open SDK screen. */
    public static void finishAll() {
        for (Activity screen : new ArrayList<>(screens)) {
            screen.finish();
        }
    }

    /** Opens the url in the SDK's web page. */
    public static void openUrl(String url, String title) {
        Context context = AppContextHolder.getTopActivity();
        BannerActivity.start(context != null ? context : AppContextHolder.getContext(), url, title);
    }

    public static void openUserPage(String from, int closeType) {
        LivePersonActivity.startWithCloseType(from, closeType);
    }
}
