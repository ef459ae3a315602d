/*
 * Runs a real-name check screen whose numbered steps are shown by AuthFlowHelper, starting from a
 * step chosen from the stored auth status, phone binding and wallet state. Submitting a name and
 * ID number sends a certify request over TCP. AuthStateEvents are handled on the main thread:
 * verify info opens the Alipay app or offers to install it, and a later onNewIntent queries the
 * result by the saved biz number. A passed check or a synced wallet shows step 3 with result 0.
 * Success and failure each run their stored callback once and finish. EventBus, the TCP tag and
 * disposables are released in onDestroy.
 */
package com.netease.ccrlsdk.auth.zhimaauth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cclive.AuthFlowHelper;
import cclive.AuthCloseEvent;
import cclive.AuthBroadcastListener;
import cclive.PositiveClickListener;
import cclive.NegativeClickListener;
import cclive.EventBusHelper;
import cclive.AppContextHolder;
import cclive.AppVersionUtil;
import cclive.LogTagBuilder;
import cclive.StringUtil;
import cclive.DialogFactory;
import cclive.CertifyCallback;
import cclive.CertifyResultCallback;
import cclive.CommonDialog;
import cclive.ToastUtil;
import cclive.AuthStateEvent;
import cclive.AuthView;
import cclive.AuthCallbackHolder;

import com.netease.cc.auth.model.ZhimaAuthResult;
import com.netease.cc.auth.model.ZhimaVerifyInfo;
import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.config.RealNameConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.auth.zhimaauth.fragment.AuthFillInfoFragment;
import com.netease.ccrlsdk.live.model.LiveChainEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调用支付宝完成芝麻认证
 */
public class ZhimaAuthActivity extends BaseActivity implements AuthView {

    /**
     * Owns the step UI. start picks the first step and showStep switches later, each with a result
     * code, which is -1 when none applies.
     */
    public AuthFlowHelper authHelper = new AuthFlowHelper();

    /**
     * Passed with step 3. It is set to 0 when a check or wallet sync passes, 1 when a check does
     * not pass and 3 after too many failures; onCreate may also set it.
     */
    public int resultCode = -1;

    // 待提交认证的姓名和证件号
    public static String pendingRealName = "";
    public static String pendingIdNumber = "";
    /**
     * Copied from the last certify result. While true, startCertify skips the request and shows
     * step 3 with result 3.
     */
    public boolean tooManyFailed = false;

    /**
     * Created lazily by addDisposable and stays null if nothing was ever added.
     */
    public CompositeDisposable disposables;
    /**
     * Reused across verify-info events and dismissed by finish.
     */
    public CommonDialog dialog;

    /**
     * Returns the install prompt dialog, which is null until the Alipay client is first found
     * missing.
     */
    public static CommonDialog getDialog(ZhimaAuthActivity activity) {
        return activity.dialog;
    }

