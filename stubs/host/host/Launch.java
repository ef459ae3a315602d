/*
 * The start: the game's stand-in opens one entry of this app the way its real caller does.
 *   mvn -q test -Dtest=Launch -Dscreen=NAME [-D inputs]   (README lists the screens)
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cclive.LiveOpener;
import cclive.SessionManager;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.cc.common.config.RealNameConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.model.BannerInfo;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;
import com.netease.ccrlsdk.live.LiveInfoManager;
import com.netease.ccrlsdk.live.activity.LiveEndActivity;
import com.netease.ccrlsdk.live.activity.LivePersonActivity;
import com.netease.ccrlsdk.live.activity.LivePhoneLoginActivity;
import com.netease.ccrlsdk.live.activity.LiveSettingActivity;
import com.netease.ccrlsdk.live.activity.VoiceLiveActivity;
import com.netease.ccrlsdk.web.activity.BannerActivity;
import com.netease.my.douyinapi.DouYinEntryActivity;
import com.netease.my.wxapi.WXPayEntryActivity;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.QuerySEPayInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private CcServer server;

    /** The -D input, or dflt when it is not given; a value given empty stays empty. */
    static String arg(String name, String dflt) {
        String v = System.getProperty(name);
        return v == null ? dflt : v;
    }

    /**
     * -Dtap=NAME,… : taps each in order on the screen on top (see Host.tap): a screen that a tap
     * opened, or the one beneath when a tap finished it.
     */
    private static Activity taps(Activity screen, String dflt) {
        Deque<Activity> beneath = new ArrayDeque<>();
        for (String name : arg("tap", dflt).split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            Activity next = Host.tap(screen, name);
            if (next != screen) {
                beneath.push(screen);
                screen = next;
            } else if (screen.isFinishing() && !beneath.isEmpty()) {
                screen = beneath.pop();
                Host.log("back on " + screen.getClass().getSimpleName() + (screen.isFinishing() ? ", finishing" : ""));
            }
        }
        return screen;
    }

    @Test
    public void launch() throws Exception {
        String screen = arg("screen", "");
        switch (screen) {
            case "douyin":
                douyin();
                break;
            case "wxpay":
                Activity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
                Host.log("WXPayEntryActivity finishing: " + wx.isFinishing());
                break;
            case "widget":
                widget();
                break;
            case "unionpay":
                pay("union");
                break;
            case "pay":
                pay(arg("channel", "union"));
                break;
            case "person":
                taps(person(), "");
                break;
            case "login":
                login();
                break;
            case "auth":
                auth();
                break;
            case "setting":
                taps(setting(), "");
                break;
            case "voice":
                taps(voice(), "");
                break;
            case "end":
                end();
                break;
            case "banner":
                taps(banner(), "");
                break;
            default:
                Host.log("unknown screen '" + screen + "'; see README.md for the list");
        }
    }

    /** -Dtype=share|authorize -DerrorCode=0 -DauthCode=… : the Douyin app's answer. */
    private void douyin() {
        Host.setSdkLayer();
        ComponentName game = new ComponentName(Host.app().getPackageName(), "host.GameMainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(game, launcher);
        Intent intent = new Intent(Host.app(), DouYinEntryActivity.class);
        String type = arg("type", "share");
        if (!type.equals("none")) {
            intent.putExtra(DouYinOpenApi.EXTRA_TYPE, type.equals("authorize") ? 2 : 4);
            intent.putExtra(DouYinOpenApi.EXTRA_ERROR_CODE, Integer.parseInt(arg("errorCode", "0")));
            intent.putExtra(DouYinOpenApi.EXTRA_ERROR_MSG, arg("errorMsg", ""));
            intent.putExtra(DouYinOpenApi.EXTRA_AUTH_CODE, arg("authCode", "auth-code-1"));
        }
        Activity activity = Host.open(intent);
        Host.log("DouYinEntryActivity finishing: " + activity.isFinishing()
                + ", then started: " + shadowOf(Host.app()).getNextStartedActivity());
    }

    /** -Dphone=13800138000 (the stored login) -Dtitle=… (a new live title to save). */
    private Activity person() throws Exception {
        Host.storePhoneLogin(arg("phone", "13800138000"));
        Host.startSdk();
        SessionManager.openUserPage("from_setting_activity", 2);
        LivePersonActivity person = Host.openNext();
        Host.show(person, "person");
        String title = arg("title", "");
        if (!title.isEmpty()) {
            ((EditText) person.findViewById(R.id.ev_live_title)).setText(title);
            person.findViewById(R.id.tv_save).performClick();
            Host.idle();
            Host.show(person, "person_saved");
        }
        return person;
    }

    /**
     * -Dphone=… -Dsends=N (asks for a code N times, each countdown run out between) -Dcode=sent|…
     * (sent: the code the SMS brought) -Dagree=true|false : the phone login.
     */
    private void login() throws Exception {
        Host.startSdk();
        LivePhoneLoginActivity.launch();
        LivePhoneLoginActivity screen = Host.openNext();
        Host.show(screen, "login");
        screen.phoneInput.setText(arg("phone", "13800138000"));
        int sends = Integer.parseInt(arg("sends", "1"));
        for (int i = 0; i < sends; i++) {
            if (i > 0) {
                screen.smsDeadline = (int) (System.currentTimeMillis() / 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Host.log("countdown over: " + screen.getCodeButton.getText());
            }
            screen.getCodeButton.performClick();
            Host.idle();
        }
        Host.show(screen, "login_code_sent");
        Dialog unlock = Host.dialogOnScreen();
        if (unlock != null) {
            Host.log("dialog: " + Host.texts(unlock.getWindow().getDecorView()));
        }
        taps(screen, "");
        String code = arg("code", "sent");
        if (code.equals("sent")) {
            code = Host.lastLog("URSdk").replaceAll(".*code ", "");
        }
        Host.log("typing code " + code);
        screen.codeInput.setText(code);
        screen.agreementCheckBox.setChecked(Boolean.parseBoolean(arg("agree", "true")));
        screen.loginButton.performClick();
        Host.idle();
        Host.show(screen, "login_result");
    }

    /**
     * -Dphone=… (the logged-in account) -Dbind=… (a phone the host binds) -Dname=… -Did=…
     * -Dalipay=installed|none -Dreturn=true|false (Alipay returns to the app) : the real-name screen.
     */
    private void auth() throws Exception {
        Host.storePhoneLogin(arg("phone", "13800138000"));
        CcServer server = Host.startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        if (arg("alipay", "none").equals("installed")) {
            Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.eg.android.AlipayGphone";
            info.activityInfo.name = "AlipayEntry";
            shadowOf(game.getPackageManager()).addResolveInfoForIntent(alipay, info);
        }
        ActivityController<ZhimaAuthActivity> controller =
                Robolectric.buildActivity(ZhimaAuthActivity.class, ZhimaAuthActivity.buildIntent(game)).setup();
        ZhimaAuthActivity auth = controller.get();
        Host.idle();
        Host.show(auth, "auth");
        if (!arg("bind", "").isEmpty()) {
            server.bindPhone(UserConfig.getUserIntUID(), arg("bind", ""));
            Host.idle();
            Host.show(auth, "auth_phone_bound");
        }
        if (auth.findViewById(R.id.auth_name) != null) {
            ((EditText) auth.findViewById(R.id.auth_name)).setText(arg("name", "张三"));
            ((EditText) auth.findViewById(R.id.auth_id_number)).setText(arg("id", "11010519491231002X"));
            auth.findViewById(R.id.auth_submit).performClick();
            Host.idle();
            Host.log("started: " + shadowOf(auth).getNextStartedActivity());
            Dialog dialog = Host.dialogOnScreen();
            if (dialog != null && auth.dialog != null) {
                Host.log("dialog: " + auth.dialog.getContentView().getText());
                Host.draw(dialog.getWindow().getDecorView(), "auth_dialog");
            }
            taps(auth, "");
            if (Boolean.parseBoolean(arg("return", "true"))) {
                Host.log("Alipay returns to the app");
                controller.newIntent(ZhimaAuthActivity.buildAuthResultIntent(game));
                Host.idle();
            }
        } else if (Host.texts(auth).contains("同步实名信息")) {
            auth.findViewById(R.id.auth_step_button).performClick();
            Host.idle();
        }
        Host.show(auth, "auth_result");
        View done = auth.findViewById(R.id.auth_step_button);
        if (done != null && !auth.isFinishing()) {
            done.performClick();
            Host.idle();
        }
        Host.log("ZhimaAuthActivity finishing: " + auth.isFinishing() + ", result code " + shadowOf(auth).getResultCode()
                + ", auth status " + RealNameConfig.getAuthStatus());
    }

    /**
     * -Dphone=… (stored login) -DgameType=g37 -DgameName=… -Dquality=simple|high|original (a tap)
     * -Dstart=true (taps start) -Dcapture=allow|deny (the host's answer to screen capture).
     */
    private LiveSettingActivity setting() throws Exception {
        storeLoginIfGiven();
        server = Host.startSdk();
        LiveSettingActivity.start(arg("gameType", "g37"), arg("gameName", "荒野行动"));
        LiveSettingActivity setting = Host.openNext();
        Host.show(setting, "setting");
        int quality = List.of("simple", "high", "original").indexOf(arg("quality", ""));
        if (quality >= 0) {
            setting.qualityGroup.check(new int[]{R.id.btn_simple_video_quality, R.id.btn_high_video_quality,
                    R.id.btn_original_video_quality}[quality]);
            Host.idle();
            Host.log("quality: " + setting.liveQuality);
        }
        if (Boolean.parseBoolean(arg("start", "false"))) {
            setting.startButton.performClick();
            Host.idle();
            answerCapture(setting);
            Activity next = Host.openNext();
            Host.show(next != null ? next : setting, "setting_start");
            Host.log("live " + LiveInfoManager.getInstance().getLiveId() + " '" + LiveInfoManager.getInstance().getLiveTitle() + "'");
        }
        return setting;
    }

    /** -Dphone=… : the login stored for SDK init; given empty, none (start then asks for one). */
    private static void storeLoginIfGiven() throws Exception {
        String phone = arg("phone", "13900139000");
        if (!phone.isEmpty()) {
            Host.storePhoneLogin(phone);
        }
    }

    private void answerCapture(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        if (asked != null && asked.requestCode == LiveOpener.REQUEST_SCREEN_CAPTURE) {
            boolean allow = arg("capture", "allow").equals("allow");
            Host.log("screen capture asked; the host answers " + (allow ? "allow" : "deny"));
            shadowOf(screen).receiveResult(asked.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
            Host.idle();
        }
    }

    /** -Dphone=… -DgameType=… -DgameName=… -DmainTag=… -DsubTag=… -Dstart=true : the voice live screen. */
    private Activity voice() throws Exception {
        storeLoginIfGiven();
        Host.startSdk();
        VoiceLiveActivity.start(arg("gameType", "g37"), arg("gameName", "语音开黑"), arg("mainTag", "聊天"),
                arg("subTag", "交友"), arg("coverUrl", ""));
        VoiceLiveActivity voice = Host.openNext();
        Host.show(voice, "voice");
        if (Boolean.parseBoolean(arg("start", "false"))) {
            voice.findViewById(R.id.btn_start_live).performClick();
            Host.idle();
            Activity next = Host.openNext();
            Host.show(next != null ? next : voice, "voice_start");
            Host.log("live " + LiveInfoManager.getInstance().getLiveId() + " '" + LiveInfoManager.getInstance().getLiveTitle() + "'");
        }
        return voice;
    }

    /** -Dctickets=… (sent by viewers) : opens a live from the setting screen, ends it, returns. */
    private void end() throws Exception {
        System.setProperty("start", "true");
        setting();
        long liveId = LiveInfoManager.getInstance().getLiveId();
        server.sendCTickets(liveId, Integer.parseInt(arg("ctickets", "520")));
        Thread.sleep(1100);
        LiveInfoManager.getInstance().endLive();
        LiveEndActivity end = Host.openNext();
        Host.idle();
        Host.show(end, "end");
        Activity back = taps(end, "btn_back_main");
        if (back != end) {
            Host.log("back to " + back.getClass().getSimpleName() + " for " + back.getIntent().getStringExtra("gameType"));
        }
    }

    /**
     * -Durl=… -Dtitle=… -Dinfo=true (opened with a BANNER_INFO: link, share title and -Ddetail,
     * sharing on) : the banner page; the host plays the WebView's page load.
     */
    private Activity banner() throws Exception {
        Host.startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        if (Boolean.parseBoolean(arg("info", "false"))) {
            BannerInfo info = new BannerInfo();
            info.mLinkUrl = arg("url", "cc.example/activity/2026");
            info.mShareTitle = arg("title", "活动");
            info.mShareDetail = arg("detail", "快来参加");
            info.mShare_enabled = 1;
            game.startActivity(new Intent(game, BannerActivity.class).putExtra("BANNER_INFO", info));
        } else {
            BannerActivity.start(game, arg("url", "cc.example/activity/2026"), arg("title", "活动"));
        }
        BannerActivity banner = Host.openNext();
        String loaded = shadowOf(banner.webView).getLastLoadedUrl();
        Host.log("WebView loads " + loaded);
        shadowOf(banner.webView).getWebViewClient().onPageFinished(banner.webView, loaded);
        Host.show(banner, "banner");
        return banner;
    }

    /** -Dwidget=3438195959 (or all six when not given). */
    private void widget() throws ClassNotFoundException {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(Host.app()));
        manager.setAlwaysRecreateViewsDuringUpdate(true);
        String[] ids = arg("widget", "3963464943,3438195959,3454474612,3963464944,3454474611,3963464946").split(",");
        for (String id : ids) {
            Class<? extends android.appwidget.AppWidgetProvider> provider =
                    Class.forName("com.netease.my.WidgetProvider" + id).asSubclass(android.appwidget.AppWidgetProvider.class);
            int widgetId = manager.createWidget(provider, android.R.layout.simple_list_item_1);
            View view = manager.getViewFor(widgetId);
            Host.log("widget " + id + " shows '" + ((android.widget.TextView) view).getText() + "'");
            Host.draw(view, "widget_" + id);
        }
    }

    /**
     * -Dchannel=union|wx|ali|epay|androidpay|query -DpayData=… -Dcredential=… (ePay) -DcardId=…
     * -DseType=… (androidpay) : a host activity pays through the pay library (or queries the
     * secure-element pay) and prints the result its callback gets and what the SDK was handed.
     */
    private void pay(String channel) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String payData = arg("payData", channel.equals("wx") ? "{\"appid\":\"wx0001\",\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx201612160001\",\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1481900000\","
                + "\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}"
                : channel.equals("union") || channel.equals("androidpay") ? "{\"orderInfo\":\"201612160001\"}"
                : "out_trade_no=201612160001&total_amount=6.00");
        NEPAggregatePay pay = new NEPAggregatePay(host);
        Host.log(channel.equals("query") ? "querying the secure-element pay" : "paying " + payData + " with " + channel);
        NEPAggregatePayCallback callback = result -> Host.log("result: " + result.code + " " + result.code.getPayCode()
                + " on " + result.channel + " (channel code " + result.channelCode + ", " + result.channelDesc + ")");
        switch (channel) {
            case "wx":
                pay.wxPay(payData, callback);
                break;
            case "ali":
                pay.aliPay(payData, callback);
                break;
            case "epay":
                if (!arg("cardId", "").isEmpty()) {
                    pay.selectEpayCard(arg("cardId", ""));
                }
                pay.ePay(payData, callback, arg("credential", "{\"accountId\":\"10001\"}"));
                break;
            case "androidpay":
                pay.androidPay(payData, arg("seType", "02"), callback);
                break;
            case "query":
                pay.queryAndroidPayInfo(new QuerySEPayInfoCallback() {
                    @Override
                    public void onResult(String seName, String seType, int cardNumbers, Bundle reserved) {
                        Host.log("query result: " + seName + " " + seType + " " + cardNumbers + " cards");
                    }

                    @Override
                    public void onError(String seName, String seType, String errorCode, String errorDesc) {
                        Host.log("query error: " + errorCode + " " + errorDesc);
                    }
                });
                break;
            default:
                pay.unionPay(payData, callback);
        }
        Activity payScreen = Host.openNext();
        Host.idle();
        Host.printLog("UPPayAssistEx");
        Host.printLog("EpayWallet");
        if (payScreen != null) {
            Host.log(payScreen.getClass().getSimpleName() + " finishing: " + payScreen.isFinishing());
        }
    }
}
