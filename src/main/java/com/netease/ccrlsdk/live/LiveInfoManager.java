package com.netease.ccrlsdk.live;

import android.content.Context;

import cclive.AppContextHolder;
import cclive.DialogFactory;
import cclive.LiveDataHolder;

import com.netease.ccrlsdk.live.activity.LiveEndActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The current live: its id, title and times, recorded when the server opens it.
 */
public class LiveInfoManager {

    public enum LiveQuality {
        LIVE_QUALITY_HIGH,
        LIVE_QUALITY_ULTRA,
        LIVE_QUALITY_BLUERAY
    }

    public interface LiveDurationListener {
        void onLiveDurationUpdate(long duration);
    }

    private static final LiveInfoManager INSTANCE = new LiveInfoManager();

    public final List<LiveDurationListener> durationListeners = new ArrayList<>();
    /** Game type and name of the setting screen that opened the live. */
    public String settingGameType;
    public String settingGameName;

    private long liveId;
    private String liveTitle = "";
    private long startSeconds;
    /** The server's final duration in seconds once the live is closed; -1 while it runs. */
    private long finalDuration = -1;

    public static LiveInfoManager getInstance() {
        return INSTANCE;
    }

    public long getLiveId() {
        return liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String title) {
        liveTitle = title == null ? "" : title;
    }

    /** Records the live that the server opened. */
    public void onLiveOpened(long id, String title, long startSeconds, String gameType, String gameName) {
        liveId = id;
        setLiveTitle(title);
        this.startSeconds = startSeconds;
        finalDuration = -1;
        settingGameType = gameType;
        settingGameName = gameName;
    }

    /** Asks the server to close the live (sid 5, cid 2) and opens the end screen; the server's final duration goes to durationListeners. */
    public void endLive() {
        DialogFactory.request("TAG_LIVE", 5, 2, (sid, cid, data) -> {
            if (data.mJsonData.optInt("result", -1) != 0) {
                return;
            }
            finalDuration = data.mJsonData.optLong("duration");
            for (LiveDurationListener listener : new ArrayList<>(durationListeners)) {
                listener.onLiveDurationUpdate(finalDuration);
            }
        }, "live_id", liveId);
        Context top = AppContextHolder.getTopActivity();
        LiveEndActivity.launch(top != null ? top : AppContextHolder.getContext());
    }

    public String getLiveDurationText() {
        long duration = finalDuration >= 0 ? finalDuration
                : liveId > 0 ? System.currentTimeMillis() / 1000 - startSeconds : 0;
        return formatDuration(duration);
    }

    /** Seconds as HH:mm:ss. */
    public String formatDuration(long duration) {
        return String.format(Locale.US, "%02d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60);
    }

    public String getFansNumText() {
        return String.valueOf(LiveDataHolder.getInstance().fansNum);
    }
}
