package cclive;

import android.app.Activity;
import android.widget.RadioButton;

/**
 * A quality button's skin picture replaces its label and background.
 */
public class CheckedQualitySkinObserver extends StartSkinObserver {
    public CheckedQualitySkinObserver(Activity activity, RadioButton button) {
        super(activity, button);
    }
}
