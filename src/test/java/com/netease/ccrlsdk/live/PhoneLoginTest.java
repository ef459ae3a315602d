/*
 * Robolectric tests for LivePhoneLoginActivity. Each test opens the screen through launch and
 * Host.openNext, then sets its public fields and views directly. The sent code is read back from
 * the newest URSdk log line, so a test can enter the code without knowing it in advance. The tests
 * cover the code button's countdown, the agreement check, wrong and right codes, the unlock dialog
 * after a fourth request, the error-code toasts and phone validation by country code.
 */
package com.netease.ccrlsdk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cclive.SdkTestBase;

import com.netease.cc.common.config.AppConfig;
import com.netease.ccrlsdk.CCRecordLiveSDKMgr;
import com.netease.ccrlsdk.live.activity.LivePhoneLoginActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginTest extends SdkTestBase {

    private LivePhoneLoginActivity open() {
        LivePhoneLoginActivity.launch();
        return Host.openNext();
    }

    /**
     * The greedy .* removes everything up to the last "code " in the log line, so a line ending in
     * "code 123456" gives "123456".
     */
    private String sentCode() {
        return Host.lastLog("URSdk").replaceAll(".*code ", "");
    }

    /**
     * Types a code, taps login, idles and returns the newest toast, so each call reports what that
     * single attempt showed.
     */
    private String toastAfter(LivePhoneLoginActivity screen, String code) {
        screen.codeInput.setText(code);
        screen.loginButton.performClick();
        Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theRightCodeLogsInAndOpensTheGamesMainScreen() {
        boolean[] opened = {false};
        // Replaces the SDK controller with a lambda that only records that it ran; opened stays
        // false until a login succeeds.
        CCRecordLiveSDKMgr.getInstance().getCcSDKController().sdkController = () -> opened[0] = true;
        // The phone number saved in AppConfig must be prefilled, yet the login button starts
        // disabled.
        AppConfig.setUrsLoginPhoneNumber("13600136000");
        LivePhoneLoginActivity screen = open();
        assertEquals("13600136000", screen.phoneInput.getText());
        assertFalse(screen.loginButton.isEnabled());

        // An empty phone number gets a toast and no code; a filled one sends a code and starts a
        // 60 second countdown on a disabled button.
        screen.phoneInput.setText("");
        screen.getCodeButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        screen.phoneInput.setText("13600136000");
        screen.getCodeButton.performClick();
        Host.idle();
        assertFalse(screen.getCodeButton.isEnabled());
        assertEquals("60秒后重发", screen.getCodeButton.getText().toString());

        // The correct code is refused until the agreement box is checked, and after that the wrong
        // code 000000 is refused without opening the main screen.
        assertEquals("请先阅读并同意用户协议", toastAfter(screen, sentCode()));
        screen.agreementCheckBox.setChecked(true);
        assertEquals("验证码不正确", toastAfter(screen, "000000"));
        assertFalse(opened[0]);
        toastAfter(screen, sentCode());
        assertTrue(opened[0]);
        // A successful login finishes the screen and records in AppConfig that the user agreed.
        assertTrue(screen.isFinishing());
        assertTrue(AppConfig.isUserAgreeAgreement(false));
    }

    @Test
    public void theCountdownEndsWithTheResendText() {
        LivePhoneLoginActivity screen = open();
        screen.getCodeButton.setEnabled(false);
        // The deadline is set to the current second, so handling what 1 on mHandler must find no
        // time left and end the countdown with the resend text and an enabled button.
        screen.smsDeadline = (int) (System.currentTimeMillis() / 1000);
        screen.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取", screen.getCodeButton.getText().toString());
        assertTrue(screen.getCodeButton.isEnabled());
    }

    @Test
    public void aFourthCodeShowsTheUnlockDialogWhoseButtonTextsTheCode() {
        LivePhoneLoginActivity screen = open();
        screen.phoneInput.setText("13600136000");
        // Four requests in a row; the fourth must bring up a dialog whose first text holds a
        // six-digit code and a number to send it to.
        for (int i = 0; i < 4; i++) {
            screen.getCodeButton.performClick();
            Host.idle();
        }
        String message = Host.texts(Host.dialogOnScreen().getWindow().getDecorView()).get(0);
        Matcher issued = Pattern.compile("请编辑短信 (\\d{6}) 发送到 (\\d+) 解除限制").matcher(message);
        assertTrue(message, issued.matches());
        // The dialog's send button must start an SMS intent to that same number, with the same
        // code as the body.
        Host.dialogButton("发送短信").performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:" + issued.group(2), sms.getDataString());
        assertEquals(issued.group(1), sms.getStringExtra("sms_body"));
    }

    @Test
    public void loginErrorsMapToTheirMessages() {
        LivePhoneLoginActivity screen = open();
        screen.phoneInput.setText("1380013");
        // Each code maps to the toast at the same index; 999 gets the generic message with the
        // code appended.
        int[] codes = {401, 2002, 602, 999, -1};
        String[] toasts = {"手机号码格式不正确", "网络不可用，请检查网络", "账号已被冻结", "系统错误，请稍后再试  错误码(999)", "登录已失效，请重新登录"};
        for (int i = 0; i < codes.length; i++) {
            screen.handleLoginError(codes[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // A real attempt with this number must end with the same toast that code 602 gave above.
        screen.phoneInput.setText("13500135000");
        screen.agreementCheckBox.setChecked(true);
        screen.getCodeButton.performClick();
        Host.idle();
        assertEquals("账号已被冻结", toastAfter(screen, sentCode()));
    }

    @Test
    public void aPhoneNeedsElevenDigitsOnlyWithCountryCode86() {
        LivePhoneLoginActivity screen = open();
        assertTrue(screen.isValidPhone("13800138000"));
        assertFalse(screen.isValidPhone(""));
        // The digit rule depends on the country code: with 852 an eight-digit number passes.
        screen.countryCode = "852";
        assertTrue(screen.isValidPhone("91234567"));
    }
}
