package cclive;

import android.content.Context;
import android.widget.ImageView;

import com.netease.ccrecordlivesdk.R;

/**
 * The user's picture, or the placeholder when there is none.
 */
public class AvatarLoader {

    /** pType is the picture's kind; every kind is loaded from its URL. */
    public static void loadAvatar(Context context, ImageView view, String url, int pType) {
        ImageRequest.display(view, url, R.drawable.ccrlsdk_default_avatar);
    }
}
