package cclive;

import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * EventBus registration and resource look-ups of the SDK screens.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static String getString(int resId, Object... args) {
        // without arguments the text is taken as it is, not as a format
        return args.length == 0 ? AppContextHolder.getContext().getString(resId)
                : AppContextHolder.getContext().getString(resId, args);
    }

    public static Drawable getDrawable(int resId) {
        return AppContextHolder.getContext().getDrawable(resId);
    }

    /** Makes the links in the text clickable. */
    public static void linkify(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }

    /** HMAC-SHA256 of data under key, in hex. */
    public static String sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
