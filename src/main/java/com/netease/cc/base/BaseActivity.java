/*
 * Gives each SDK screen a common base. A screen registers with SessionManager on creation and
 * leaves on destruction. It finds the shared title bar views once its content view is set and
 * offers one lazily built loading dialog. initTitle must run after setContentView, since the back
 * button it wires is found there.
 */
package com.netease.cc.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cclive.ActivityHelper;
import cclive.SdkLifecycle;
import cclive.SessionManager;

import com.netease.ccrecordlivesdk.R;

/**
 * Base of the SDK screens: the shared title bar, the loading dialog, and the list of open SDK
 * screens that SessionManager closes.
 */
public class BaseActivity extends Activity {

    /** The included layout_common_top, found when the content view is set. */
    public View titleBar;
    /** The title bar's back button. */
    public View topLeftView;
    public ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets SessionManager.finishAll close this screen.
        SessionManager.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a showing dialog from outliving its window.
        hideProgressDialog();
        SessionManager.remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Either view is null when the layout lacks it, and initTitle checks for that.
        titleBar = findViewById(R.id.layout_common_top);
        topLeftView = findViewById(R.id.ccrlsdk_btn_topback);
    }

    /** Sets the title bar's text; back asks onFinishRequest, close asks onCloseRequest. */
    public void initTitle(String title) {
        TextView titleView = findViewById(R.id.ccrlsdk_text_toptitle);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (topLeftView != null) {
            topLeftView.setOnClickListener(v -> onFinishRequest());
        }
        View close = findViewById(R.id.ccrlsdk_btn_topother);
        if (close != null) {
            close.setOnClickListener(v -> onCloseRequest());
        }
    }

    public void onFinishRequest() {
        finish();
    }

    public void onCloseRequest() {
        finish();
    }

    public void showLoadingDialog(String message, int style) {
        // A finishing or destroyed screen shows no dialog.
        if (isActivityFinished()) {
            return;
        }
        if (loadingDialog == null) {
            // The dialog is built once with the style of the first call; later calls reuse it and
            // only change the message.
            loadingDialog = new ProgressDialog(this, style);
            // Back cannot dismiss the dialog; only hideProgressDialog does.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showProgressDialog(String message) {
        showLoadingDialog(message, R.style.dialog_tran_no_background);
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was built or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    public boolean isAlive() {
        return !isActivityFinished();
    }

    public void prepareFinish() {
        ActivityHelper.hideSoftInput(this);
    }

    public void closeActivity() {
        finish();
    }

    /** The SDK screen was left by back. */
    public void onExit() {
        SdkLifecycle.INSTANCE.setActive(false);
    }
}