    /**
     * Plain launch intent; a new instance picks its first step in onCreate.
     */
    public static Intent buildIntent(Activity context) {
        CLog.i("TAG_REAL_NAME", "ZhimaAuthActivity buildIntent");
        return new Intent(context, ZhimaAuthActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccrlsdk_activity_zhima_auth);

        // Registered before any request is sent, and unregistered in onDestroy.
        EventBusHelper.register(this);

        initTitle("");

        int realNameAuthStatus = RealNameConfig.getAuthStatus();
        // Status 2 is the one set when a check passes, so the screen toasts and finishes at once
        // without registering for TCP broadcasts.
        if (realNameAuthStatus == 2) {
            showAlreadyAuthedAndFinish();
        } else if (realNameAuthStatus == 1) {
            // Status 1 and the too-many-failures flag both jump straight to step 3 with their own
            // result codes, skipping the broadcast registration and wallet query below.
            resultCode = 2;
            authHelper.start(this, 3, resultCode);
        } else {
            if (RealNameConfig.getFaceDetectTooMuch()) {
                resultCode = 3;
                authHelper.start(this, 3, resultCode);
            } else {
                // 未绑定手机从第0步开始，钱包已实名且未同步时从第2步开始
                int step = 2;
                if (StringUtil.isBlank(UserConfig.getBindPhone())) {
                    step = 0;
                } else if (!DialogFactory.isWalletBound() || DialogFactory.isWalletAuthSynced()) {
                    // A wallet that is not bound, or bound and already synced, goes to step 1;
                    // only a bound but unsynced wallet keeps step 2. onPhoneBindResult repeats
                    // this choice.
                    step = 1;
                }
                authHelper.start(this, step, -1);

                // Registered under the same tag that onDestroy passes to cancel.
                TcpHelper.getInstance().recvBroadcast("TAG_REAL_NAME", (short) 3,
                        (short) 40, false, new AuthBroadcastListener(this));

                // Only this branch marks the flow active and queries wallet info.
                DialogFactory.setInAuthFlow(true);
                DialogFactory.queryWalletInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.i("TAG_REAL_NAME", "ZhimaAuthActivity onDestroy!");
        EventBusHelper.unregister(this);
        // Disposes every tracked subscription.
        clearDisposables();
        TcpHelper.getInstance().cancel("TAG_REAL_NAME");
        // Unless the stored status ended as 2, a LiveChainEvent is posted on the way out.
        if (RealNameConfig.getAuthStatus() != 2) {
            EventBus.getDefault().post(new LiveChainEvent(3));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CLog.i("TAG_REAL_NAME", "ZhimaAuthActivity onNewIntent!");
        // Saved when verify info arrived, before the Alipay app was opened; an empty value means
        // no check was started here.
        String bizNo = UserConfig.getZhiMaAuthBizNo();
        if (StringUtil.isEmpty(bizNo)) {
            ToastUtil.show(AppContextHolder.getContext(), "芝麻认证失败", Toast.LENGTH_SHORT);
        } else {
            // The loading dialog stays up until an AuthStateEvent handler hides it.
            showLoading();
            // 查询认证的结果状态
            final int uid = UserConfig.getUserIntUID();
            JsonData jsonData = JsonData.obtain();
            try {
                jsonData.mJsonData.put("uid", uid);
                jsonData.mJsonData.put("biz_no", bizNo);
                jsonData.mJsonData.put("from_app", DialogFactory.getFromApp());
                jsonData.mJsonData.put("app_version", AppVersionUtil.getVersionName(AppContextHolder.getContext()));
                CLog.i("TAG_REAL_NAME", "zhimaCertifyResult:" + jsonData.mJsonData.toString());
                TcpHelper.getInstance()
                        .send("TAG_REAL_NAME",
                                (short) -24316,
                                (short) 2203,
                                jsonData,
                                true,
                                true,
                                new CertifyResultCallback());
            } catch (Exception e) {
                String msg = LogTagBuilder.newBuilder("zhimaCertifyResult").append(e.getMessage()).toString();
                Log.e("AuthTcp", msg, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Dismissed before the window goes away so the dialog is not left attached to a finished
        // activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.finish();
        // Both stored callbacks are dropped on every exit. onAuthSuccess and onAuthFailed run
        // theirs first, so a back press, close event or child result ends without running either.
        AuthCallbackHolder.successCallback.remove();
        AuthCallbackHolder.failedCallback.remove();
    }

    public static Intent buildAuthResultIntent(Activity context) {
        CLog.i("TAG_REAL_NAME", "ZhimaAuthActivity buildAuthResult");
        Intent intent = new Intent(context, ZhimaAuthActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance, removes activities above it and
        // delivers the intent to onNewIntent, which queries the certify result.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void startCertify() {
        // Too many failures go straight to the step-3 result without contacting the server.
        if (tooManyFailed) {
            resultCode = 3;
            updateStep(3, resultCode);
        } else if (AuthFillInfoFragment.isIdNumberValid(pendingIdNumber)
                && AuthFillInfoFragment.isNameValid(pendingRealName)) {
            // Reached only when both pending fields pass the fragment's validators; otherwise the
            // call does nothing, not even show loading.
            final int uid = UserConfig.getUserIntUID();
            JsonData jsonData = JsonData.obtain();
            try {
                jsonData.mJsonData.put("uid", uid);
                jsonData.mJsonData.put("name", pendingRealName);
                jsonData.mJsonData.put("num", pendingIdNumber);
                jsonData.mJsonData.put("from_app", DialogFactory.getFromApp());
                jsonData.mJsonData.put("app_version", AppVersionUtil.getVersionName(AppContextHolder.getContext()));
                CLog.i("TAG_REAL_NAME", "zhimaCertify:uid=" + uid);
                TcpHelper.getInstance()
                        .send("TAG_REAL_NAME",
                                (short) -24316,
                                (short) 2202,
                                jsonData,
                                true,
                                true,
                                new CertifyCallback());
            } catch (Exception e) {
                String msg = LogTagBuilder.newBuilder("zhimaCertify").append(e.getMessage()).toString();
                Log.e("AuthTcp", msg, false);
            }
            showLoading();
        }
    }

    @Override
    public void setPendingInfo(String realName, String idNumber) {
        // Stored in static fields, so they are shared across instances until success or failure
        // clears them.
        pendingRealName = realName;
        pendingIdNumber = idNumber;
    }

    @Override
    public void updateStep(int step, int result) {
        authHelper.showStep(step, result);
    }

    @Override
    public void showLoading() {
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onAuthSuccess() {
        // Clears the static pending data so a later screen starts empty.
        pendingRealName = "";
        pendingIdNumber = "";
        // 1001 is the activity result on success; the failure path sets none.
        setResult(1001);
        AuthCallbackHolder.onAuthFinished();
        // Read, run and removed before finish, so the success callback runs at most once.
        Runnable runnable = AuthCallbackHolder.successCallback.get();
        if (runnable != null) {
            runnable.run();
        }
        AuthCallbackHolder.successCallback.remove();
        CLog.i("TAG_REAL_NAME", "ZhimaAuthActivity authSuccessful!");
        finish();
    }

    @Override
    public void onAuthFailed() {
        pendingRealName = "";
        pendingIdNumber = "";
        AuthCallbackHolder.onAuthFinished();
        Runnable runnable = AuthCallbackHolder.failedCallback.get();
        if (runnable != null) {
            runnable.run();
        }
        AuthCallbackHolder.failedCallback.remove();
        CLog.i("TAG_REAL_NAME", "ZhimaAuthActivity authFailed!");
        finish();
    }

    /**
     * Used both at launch and when the status turns 2 mid-flow; going through onAuthSuccess runs
     * the success callback and finishes.
     */
    public final void showAlreadyAuthedAndFinish() {
        CLog.w("TAG_REAL_NAME", "ZhimaAuthActivity onAuthHasSuccessAndFinish");
        ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_text_account_has_auth, Toast.LENGTH_SHORT);
        onAuthSuccess();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity returning RESULT_OK ends this screen. The resultCode here is the
        // parameter, not the field.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthCloseEvent closeEvent) {
        // finish clears the callbacks without running either.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthStateEvent event) {
        CLog.i("TAG_REAL_NAME", LogTagBuilder.newBuilder("ZhimaAuthActivity onEvent:").append(event.type).toString());
        int eventType = event.type;
        if (eventType == AuthStateEvent.TYPE_AUTH_STATUS_CHANGED) {
            // Only a change to status 2 is acted on; any other change is ignored.
            boolean authStatusSuccess = RealNameConfig.getAuthStatus() == 2;
            if (authStatusSuccess) {
                showAlreadyAuthedAndFinish();
            }
        } else if (eventType == AuthStateEvent.TYPE_CERTIFY_RESULT) {
            hideLoading();
            ZhimaAuthResult result = (ZhimaAuthResult) event.data;
            // A null result only hides loading; the step stays unchanged.
            if (result != null) {
                // Kept in the field and in config, so a later onCreate also takes the too-many
                // path.
                tooManyFailed = result.failedTooMuch;
                RealNameConfig.setFaceDetectTooMuch(tooManyFailed);
                if (result.passed) {
                    resultCode = 0;
                    RealNameConfig.setAuthStatus(2);
                    DialogFactory.syncAuthStatus().subscribe();
                } else {
                    resultCode = 1;
                }
                updateStep(3, resultCode);
            }
        } else if (eventType == AuthStateEvent.TYPE_VERIFY_INFO) {
            hideLoading();
            ZhimaVerifyInfo info = (ZhimaVerifyInfo) event.data;
            if (info != null) {
                // Saved so onNewIntent can query this check's result by biz number.
                UserConfig.setZhiMaAuthBizNo(info.biz_no);
                String appId = info.appid;
                String url = info.url;
                // 检查是否安装了支付宝
                PackageManager packageManager = getPackageManager();
                Intent checkIntent = new Intent(Intent.ACTION_VIEW);
                checkIntent.setData(Uri.parse("alipays://"));
                // Any activity that can open the alipays scheme counts as the client being
                // installed.
                List<ResolveInfo> list = packageManager.queryIntentActivities(checkIntent, PackageManager.GET_RESOLVED_FILTER);
                boolean clientExist = list != null && list.size() > 0;
                if (clientExist) {
                    Intent payIntent = new Intent(Intent.ACTION_VIEW);
                    // The url is encoded because it travels as a query parameter inside the scheme
                    // URL.
                    payIntent.setData(Uri.parse(String.format("alipays://platformapi/startapp?appId=%s&url=%s", appId,
                            URLEncoder.encode(url))));
                    startActivity(payIntent);
                } else {
                    // Created once and reconfigured each time. It is not cancelable, so the user
                    // must pick one of the two buttons.
                    if (dialog == null) {
                        dialog = new CommonDialog(this);
                    }
                    dialog.setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setTitle(null)
                            .setMessage("是否下载并安装支付宝完成认证?")
                            .setNegativeText("算了")
                            .setNegativeListener(new NegativeClickListener(this))
                            .setPositiveText("好的")
                            .setPositiveListener(new PositiveClickListener(this));
                    dialog.show();
                }
            }
        } else if (eventType == AuthStateEvent.TYPE_ERROR_MSG) {
            hideLoading();
            String errorMsg = (String) event.data;
            // A null message only hides loading.
            if (errorMsg != null) {
                ToastUtil.show(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        } else if (eventType == AuthStateEvent.TYPE_WALLET_SYNC_SUCCESS) {
            hideLoading();
            resultCode = 0;
            // Same end state as a passed check, plus clearing stored wallet data.
            RealNameConfig.removeAuthWalletData();
            RealNameConfig.setAuthStatus(2);
            DialogFactory.syncAuthStatus().subscribe();
            updateStep(3, resultCode);
        } else if (eventType == AuthStateEvent.TYPE_WALLET_SYNC_FAILED) {
            hideLoading();
            // Only a toast; the current step is left as is.
            ToastUtil.show(this, EventBusHelper.getString(R.string.ccrlsdk_text_sync_wallet_real_name_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 根据手机绑定结果切换认证步骤
     */
    public static void onPhoneBindResult(ZhimaAuthActivity activity, boolean phoneBound) {
        // Mirrors onCreate's step choice: a bound phone with a bound but unsynced wallet gives
        // step 2, a bound phone otherwise gives 1 and an unbound phone gives 0, each with result
        // -1.
        activity.hideLoading();
        if (phoneBound) {
            if (DialogFactory.isWalletBound() && !DialogFactory.isWalletAuthSynced()) {
                activity.authHelper.showStep(2, -1);
            } else {
                activity.authHelper.showStep(1, -1);
            }
        } else {
            activity.authHelper.showStep(0, -1);
        }
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables != null) {
            // CompositeDisposable.remove also disposes a member it held. The dispose call below
            // covers disposables never added, and the Disposable contract has dispose idempotent.
            disposables.remove(disposable);
        }
        disposable.dispose();
    }

    public void clearDisposables() {
        if (disposables != null) {
            // clear disposes all members but keeps the container usable for later adds.
            disposables.clear();
        }
    }
}
