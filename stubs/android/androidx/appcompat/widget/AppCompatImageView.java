/*
 * Stand-in for AndroidX appcompat's AppCompatImageView: appcompat is served only as an AAR whose
 * classes need its merged resources, which this build can't link. A plain ImageView with the
 * constructor that CircleImageView calls.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
