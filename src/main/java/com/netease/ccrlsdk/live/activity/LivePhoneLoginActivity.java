/*
 * Runs the login screen where a user signs in with a phone number and an SMS code through the URS
 * SDK. The user enters a number, requests a code, then submits it. URS replies come back through
 * onSuccess and onError, which start a resend countdown, show error toasts or an unlock dialog,
 * and, after the code is verified, start the app login with the SDK's stored id and token. The app
 * login result arrives as EventBus events on the main thread: success opens the main screen and
 * finishes, and failure turns the code into a toast. EventBus registration happens in onCreate and
 * is undone in onDestroy, which also clears pending handler messages.
 */
package com.netease.ccrlsdk.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cclive.StatReporter;
import cclive.ActivityHelper;
import cclive.LoginFailEvent;
import cclive.LoginSuccessEvent;
import cclive.EventBusHelper;
import cclive.AppContextHolder;
import cclive.ErrorMessages;
import cclive.SessionManager;
import cclive.LogTagBuilder;
import cclive.StringUtil;
import cclive.DialogFactory;
import cclive.CommonDialog;
import cclive.ToastUtil;
import cclive.HandlerCallback;
import cclive.UnlockCodeListener;
import cclive.LoginManager;
import cclive.ErrorKeys;
import cclive.LoginRequestBuilder;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.log.Log;
import com.netease.cc.widget.CustomLoginInputView;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.CCRecordLiveSDKMgr;
import com.netease.ccrlsdk.utils.sdkbridge.SDKController;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.nis.captcha.CaptchaConfiguration;

