/*
 * Walks ZhimaAuthActivity through real-name certification against the test server. Each run opens
 * the screen after a login, fills in name and ID number, submits, confirms the dialog that leads
 * to the external certification page, and returns through a result intent. The tests cover a pass
 * that runs the stored success callback once, input rejected by local checks, and repeated
 * failures that store a lockout flag and post a chain event. They also cover the first step chosen
 * from phone binding, wallet sync and stored status, and the validators.
 */
package com.netease.ccrlsdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cclive.AuthCallbackHolder;
import cclive.EventBusHelper;
import cclive.LoginRequestBuilder;
import cclive.SdkTestBase;

import com.netease.cc.common.config.RealNameConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;
import com.netease.ccrlsdk.auth.zhimaauth.fragment.AuthFillInfoFragment;
import com.netease.ccrlsdk.live.model.LiveChainEvent;

import host.Host;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ZhimaAuthTest extends SdkTestBase {

    /**
     * A plain activity used as the caller whose intents open the auth screen and bring back the
     * certification result.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Ids of the LiveChainEvents heard, collected only after a test registers itself.
     */
    private final List<Integer> chainEvents = new ArrayList<>();
    private ActivityController<ZhimaAuthActivity> controller;

    @Subscribe
    public void onEvent(LiveChainEvent e) {
        chainEvents.add(e.id);
    }

    /**
     * Logs in an account for the phone and waits, then opens the screen and waits again so the
     * server's answers about its first step are applied. controller is kept for newIntent and
     * destroy.
     */
    private ZhimaAuthActivity open(String phone) {
        LoginRequestBuilder.builder(7, "urs-" + phone, "t", phone).build().start();
        Host.idle();
        controller = Robolectric.buildActivity(ZhimaAuthActivity.class, ZhimaAuthActivity.buildIntent(game)).setup();
        Host.idle();
        return controller.get();
    }

    /**
     * Every visible text on the screen, printed as a list like the ones asserted below.
     */
    private String text(ZhimaAuthActivity auth) {
        return Host.texts(auth).toString();
    }

    /**
     * Submits the form, then delivers the result intent a return from the certification page
     * brings. It waits after each step so the server's verdict is on screen.
     */
    private void certify(ZhimaAuthActivity auth, String name, String id) {
        ((EditText) auth.findViewById(R.id.auth_name)).setText(name);
        ((EditText) auth.findViewById(R.id.auth_id_number)).setText(id);
        auth.findViewById(R.id.auth_submit).performClick();
        Host.idle();
        controller.newIntent(ZhimaAuthActivity.buildAuthResultIntent(game));
        Host.idle();
    }

    @Test
    public void aMatchingCertificationPassesAndRunsTheSuccessCallbackOnce() {
        // A one-element array lets the lambda count its runs.
        int[] runs = {0};
        AuthCallbackHolder.successCallback.set(() -> runs[0]++);
        ZhimaAuthActivity auth = open("13800138000");
        ((EditText) auth.findViewById(R.id.auth_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.auth_id_number)).setText("11010519491231002x");
        auth.findViewById(R.id.auth_submit).performClick();
        // The loading dialog is up at once, before Host.idle lets the server answer.
        assertTrue(auth.loadingDialog.isShowing());
        // No log line may contain the entered name or any part of the ID number.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("张三") || log.msg.contains("1231002")));
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog starts an activity for the server's certification URL and
        // dismisses the dialog.
        Host.dialogButton("好的").performClick();
        assertEquals("https://d.alipay.example/", shadowOf(auth).getNextStartedActivity().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Coming back through the result intent makes the screen fetch the outcome, and auth
        // status 2 is then stored.
        controller.newIntent(ZhimaAuthActivity.buildAuthResultIntent(game));
        Host.idle();
        assertEquals("[实名认证成功, 完成]", text(auth));
        assertEquals(2, RealNameConfig.getAuthStatus());
        auth.findViewById(R.id.auth_step_button).performClick();
        // The final button sets result code 1001, runs the callback exactly once and clears the
        // holder, then finishes the screen.
        assertEquals(1001, shadowOf(auth).getResultCode());
        assertEquals(1, runs[0]);
        assertNull(AuthCallbackHolder.successCallback.get());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void anInvalidNameOrIdSendsNothing() {
        ZhimaAuthActivity auth = open("13800138000");
        ((EditText) auth.findViewById(R.id.auth_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.auth_id_number)).setText("110105194912310021");
        // This ID number fails isIdNumberValid, so submit stops before the loading dialog is ever
        // created.
        auth.findViewById(R.id.auth_submit).performClick();
        assertNull(auth.loadingDialog);
    }

    @Test
    public void failuresAreCountedAndTooManyAreRememberedAndClosingPostsTheChainEvent() {
        // Registered so the chain event posted when the screen closes is recorded.
        EventBusHelper.register(this);
        ZhimaAuthActivity auth = open("13800138000");
        // The first failed certification shows the failure step with a back button.
        certify(auth, "李四", "11010519491231002X");
        assertEquals("[实名认证失败, 返回]", text(auth));
        for (int i = 0; i < 2; i++) {
            // showStep(1, -1) returns to the form; with the first attempt that makes three
            // failures, after which the too-many flag is stored.
            auth.authHelper.showStep(1, -1);
            certify(auth, "李四", "11010519491231002X");
        }
        assertEquals("[实名认证失败, 返回]", text(auth));
        assertTrue(RealNameConfig.getFaceDetectTooMuch());
        // With the flag set, a submit with another name is refused at once with the too-many
        // message.
        auth.authHelper.showStep(1, -1);
        ((EditText) auth.findViewById(R.id.auth_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.auth_id_number)).setText("11010519491231002X");
        auth.findViewById(R.id.auth_submit).performClick();
        assertEquals("[认证失败次数过多，请稍后再试, 返回]", text(auth));
        auth.findViewById(R.id.auth_step_button).performClick();
        controller.destroy();
        // After the back button and destroy, exactly one chain event, with id 3, has been posted.
        assertEquals(List.of(3), chainEvents);
        // The flag outlives the screen: a freshly opened one goes straight to the too-many step.
        assertEquals("[认证失败次数过多，请稍后再试, 返回]", text(open("13800138000")));
    }

    @Test
    public void theFirstStepFollowsPhoneWalletAndStatus() throws Exception {
        ZhimaAuthActivity auth = open("13600136000");
        // An account without a bound phone shows only the bind prompt.
        assertEquals("[请先在游戏中绑定手机号，绑定后将自动继续]", text(auth));
        server.bindPhone(UserConfig.getUserIntUID(), "13600136000");
        // Once the server binds the phone, the open screen moves on to the submit step by itself.
        Host.idle();
        assertEquals("[提交认证]", text(auth));

        auth = open("13700137000");
        // This account's first step offers to sync real-name info, and its button starts the sync.
        assertTrue(text(auth).contains("同步实名信息"));
        auth.findViewById(R.id.auth_step_button).performClick();
        JSONObject account = server.account("13700137000");
        // Once the server has synced the wallet, it puts the account under review before the
        // screen hears of it: the screen then takes the server's status.
        boolean synced = false;
        // Polls every 10 ms. Holding the server's lock keeps the read of the synced flag and the
        // status write from interleaving with the server's own changes to the account.
        while (!synced) {
            Thread.sleep(10);
            synchronized (server) {
                synced = account.getJSONObject("wallet").optBoolean("synced");
                if (synced) {
                    account.put("auth_status", 1);
                }
            }
        }
        Host.idle();
        assertEquals("[实名认证成功, 完成]", text(auth));
        // The server's status 1 is stored even though the screen shows the success step.
        assertEquals(1, RealNameConfig.getAuthStatus());
        // Changed for the next open, which must find an already certified account.
        account.put("auth_status", 2);

        open("13700137000");
        // A certified account gets a toast and the screen finishes at once.
        assertEquals("账号已完成实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        RealNameConfig.setAuthStatus(1);
        // Built without an intent, with only the stored status 1, the screen shows the
        // under-review step.
        controller = Robolectric.buildActivity(ZhimaAuthActivity.class).setup();
        assertEquals("[实名认证审核中，请耐心等待, 返回]", text(controller.get()));
    }

    @Test
    public void namesAndIdNumbersFollowTheirRules() {
        // A single character and a Latin name fail; a name joined by a middle dot passes.
        assertTrue(AuthFillInfoFragment.isNameValid("张三"));
        assertTrue(AuthFillInfoFragment.isNameValid("阿凡提·买买提"));
        assertFalse(AuthFillInfoFragment.isNameValid("张"));
        assertFalse(AuthFillInfoFragment.isNameValid("Zhang San"));
        // An 18-character ID number passes, while 17 characters or null fail.
        assertTrue(AuthFillInfoFragment.isIdNumberValid("110105199001011232"));
        assertFalse(AuthFillInfoFragment.isIdNumberValid("11010519900101123"));
        assertFalse(AuthFillInfoFragment.isIdNumberValid(null));
    }
}
