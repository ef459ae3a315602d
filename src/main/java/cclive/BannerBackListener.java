package cclive;

import android.view.View;

import com.netease.ccrlsdk.web.activity.BannerActivity;

/**
 * The title bar's back: back in the page's history, else the screen finishes.
 */
public class BannerBackListener implements View.OnClickListener {

    private final BannerActivity activity;

    public BannerBackListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