import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePhoneLoginActivity extends BaseActivity implements URSAPICallback, CustomLoginInputView.OnContentChangeListener, View.OnClickListener, Progress {
    /**
     * Starts as the last used number passed in the launch intent, then is replaced by
     * readPhoneInput with spaces removed. It is the number sent to URS, used in error reports and
     * passed to the app login.
     */
    public String phoneNumber;
    /**
     * Epoch time in seconds at which a new code may be requested. It is set to the current time
     * plus 60 when URS confirms the code was sent; for example, a send at 1000000 s gives 1000060.
     */
    public int smsDeadline;
    public CustomLoginInputView phoneInput;
    public CustomLoginInputView codeInput;
    public TextView getCodeButton;
    public CheckBox agreementCheckBox;
    public TextView loginButton;
    public TextView agreementText;
    /**
     * Set once the web ticket page is opened, so the next onResume opens the main screen and
     * finishes. onResume clears it first so this happens only once.
     */
    public boolean openMainOnResume;

    /**
     * Created during construction, so it uses that thread's looper, the main thread for an
     * activity. Message 1 is posted when a code is sent and removed on a send error and in
     * onDestroy; HandlerCallback processes it.
     */
    public Handler mHandler = new Handler(new HandlerCallback(this));
    /**
     * Only when this equals "86" does isValidPhone require exactly 11 characters.
     */
    public String countryCode = "86";

    /**
     * Static entry point that lets code outside the class ask this activity to open the SMS
     * composer.
     */
    public static void sendSmsFrom(LivePhoneLoginActivity activity, String phone, String sms) {
        activity.sendSms(phone, sms);
    }

    /**
     * Static read of the resend deadline, kept in epoch seconds.
     */
    public static int getSmsDeadline(LivePhoneLoginActivity activity) {
        return activity.smsDeadline;
    }

    /**
     * Opens the system SMS composer addressed to the phone number with the body prefilled. If
     * starting the activity throws, for example when no app handles the smsto URI, a long toast is
     * shown instead of crashing.
     */
    public final void sendSms(String phone, String sms) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", sms);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_tip_error_jump_to_send, Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts this screen from the top activity when there is one, otherwise from the application
     * context. Either way it passes the last URS login phone number so the input can be prefilled.
     */
    public static void launch() {
        Intent intent;
        if (AppContextHolder.getTopActivity() != null) {
            intent = new Intent(AppContextHolder.getTopActivity(), LivePhoneLoginActivity.class);
            intent.putExtra("key_last_input_phone", AppConfig.getUrsLoginPhoneNumber());
            AppContextHolder.getTopActivity().startActivity(intent);
        } else {
            intent = new Intent(AppContextHolder.getContext(), LivePhoneLoginActivity.class);
            intent.putExtra("key_last_input_phone", AppConfig.getUrsLoginPhoneNumber());
            // A non-Activity context can only start an activity in a new task, so this flag is
            // required on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
        // Runs right after startActivity returns, so the login manager is reset before the new
        // screen is created.
        LoginManager.getInstance().reset();
    }

    /**
     * With a positive deadline the button is disabled and shows the value formatted into the
     * countdown text; at zero or below it is re-enabled with the resend label. Nothing happens
     * when the button view is null.
     */
    public static void updateCountdown(LivePhoneLoginActivity activity, int deadline) {
        if (activity.getCodeButton != null) {
            if (deadline > 0) {
                activity.getCodeButton.setEnabled(false);
                activity.getCodeButton.setText(EventBusHelper.getString(R.string.ccrlsdk_login_sms_login_deadline, deadline));
            } else {
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText(EventBusHelper.getString(R.string.ccrlsdk_login_sms_login_resend));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccrlsdk_activity_phone_login);

        setTitle("一键开播手机账号注册/登录");
        titleBar.setVisibility(View.GONE);

        phoneInput = findViewById(R.id.input_phone_num);

        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("key_last_input_phone");
        }

        codeInput = findViewById(R.id.input_validate_code);

        getCodeButton = findViewById(R.id.txt_get_validate_code);

        agreementCheckBox = findViewById(R.id.cb_cc_agreement);

        loginButton = findViewById(R.id.txt_login);

        agreementText = findViewById(R.id.tv_agreement_before_login_mobile);


        phoneInput.setCustomInputContentChangeListener(this);

        getCodeButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        // The agreement state and the saved number are restored before the login button state is
        // computed, so the button reflects the prefilled text.
        restoreAgreement();
        restorePhoneInput();
        updateLoginButtonState();

        phoneInput.setCustomInputContentChangeListener(this);
        codeInput.setCustomInputContentChangeListener(this);

        EventBusHelper.linkify(agreementText);
        // Paired with unregister in onDestroy; without it the LoginSuccessEvent and LoginFailEvent
        // handlers below never run.
        EventBusHelper.register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Passing null removes every pending message and callback, so no countdown update runs
        // against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Progress callbacks from the URS SDK, registered through setProgress, are intentionally
     * empty.
     */
    @Override
    public void onProgress() {

    }

    @Override
    public void onDone(boolean success) {

    }

    @Override
    public void onSuccess(URSAPI ursapi, Object result, Object tag) {
        try {
            switch (ursapi) {
                case AQUIRE_SMS_CODE:
                    // The resend window is 60 seconds measured from the moment the reply arrives.
                    // Message 1 then starts the countdown display.
                    smsDeadline = (int) (System.currentTimeMillis() / 1000) + 60;
                    mHandler.obtainMessage(1).sendToTarget();
                    ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_login_sms_code_send_success, Toast.LENGTH_SHORT);
                    Log.v("ykts", String.format("AQUIRE_SMS_CODE onSuccess thread = %s  ursapi = %s response = %s", Thread.currentThread().getName(), ursapi, result));
                    break;

                case VERTIFY_SMS_CODE:
                    Log.v("ykts", String.format("VERTIFY_SMS_CODE onSuccess thread = %s  ursapi = %s response = %s", Thread.currentThread().getName(), ursapi, result));
                    // After URS verifies the code, the app login starts using the id and token
                    // held in the SDK config.
                    loginWithToken();
                    if (result != null) {
                        result.toString().contains("flag_pass:false");
                    }
                    break;

                // The ticket is turned into a page URL and opened; returning to this screen then
                // triggers openMainAndFinish through onResume.
                case AQUIRE_WEB_TICKET:
                    String url = buildTicketUrl(((WebTicket) result).getTicket());
                    SessionManager.openUrl(url, null);
                    openMainOnResume = true;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception in a branch is logged and swallowed so the callback never propagates
            // it to the URS SDK.
            Log.e("PhoneSmsLoginFragment", "onSuccess CallBack Error", e, true);
        }
    }

    @Override
    public void onError(URSAPI ursapi, int errorType, int code, String message, Object detail, Object tag) {
        try {
            Log.v("ykts", String.format("acquireSmsCode onError thread =%s ursapi = %s errorType = %s code =%s errorDescription = %s", Thread.currentThread().getName(), ursapi, errorType, code, detail));
            switch (ursapi) {
                case AQUIRE_SMS_CODE:
                    if (mHandler != null) {
                        // Cancels a countdown message that may still be pending, so the button can
                        // be re-enabled right away.
                        mHandler.removeMessages(1);
                    }
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(EventBusHelper.getString(R.string.ccrlsdk_login_sms_login_resend));
                    }
                    // Focus goes back to the phone input so the user can correct the number before
                    // retrying.
                    phoneInput.getEditText().requestFocus();
                    if (detail != null && detail instanceof SmsUnlockCode) {
                        showUnlockDialog(code, (SmsUnlockCode) detail);
                    } else {
                        showUnlockDialog(code, null);
                    }
                    break;

                case VERTIFY_SMS_CODE:
                    hideLoading();
                    // 413 and 412 are handled here because handleLoginError has no case for them;
                    // any other code goes through the general mapping.
                    if (code == 413) {
                        showErrorForCode(413);
                    } else if (code == 412) {
                        ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_login_sms_code_error_sms_error_reach_max_times, Toast.LENGTH_SHORT);
                    } else {
                        handleLoginError(code);
                    }
                    break;
                default:
                    hideLoading();
                    handleLoginError(code);
                    break;
            }
            // Every error is reported, whichever branch handled it. The detail is formatted as
            // "<errorType>_<detail>".
            StatReporter.report(phoneNumber, code, errorType + "_" + detail, LoginManager.TYPE_PHONE, "urs_sdk");
        } catch (Exception e) {
            Log.e("PhoneSmsLoginFragment", "onError CallBack Error", e, true);
        }
    }

    /**
     * The button is enabled only when both inputs hold non-empty text. It is re-evaluated on every
     * content change in either input.
     */
    public void updateLoginButtonState() {
        if (loginButton != null) {
            boolean enable = phoneInput != null && StringUtil.isNotEmpty(phoneInput.getText()) &&
                    codeInput != null && StringUtil.isNotEmpty(codeInput.getText());
            loginButton.setEnabled(enable);
        }
    }

    /**
     * Maps known codes to specific toasts. A code not listed here shows nothing at all.
     */
    public void showErrorForCode(int code) {
        if (code == 413) {
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_sms_code_error_sms_not_right));
        } else if (code == 1003) {
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_sms_error_phone_number_is_invalid));
        } else if (code == 4131) {
            //密码错误
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_error_code_password_wrong));
        } else if (code == 420) {
            //用户不存在
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_error_code_user_not_exist));
        } else if (code == 609) {
            //需短信登录
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_error_code_need_sms_login));
        } else if (code == 602) {
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_error_code_account_freeze));
        } else if (code == 422) {
            //用户已上锁
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_error_code_user_has_lock));
        }
    }

    public final String buildTicketUrl(String ticket) {
        // The SDK config holds the id, token and signing key. The token is signed as
        // "token=<token>" with that key, and both the id and the signature go into the target page
        // parameters.
        NEConfig neConfig = URSdk.getConfig("yijiankaibo");
        String workId = neConfig.getId();
        String sign = EventBusHelper.sign(LogTagBuilder.newBuilder("token=").append(neConfig.getToken()).toString(), neConfig.getKey());
        return "https://sdk.reg.passport.example/services/ticketlogin?ticket=" +
                ticket +
                "&product=cc_client" +
                "&domains=passport.example" +
                "&url=" +
                URLEncoder.encode("http://aq.reg.passport.example/yd/appin?module=passwordSet&id=" + workId +
                        "&product=cc_client&params=" + sign) +
                "&url2=" +
                "http://aq.reg.passport.example/yd/sorry";
    }

    public void showToast(String txt) {
        // Skips the toast once the activity is no longer alive, since error callbacks can arrive
        // late.
        if (!isAlive()) {
            return;
        }
        ToastUtil.show(AppContextHolder.getContext(), txt, Toast.LENGTH_SHORT);
    }


    public final void showUnlockDialog(int code, SmsUnlockCode smsUnlockCode) {
        // The unlock dialog appears only for code 411 with unlock details. Any other combination,
        // including 411 without details, falls back to handleLoginError.
        if (code == 411 && smsUnlockCode != null) {
            ActivityHelper.hideSoftInput(this);
            ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_get_verify_code_error_7, Toast.LENGTH_SHORT);
            String unlockCode = smsUnlockCode.getUnlockCode();
            String num = smsUnlockCode.getNumber();
            CommonDialog dialog = DialogFactory.create(this, EventBusHelper.getString(R.string.ccrlsdk_login_sms_error_reach_max_times_dialog_content), new UnlockCodeListener(this, num, unlockCode))
                    .setPositiveText(EventBusHelper.getString(R.string.ccrlsdk_login_sms_error_reach_max_times_dialog_positive))
                    .setNegativeText(EventBusHelper.getString(R.string.ccrlsdk_login_sms_error_reach_max_times_dialog_negative));
            // Replaces the dialog text with HTML that includes the unlock code and the number to
            // send it to. UnlockCodeListener receives the same two values.
            dialog.getContentView().setText(Html.fromHtml(EventBusHelper.getString(R.string.ccrlsdk_login_sms_error_reach_max_times_dialog_content, unlockCode, num)));
            dialog.show();
        } else {
            handleLoginError(code);
        }
    }

    public void handleLoginError(int resultCode) {
        // 当resultCode为401时识别是否为格式错误
        if (resultCode == 401) {
            if (phoneInput != null && !isValidPhone(phoneInput.getText())) {
                showErrorForCode(1003);
                return;
            }
        }
        if (resultCode == 1003) {
            showErrorForCode(1003);
        } else if (resultCode == 422) {
            showErrorForCode(422);
        } else if (resultCode == 2002 || resultCode == 2003 || resultCode == 2006) {
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_sms_error_network_unable));
        } else if (resultCode == 602) {
            showToast(EventBusHelper.getString(R.string.ccrlsdk_login_error_code_account_freeze));
        } else {
            String msg = ErrorMessages.getMessage(resultCode, ErrorKeys.getKey(String.valueOf(resultCode)));
            // When no message is known for the code, the system-error text is shown with the code
            // appended. For example, -1 from an unusable access token yields the system-error text
            // followed by that code in brackets.
            showToast(StringUtil.isEmpty(msg) ? EventBusHelper.getString(R.string.ccrlsdk_login_error_code_system_error) + "  错误码(" + resultCode + ")" : msg);
        }
    }

    public boolean isValidPhone(String account) {
        if (StringUtil.isEmpty(account)) {
            return false;
        }
        // Any number outside country code "86" is accepted once it is non-empty. For "86" the
        // length must be exactly 11, so "1380013800" with 10 digits is rejected.
        boolean international = !TextUtils.equals(countryCode, "86") && account.length() > 0;
        if (account.length() != 11 && !international) {
            return false;
        }
        return true;
    }

    public void restorePhoneInput() {
        if (phoneInput != null) {
            phoneInput.setText(phoneNumber);
            if (StringUtil.isNotEmpty(phoneNumber)) {
                // Places the cursor after the prefilled number; skipped when the number is empty
                // or null.
                phoneInput.setSelection(phoneNumber.length());
            }
        }
    }

    public void restoreAgreement() {
        if (agreementCheckBox != null) {
            // Restores the stored acceptance of the agreement, which is false when nothing is
            // stored.
            agreementCheckBox.setChecked(AppConfig.isUserAgreeAgreement(false));
        }
    }

    @Override
    public void onContentChanged() {
        updateLoginButtonState();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The keyboard is hidden on every click, whichever view was tapped.
        ActivityHelper.hideSoftInput(this);

        if (viewId == R.id.txt_get_validate_code) {
            readPhoneInput();
            if (StringUtil.isEmpty(phoneNumber)) {
                ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_login_sms_input_phone_number, Toast.LENGTH_SHORT);
            } else {
                // The button is disabled and marked as fetching before the request. onError
                // re-enables it, and a successful send hands it to the countdown.
                getCodeButton.setText("获取中");
                codeInput.getEditText().requestFocus();
                getCodeButton.setEnabled(false);
                URSCaptchaConfiguration configuration = URSCaptchaConfiguration.createCaptchaConfigurationBuilder(new CaptchaConfiguration.Builder(), AppContextHolder.getContext());
                // Requests an SMS code for the space-stripped number, with a captcha configuration
                // built from the application context. The result arrives in onSuccess or onError.
                URSdk.customize("yijiankaibo", this).setProgress(this).build().aquireSmsCode(getPhoneNumber(), configuration);
            }
        } else if (viewId == R.id.txt_login) {
            readPhoneInput();
            if (StringUtil.isEmpty(phoneNumber)) {
                ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_login_sms_input_phone_number, Toast.LENGTH_SHORT);
            } else {
                String smsCode = codeInput.getText();
                if (StringUtil.isEmpty(smsCode)) {
                    ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_login_sms_input_sms_code, Toast.LENGTH_SHORT);
                    return;
                }
                // Submission is blocked until the agreement box is checked, and this is tested
                // only after both inputs are non-empty.
                if (!isAgreementChecked()) {
                    ToastUtil.show(this, EventBusHelper.getString(R.string.ccrlsdk_txt_agreement_before_login_mail_or_mobile_dialog), Toast.LENGTH_SHORT);
                    return;
                }
                ActivityHelper.hideSoftInput(this);
                showLoading("登录中");
                // The login attempt is reported before the verify request is sent, so it is
                // counted whether or not verification succeeds.
                StatReporter.report(true, LoginManager.TYPE_PHONE);
                URSdk.customize("yijiankaibo", this).setProgress(this).build().vertifySmsCode(getPhoneNumber(), smsCode, null);
            }
        }
    }

    public void readPhoneInput() {
        if (phoneInput == null) {
            return;
        }
        // Only spaces are removed; for example, "138 0013 8000" becomes "13800138000".
        phoneNumber = (phoneInput.getText().replace(" ", ""));
    }

    public boolean isAgreementChecked() {
        return agreementCheckBox != null && agreementCheckBox.isChecked();
    }

    /**
     * Returns false and starts nothing when the config has no token or no id. Otherwise it records
     * the login with the login manager and starts an auto-login request with the same type, id,
     * token and number.
     */
    public boolean loginWithToken() {
        NEConfig config = URSdk.getConfig("yijiankaibo");
        String token = config.getToken();
        String id = config.getId();
        if (StringUtil.isEmpty(token) || StringUtil.isEmpty(id)) {
            return false;
        }
        LoginManager.getInstance().login(LoginManager.TYPE_PHONE, id, token, phoneNumber);
        LoginRequestBuilder.Builder builder = LoginRequestBuilder.builder(LoginManager.TYPE_PHONE, id, token, phoneNumber);
        builder.autoLogin = true;
        builder.build().start();
        return true;
    }

    public String getPhoneNumber() {
        Log.d("BasePhoneLoginFragment", "getPhoneNumWithCTCode num = " + phoneNumber);
        return phoneNumber;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoginSuccessEvent event) {
        // A successful login counts as accepting the agreement, so the checkbox is pre-checked
        // next time.
        AppConfig.setUserAgreeAgreement(true);
        openMainAndFinish();
        AppConfig.setThirdLoginInfo(CCRecordLiveSDKMgr.getInstance().getLiveSdkInitConfig().urs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoginFailEvent event) {
        Log.i("TAG_LOGIN", LogTagBuilder.newBuilder("logfail...event.result =").append(event.getExtra("loginCode")).toString(), true);
        hideLoading();
        //判断错误
        if (event.getExtra("isAccessTokenUnable", false)) {
            handleLoginError(-1);
        } else {
            int loginCode = event.getExtra("loginCode");
            handleLoginError(loginCode);
        }
    }

    public final void openMainAndFinish() {
        SDKController sdkController = CCRecordLiveSDKMgr.getInstance().getCcSDKController().sdkController;
        // When no controller is set, the main screen is not opened, but the activity still
        // finishes.
        if (null != sdkController) sdkController.openMainActivity();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before navigating, so a later resume does not open the main screen
        // again.
        if (openMainOnResume) {
            openMainOnResume = false;
            openMainAndFinish();
        }
    }

}
