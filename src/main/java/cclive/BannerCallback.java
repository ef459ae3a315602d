/*
 * Fills the setting screen's banner from the server's banner answer: the link and title are stored
 * on the activity and the picture is loaded into the banner view.
 */
package cclive;

import android.view.View;
import android.widget.ImageView;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;
import com.netease.ccrlsdk.live.activity.LiveSettingActivity;

import org.json.JSONObject;

/**
 * The game type's banner: its link and title for a tap, its picture in the banner view; without
 * one the view hides.
 */
public class BannerCallback implements TcpCallback {

    private final LiveSettingActivity activity;

    public BannerCallback(LiveSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(short sid, short cid, JsonData data) {
        // An answer arriving after the screen has finished is dropped, so no view of a closed
        // screen is touched.
        if (activity.isActivityFinished()) {
            return;
        }
        ImageView view = LiveSettingActivity.getBannerView(activity);
        JSONObject banner = data.mJsonData.optJSONObject("banner");
        if (banner == null) {
            view.setVisibility(View.GONE);
            return;
        }
        LiveSettingActivity.setBannerLink(activity, banner.optString("link"));
        LiveSettingActivity.setBannerTitle(activity, banner.optString("title"));
        view.setVisibility(View.VISIBLE);
        // A placeholder of 0 sets none, so the view keeps its old picture until the load ends.
        ImageRequest.display(view, banner.optString("pic"), 0);
    }
}
