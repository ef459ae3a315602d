/*
 * Fetches a bitmap from a URL on the io scheduler and, in display, shows it in an ImageView on the
 * main thread. load is lazy: nothing is read until it is subscribed.
 */
package cclive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.netease.cc.common.log.CLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures from http(s) and file URLs off the main thread.
 */
public class ImageRequest {

    public static Observable<Bitmap> load(final String url) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the stream whether decoding works or not.
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it can't decode; throwing turns that into an
                // error the subscriber gets.
                if (bitmap == null) {
                    throw new IOException("not a picture: " + url);
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Shows the placeholder, then the picture once loaded; a failed load keeps the placeholder. */
    public static void display(final ImageView view, String url, int placeholderRes) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        // An empty URL stops here, leaving the placeholder, if any, in place.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        load(url).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setImageBitmap, e -> CLog.w("ImageRequest", "load failed: " + e));
    }
}
