/*
 * Shows the summary after a broadcast ends: the duration, the fans count and a received-ticket
 * count that is filled in asynchronously. onCreate fills the views, registers the activity as a
 * duration listener on the shared LiveInfoManager and requests the ticket count, and onDestroy
 * removes that registration. Each duration update rewrites the duration text and requests the
 * count again. Leaving by the back key or the return button opens the setting screen with the
 * stored game type and name, then finishes this screen.
 */
package com.netease.ccrlsdk.live.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cclive.DialogFactory;
import cclive.ReportLiveDataCallback;
import cclive.ReturnClickListener;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.config.UserConfig;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.live.LiveInfoManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LiveEndActivity extends BaseActivity implements LiveInfoManager.LiveDurationListener {
    public String TAG = "LiveEndActivity";
    public TextView liveDurationView;
    public TextView receiveCTicketView;

    // 供 cclive 包中的监听器和回调访问
    public static void callReturnToSettings(LiveEndActivity activity) {
        activity.returnToSettings();
    }

    public static String getTag(LiveEndActivity activity) {
        return activity.TAG;
    }

    public static TextView getReceiveCTicketView(LiveEndActivity activity) {
        return activity.receiveCTicketView;
    }

    /**
     * The setting screen is started before finishing, so the user lands there rather than on
     * whatever lies below in the back stack.
     */
    public final void returnToSettings() {
        LiveSettingActivity.start(LiveInfoManager.getInstance().settingGameType, LiveInfoManager.getInstance().settingGameName);
        finish();
    }

    public final void reportLiveData() {
        // A live id of zero or below means there is no broadcast to report, so no request is sent.
        if (LiveInfoManager.getInstance().getLiveId() <= 0) {
            return;
        }
        // The long id is narrowed to int, which keeps only its low 32 bits.
        int liveId = Long.valueOf(LiveInfoManager.getInstance().getLiveId()).intValue();
        DialogFactory.requestReceivedCTicket(UserConfig.getUserIntUID(), liveId, new ReportLiveDataCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        returnToSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccrlsdk_activity_live_end);

        initTitle("");

        DialogFactory.setViewVisibility(titleBar, View.GONE);

        liveDurationView = findViewById(R.id.tv_live_duration);
        liveDurationView.setText(LiveInfoManager.getInstance().getLiveDurationText());

        receiveCTicketView = findViewById(R.id.tv_receive_cticket);

        TextView fansNumView = findViewById(R.id.tv_fans_num);
        fansNumView.setText(LiveInfoManager.getInstance().getFansNumText());

        findViewById(R.id.ccrlsdk_btn_topback).setVisibility(View.GONE);
        findViewById(R.id.btn_back_main).setOnClickListener(new ReturnClickListener(this));

        LiveInfoManager manager = LiveInfoManager.getInstance();
        // The contains check stops a repeated onCreate from adding the same listener twice.
        if (!manager.durationListeners.contains(this)) {
            manager.durationListeners.add(this);
        }

        reportLiveData();
    }

    @Override
    public void onDestroy() {
        LiveInfoManager.getInstance().durationListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onLiveDurationUpdate(long duration) {
        // Updates are skipped until onCreate has bound the duration view.
        if (liveDurationView != null) {
            liveDurationView.setText(LiveInfoManager.getInstance().formatDuration(duration));
            reportLiveData();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LiveEndActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String formatCount(String count) {
        float number = Float.valueOf(count);
        // Counts above 9999 are scaled to units of ten thousand and rounded half-up to one
        // decimal, so "12345" becomes 1.2345 and then 1.2. Smaller counts are truncated, so "12.7"
        // gives "12". Non-numeric input makes Float.valueOf throw.
        if (number > 9999) {
            BigDecimal bd = new BigDecimal(number / 10000.0f);
            return String.format("", bd.setScale(1, RoundingMode.HALF_UP));
        }

        return String.valueOf((int)number);
    }

}
