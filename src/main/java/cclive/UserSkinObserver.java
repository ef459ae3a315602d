package cclive;

import android.app.Activity;
import android.view.View;

/**
 * A loaded skin picture becomes the user area's background.
 */
public class UserSkinObserver extends HeaderSkinObserver {
    public UserSkinObserver(Activity activity, View view) {
        super(activity, view);
    }
}
