/*
 * The game's stand-in as the host of this app's screens, under Robolectric (the Android host): it
 * opens the activities that the code starts, lets the main looper run, and prints and draws what
 * a screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cclive.AppContextHolder;

import com.netease.cc.common.config.AppConfig;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.CCRecordLiveSDKMgr;
import com.netease.ccrlsdk.LiveSdkInitConfig;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Host {

    private static int toastsSeen;
    private static String clipSeen;

    private Host() {
    }

    /** Starts the CC server stand-in and the SDK as the game does; the SDK's calls are printed. */
    public static CcServer startSdk() throws Exception {
        CcServer server = CcServer.start();
        setSdkLayer();
        LiveSdkInitConfig config = new LiveSdkInitConfig();
        config.urs = "game-account@example";
        config.ticketType = 1;
        config.serverHost = server.host();
        config.serverPort = server.port();
        CCRecordLiveSDKMgr.getInstance().init(app(), config, () -> log("SDKController.openMainActivity()"));
        idle();
        return server;
    }

    /** The game's SDK layer: what the app hands it is printed. */
    public static void setSdkLayer() {
        SdkMgr.setInst(new SdkBase((method, value) -> log("SdkBase." + method + "(" + value + ")")));
    }

    /** Stores a phone login for auto-login, as an earlier run of the phone login would. */
    public static void storePhoneLogin(String phone) throws Exception {
        AppContextHolder.init(app());
        AppConfig.setAutoLoginInfo(new JSONObject().put("type", 7).put("id", "urs-" + phone)
                .put("token", "token-" + phone).put("account", phone).toString());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void log(String msg) {
        System.out.println("[host] " + msg);
    }

    /** Lets the main looper run what is due, waiting a little for work posted from other threads. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the next activity that the app asked for by class; other intents are printed. */
    public static <T extends Activity> T openNext() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            try {
                if (intent.getComponent() != null) {
                    Class.forName(intent.getComponent().getClassName());
                    return open(intent);
                }
            } catch (ClassNotFoundException e) {
                // another app's screen
            }
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            StringBuilder text = new StringBuilder(shown != intent ? "(chooser) " : "")
                    .append(shown.getAction() != null ? shown.getAction() : shown.getComponent());
            if (shown.getData() != null) {
                text.append(' ').append(shown.getData());
            }
            if (shown.getExtras() != null) {
                for (String key : shown.getExtras().keySet()) {
                    text.append(' ').append(key).append('=').append(shown.getExtras().get(key));
                }
            }
            log("intent for another app: " + text);
        }
        return null;
    }

    /** The texts the activity's window shows, in tree order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the texts and toasts and writes target/NAME.png. */
    public static void show(Activity activity, String name) {
        log(name + " (" + activity.getClass().getSimpleName() + (activity.isFinishing() ? ", finishing" : "") + ") shows " + texts(activity));
        printToast();
        draw(activity.getWindow().getDecorView(), name);
    }

    private static void printToast() {
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            log("latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The last message a stand-in SDK wrote to the log under the tag, or "" when none. */
    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.isEmpty() ? "" : items.get(items.size() - 1).msg;
    }

    /** Prints what the stand-in SDKs wrote to the log under the tag. */
    public static void printLog(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log(tag + ": " + item.msg);
        }
    }

    /**
     * Taps the view with the resource id name (else the button of the dialog on screen that shows
     * the name; "back" presses back), lets the looper run and prints what followed: the new toast,
     * the clipboard when it changed, intents for other apps, whether the screen is finishing, and
     * the next screen of this app, which is returned.
     */
    public static Activity tap(Activity screen, String name) {
        log("tap " + name + " on " + screen.getClass().getSimpleName());
        View view = null;
        if (name.equals("back")) {
            screen.onBackPressed();
        } else {
            try {
                view = screen.findViewById(R.id.class.getField(name).getInt(null));
            } catch (ReflectiveOperationException e) {
                // not an id: a dialog's button
            }
            if (view == null) {
                view = dialogButton(name);
            }
            if (view == null) {
                log("nothing to tap named " + name);
                return screen;
            }
            view.performClick();
        }
        idle();
        printToast();
        ClipData clip = app().getSystemService(ClipboardManager.class).getPrimaryClip();
        String clipText = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (clipText != null && !clipText.equals(clipSeen)) {
            clipSeen = clipText;
            log("clipboard: " + clipText);
        }
        Activity next = openNext();
        log(screen.getClass().getSimpleName() + " finishing: " + screen.isFinishing());
        if (next == null) {
            return screen;
        }
        show(next, "after_" + name);
        return next;
    }

    /** The dialog on screen, or null. */
    public static Dialog dialogOnScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view of the dialog on screen that shows the text, or null. */
    public static View dialogButton(String text) {
        Dialog dialog = dialogOnScreen();
        return dialog != null ? withText(dialog.getWindow().getDecorView(), text) : null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the view (laid out again when a layout is pending) to target/NAME.png. */
    public static void draw(View view, String name) {
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0 || view.isLayoutRequested()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        log("picture: " + file.getPath());
    }
}
