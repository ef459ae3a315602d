package cclive;

import android.app.Activity;
import android.view.View;

/**
 * A loaded skin picture becomes the body area's background.
 */
public class BodySkinObserver extends HeaderSkinObserver {
    public BodySkinObserver(Activity activity, View view) {
        super(activity, view);
    }
}
