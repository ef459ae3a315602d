/*
 * The game's stand-in as the host of this app's screens, under Robolectric (the Android host): it
 * opens the activities that the code starts, lets the main looper run, and prints and draws what
 * a screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cclive.AppContextHolder;

import com.netease.cc.common.config.AppConfig;
import com.netease.ccrlsdk.CCRecordLiveSDKMgr;
import com.netease.ccrlsdk.LiveSdkInitConfig;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Host {

    private static int toastsSeen;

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
            log("intent for another app: " + intent);
        }
        return null;
    }

    /** The texts the activity's window shows, in tree order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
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
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            log("latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        draw(activity.getWindow().getDecorView(), name);
    }

    public static void draw(View view, String name) {
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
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
