/*
 * Opens the system chooser for a plain-text share of the banner page's title, detail and link.
 */
package cclive;

import android.content.Intent;
import android.view.View;

import com.netease.ccrlsdk.web.activity.BannerActivity;

/**
 * Shares the page's title, detail and link with the app the user picks.
 */
public class ShareClickListener implements View.OnClickListener {

    private final BannerActivity activity;

    public ShareClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.shareTitle);
        // The text is the detail, a space, then the link; a null detail or link appears as "null".
        send.putExtra(Intent.EXTRA_TEXT, activity.shareDetail + " " + activity.linkUrl);
        activity.startActivity(Intent.createChooser(send, activity.shareTitle));
    }
}
