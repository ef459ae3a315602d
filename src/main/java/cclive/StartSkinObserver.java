package cclive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

/**
 * A loaded skin picture becomes the view's background in place of its label.
 */
public class StartSkinObserver extends HeaderSkinObserver {

    public StartSkinObserver(Activity activity, TextView view) {
        super(activity, view);
    }

    @Override
    public void accept(Bitmap bitmap) {
        ((TextView) view).setText("");
        super.accept(bitmap);
    }
}
