/*
 * Stand-in for the account sign-in SDK (outside code, not served by a registry). Called members
 * only. Acquiring a code for a phone issues one (written to the log under the tag URSdk);
 * verifying compares it: a wrong code answers 413, the right one fills the product's id and token.
 * A phone that is not 11 digits answers 401; a fourth code for one phone answers 411 with the
 * SMS that lifts the limit. Answers arrive on the main thread.
 */
package com.netease.loginapi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps its state in static maps shared by every instance: configs by product, and the pending
 * code and request count by phone, all changed under the class lock. Every answer calls
 * progress.onProgress at once, then on the main thread runs the callback and onDone with whether
 * it succeeded. A successful verification clears the phone's count, so the phone may then acquire
 * three more codes.
 */
public class URSdk {

    private static final int MAX_CODES_PER_PHONE = 3;

    private static final Map<String, NEConfig> configs = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Integer> codeCounts = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final String product;
    private final URSAPICallback callback;
    private Progress progress;

    private URSdk(String product, URSAPICallback callback) {
        this.product = product;
        this.callback = callback;
    }

    public static URSdk customize(String product, URSAPICallback callback) {
        return new URSdk(product, callback);
    }

    public static synchronized NEConfig getConfig(String product) {
        NEConfig config = configs.get(product);
        if (config == null) {
            config = new NEConfig(UUID.randomUUID().toString());
            configs.put(product, config);
        }
        return config;
    }

    public URSdk setProgress(Progress progress) {
        this.progress = progress;
        return this;
    }

    public URSdk build() {
        return this;
    }

    public void aquireSmsCode(String phone, URSCaptchaConfiguration configuration) {
        if (phone == null || !phone.matches("\\d{11}")) {
            error(URSAPI.AQUIRE_SMS_CODE, 401, "手机号格式错误", null);
            return;
        }
        int count;
        String code;
        synchronized (URSdk.class) {
            count = codeCounts.merge(phone, 1, Integer::sum);
            code = String.format("%06d", random.nextInt(1000000));
            if (count <= MAX_CODES_PER_PHONE) {
                codes.put(phone, code);
            }
        }
        if (count > MAX_CODES_PER_PHONE) {
            error(URSAPI.AQUIRE_SMS_CODE, 411, "验证码获取次数已达上限", new SmsUnlockCode(code, "1069163"));
            return;
        }
        Log.i("URSdk", "SMS to " + phone + ": code " + code);
        answer(() -> callback.onSuccess(URSAPI.AQUIRE_SMS_CODE, "sent", null), true);
    }

    public void vertifySmsCode(String phone, String code, Object tag) {
        String expected;
        synchronized (URSdk.class) {
            expected = codes.get(phone);
        }
        if (expected == null || !expected.equals(code)) {
            error(URSAPI.VERTIFY_SMS_CODE, 413, "验证码错误", null);
            return;
        }
        synchronized (URSdk.class) {
            codes.remove(phone);
            codeCounts.remove(phone);
            NEConfig config = getConfig(product);
            config.id = "urs-" + phone;
            config.token = UUID.randomUUID().toString().replace("-", "");
        }
        answer(() -> callback.onSuccess(URSAPI.VERTIFY_SMS_CODE, "flag_pass:true", tag), true);
    }

    private void error(URSAPI api, int code, String message, Object detail) {
        answer(() -> callback.onError(api, 1, code, message, detail, null), false);
    }

    private void answer(Runnable r, boolean success) {
        if (progress != null) {
            progress.onProgress();
        }
        main.post(() -> {
            r.run();
            if (progress != null) {
                progress.onDone(success);
            }
        });
    }
}
