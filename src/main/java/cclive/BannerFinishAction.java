package cclive;

import com.netease.ccrlsdk.web.activity.BannerActivity;

/**
 * The banner page asked to close: the screen finishes.
 */
public class BannerFinishAction implements BaseAction {

    private final BannerActivity activity;

    public BannerFinishAction(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
