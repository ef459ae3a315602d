/*
 * Checks the live screens against the test server, with a phone login stored before each SDK
 * start. The tests cover the setting screen's defaults, quality choice and start of a live, and
 * the order of checks a start passes through. They also cover the voice screen with its logout,
 * and the end screen showing a finished live's data. Screen-capture permission is answered through
 * the result of the started activity, and Host.openNext returns each newly started screen.
 */
package com.netease.ccrlsdk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cclive.LiveOpener;
import cclive.LiveSettingManager;
import cclive.SdkTestBase;

import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.RealNameConfig;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;
import com.netease.ccrlsdk.live.LiveInfoManager.LiveQuality;
import com.netease.ccrlsdk.live.activity.LiveEndActivity;
import com.netease.ccrlsdk.live.activity.LivePersonActivity;
import com.netease.ccrlsdk.live.activity.LivePhoneLoginActivity;
import com.netease.ccrlsdk.live.activity.LiveSettingActivity;
import com.netease.ccrlsdk.live.activity.VoiceLiveActivity;
import com.netease.ccrlsdk.web.activity.BannerActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class LiveTest extends SdkTestBase {

    /**
     * Read by storedLogin. A test may change it and call storedLogin again before restarting the
     * SDK.
     */
    private String phone = "13900139000";

    /**
     * Runs in SdkTestBase's setup before the SDK starts, so each test begins logged in with this
     * phone.
     */
    @Override
    protected void storedLogin() throws Exception {
        Host.storePhoneLogin(phone);
    }

    /**
     * Starts the setting screen for a game type, takes the activity just started, and waits for
     * its server data.
     */
    private LiveSettingActivity setting(String gameType) {
        LiveSettingActivity.start(gameType, "荒野行动");
        LiveSettingActivity setting = Host.openNext();
        Host.idle();
        return setting;
    }

    /**
     * Takes the pending screen-capture request, checks it carries LiveOpener's request code, and
     * answers it with resultCode and an empty intent.
     */
    private void answerCapture(Activity screen, int resultCode) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LiveOpener.REQUEST_SCREEN_CAPTURE, asked.requestCode);
        shadowOf(screen).receiveResult(asked.intent, resultCode, new Intent());
        Host.idle();
    }

    @Test
    public void theSettingScreenOpensALiveWithTheChosenQuality() {
        // A stored BLUERAY default shows as btn_original_video_quality checked.
        AppConfig.setDefaultLiveQuality(LiveQuality.LIVE_QUALITY_BLUERAY);
        LiveSettingActivity setting = setting("g37");
        assertEquals("实名主播", setting.nicknameView.getText().toString());
        assertEquals(R.id.btn_original_video_quality, setting.qualityGroup.getCheckedRadioButtonId());
        assertEquals("开播即表示同意《直播规范》", ((TextView) setting.findViewById(R.id.tv_tip)).getText().toString());
        // The high-quality button picks ULTRA.
        setting.highQualityButton.performClick();
        assertEquals(LiveQuality.LIVE_QUALITY_ULTRA, setting.liveQuality);
        assertEquals("高清", setting.highQualityButton.getText().toString());

        setting.startButton.performClick();
        // The button stays disabled while capture permission is pending and is enabled again once
        // the live has opened.
        assertFalse(setting.startButton.isEnabled());
        answerCapture(setting, Activity.RESULT_OK);
        assertEquals("开播成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.startButton.isEnabled());
        // LiveInfoManager keeps the server's title and the chosen game type, and the chosen
        // quality becomes the new default.
        assertEquals("今晚冲分", LiveInfoManager.getInstance().getLiveTitle());
        assertEquals("g37", LiveInfoManager.getInstance().settingGameType);
        assertEquals(LiveQuality.LIVE_QUALITY_ULTRA, AppConfig.getDefaultLiveQuality());

        // The banner opens a web page for the game type, and the nickname opens the personal
        // screen.
        setting.bannerView.performClick();
        BannerActivity banner = Host.openNext();
        assertEquals("https://cc.example/activity/g37", shadowOf(banner.webView).getLastLoadedUrl());
        setting.nicknameView.performClick();
        assertTrue(Host.openNext() instanceof LivePersonActivity);
    }

    @Test
    public void theChainChecksLoginThenRealNameThenCaptureThenTheServer() throws Exception {
        LiveSettingActivity setting = setting("");
        // An empty game type hides the banner, and a start attempt is blocked with a toast.
        assertEquals(View.GONE, setting.bannerView.getVisibility());
        setting.startButton.performClick();
        assertEquals("gameType不能为空", ShadowToast.getTextOfLatestToast());

        setting = setting("g37");
        setting.startButton.performClick();
        // A refused capture permission ends the attempt, and no live id is set.
        answerCapture(setting, Activity.RESULT_CANCELED);
        assertEquals("未获得录屏权限，无法开播", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LiveInfoManager.getInstance().getLiveId());

        // With stored auth status 1, start opens ZhimaAuthActivity for a result. Running the
        // success callback it left makes the screen wait to start (pendingStartLive).
        RealNameConfig.setAuthStatus(1);
        setting.startButton.performClick();
        ShadowActivity.IntentForResult auth = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(ZhimaAuthActivity.class.getName(), auth.intent.getComponent().getClassName());
        cclive.AuthCallbackHolder.successCallback.get().run();
        Host.idle();
        assertTrue(setting.pendingStartLive);

        // A new phone needs its login stored and the server and SDK restarted, just as setup does.
        phone = "13800138000";
        storedLogin();
        server.close();
        server = Host.startSdk();
        // With status 2 stored locally, the start passes capture but is then refused with the
        // real-name toast, and the button is enabled again.
        RealNameConfig.setAuthStatus(2);
        setting.startButton.performClick();
        answerCapture(setting, Activity.RESULT_OK);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.startButton.isEnabled());

        // Once logged out, start opens the phone login screen instead.
        cclive.AccountManager.INSTANCE.logout();
        setting.startButton.performClick();
        assertTrue(Host.openNext() instanceof LivePhoneLoginActivity);
    }

    @Test
    public void theVoiceScreenOpensAVoiceLiveAndOffersLogoutToAnotherLogin() throws Exception {
        VoiceLiveActivity.start("g37", "语音开黑", "聊天", "交友", "");
        VoiceLiveActivity voice = Host.openNext();
        Host.idle();
        // The voice screen offers logout; tapping it finishes the screen after a live has opened.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_logout).getVisibility());
        voice.findViewById(R.id.btn_start_live).performClick();
        Host.idle();
        assertEquals("开播成功", ShadowToast.getTextOfLatestToast());
        assertEquals("g37", LiveInfoManager.getInstance().settingGameType);
        voice.findViewById(R.id.tv_logout).performClick();
        assertTrue(voice.isFinishing());

        // Reads LiveSettingManager's private listener list by reflection. Creating and destroying
        // a voice screen must leave its size unchanged.
        Field field = LiveSettingManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> skinListeners = (List<?>) field.get(LiveSettingManager.getInstance());
        int listening = skinListeners.size();
        Robolectric.buildActivity(VoiceLiveActivity.class).setup().destroy();
        assertEquals(listening, skinListeners.size());
    }

    @Test
    public void endingALiveShowsItsDataAndReturnsToItsSettingScreen() throws Exception {
        LiveSettingActivity setting = setting("g37");
        setting.startButton.performClick();
        answerCapture(setting, Activity.RESULT_OK);
        // The 520 tickets sent to this live appear on the end screen. Its duration text equals
        // LiveInfoManager's and is under ten seconds, and 2300 is the fan count shown.
        server.sendCTickets(LiveInfoManager.getInstance().getLiveId(), 520);
        LiveInfoManager.getInstance().endLive();
        LiveEndActivity end = Host.openNext();
        Host.idle();
        assertEquals("520", end.receiveCTicketView.getText().toString());
        assertEquals(LiveInfoManager.getInstance().getLiveDurationText(), end.liveDurationView.getText().toString());
        assertTrue(end.liveDurationView.getText().toString().matches("00:00:0\\d"));
        assertEquals("2300", ((TextView) end.findViewById(R.id.tv_fans_num)).getText().toString());
        // Going back finishes the end screen and opens a setting screen that carries the same
        // gameType extra.
        end.findViewById(R.id.btn_back_main).performClick();
        assertTrue(end.isFinishing());
        assertEquals("g37", Host.openNext().getIntent().getStringExtra("gameType"));
    }

    @Test
    public void countsOverFourDigitsTakeTheCodesEmptyFormat() {
        // A count of 10000 formats to the empty string.
        assertEquals("", LiveEndActivity.formatCount("10000"));
    }
}
