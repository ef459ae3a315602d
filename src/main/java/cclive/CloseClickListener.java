package cclive;

import android.view.View;

import com.netease.ccrlsdk.web.activity.BannerActivity;

/**
 * Close: the page's web session is released and the screen finishes.
 */
public class CloseClickListener implements View.OnClickListener {

    private final BannerActivity activity;

    public CloseClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.releaseWebSession();
        activity.finish();
    }
}
