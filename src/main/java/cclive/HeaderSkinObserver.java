/*
 * Sets a loaded bitmap as a view's background, taking it as an Rx Consumer of the skin picture.
 */
package cclive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import io.reactivex.functions.Consumer;

/**
 * A loaded skin picture becomes the view's background.
 */
public class HeaderSkinObserver implements Consumer<Bitmap> {

    protected final Activity activity;
    protected final View view;

    public HeaderSkinObserver(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void accept(Bitmap bitmap) {
        // A bitmap that arrives with no view, or after the activity is finishing, is ignored.
        if (view != null && !activity.isFinishing()) {
            view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }
}
