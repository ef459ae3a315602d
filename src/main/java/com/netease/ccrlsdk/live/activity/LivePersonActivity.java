/*
 * Shows the anchor profile: avatar, nickname, fans count, an editable live title and a copyable
 * live address. The Intent extra "close_type" (default 2) decides how back, close and finish
 * requests end the screen. Value 1 also coordinates with other screens through CloseActivityEvent
 * posts on the default EventBus. The fans count is recomputed from LiveDataHolder on create and on
 * each FansNumUpdateEvent, which relies on the EventBus registration made in onCreate and dropped
 * in onDestroy. The "from" extra hides the title bar for the float window, and it shows logout
 * only for the setting page when a user is logged in.
 */
package com.netease.ccrlsdk.live.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cclive.AccountManager;
import cclive.AppContextHolder;
import cclive.AvatarLoader;
import cclive.CloseActivityEvent;
import cclive.DialogFactory;
import cclive.EventBusHelper;
import cclive.FansNumUpdateEvent;
import cclive.LiveDataHolder;
import cclive.LogTagBuilder;
import cclive.LoginManager;
import cclive.SaveTitleCallback;
import cclive.SessionManager;
import cclive.SessionUtil;
import cclive.StringUtil;
import cclive.ToastUtil;
import cclive.TitleTextWatcher;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.live.LiveInfoManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePersonActivity extends BaseActivity implements View.OnClickListener {

    public String TAG = "LivePersonActivity";

    public EditText titleEdit;
    public TextView liveAddressView;

    // 供 cclive 包中的监听器和回调访问
    public static boolean isActivityFinished(LivePersonActivity activity) {
        return activity.isActivityFinished();
    }

    public static String getTag(LivePersonActivity activity) {
        return activity.TAG;
    }

    @Override
    public void onFinishRequest() {
        // prepareFinish runs before finish. With close type 1, a CloseActivityEvent(true) is also
        // posted after finishing.
        prepareFinish();
        finish();
        if (getIntent().getIntExtra("close_type", 2) == 1) {
            EventBus.getDefault().post(new CloseActivityEvent(true));
        }
    }

    @Override
    public void onCloseRequest() {
        // Type 2 closes this screen and clears the session through SessionUtil. Type 1 posts
        // CloseActivityEvent(true) and finishes. Any other value does nothing.
        int closeType = getIntent()
                .getIntExtra("close_type", 2);
        if (closeType == 2) {
            CLog.i("BaseActivity", "onCloseAct");
            closeActivity();
            SessionUtil.clear();
        } else if (closeType == 1) {
            EventBus.getDefault().post(new CloseActivityEvent(true));
            finish();
        }
    }

    public final void refreshFansNum() {
        TextView fansNumView = findViewById(R.id.tv_fans_num);
        // If the view is not found, the update is skipped.
        if (fansNumView != null) {
            int fansNum = LiveDataHolder.getInstance().fansNum;
            String fansNumText = String.valueOf(fansNum);
            // Counts above 10000 are shown in units of ten thousand, so 25000 becomes 2.5 before
            // formatting. Exactly 10000 stays as plain digits.
            if (fansNum > 10000) {
                fansNumText = String.format(Locale.getDefault(), "", fansNum / 10000.0d);
            }
            fansNumView.setText(fansNumText);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed. Both known types then call finish, and type 1 also
        // posts CloseActivityEvent(true).
        int closeType = getIntent()
                .getIntExtra("close_type", 2);
        if (closeType == 2) {
            finish();
        } else if (closeType == 1) {
            EventBus.getDefault().post(new CloseActivityEvent(true));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // onCreate gives the save view a tag of false, which blocks saving. A true tag or a
            // non-Boolean tag lets the save go ahead.
            if (v.getTag() instanceof Boolean && !(Boolean)v.getTag()) {
                return;
            }

            // A loading dialog is shown before the asynchronous save, and SaveTitleCallback
            // receives the activity and the submitted title.
            showLoadingDialog("", R.style.dialog_tran_no_background);
            String title = titleEdit.getText().toString();
            DialogFactory.saveLiveTitle(title, new SaveTitleCallback(this, title), null);
        } else if (v.getId() == R.id.tv_copy) {
            String address = liveAddressView.getText().toString();

            // The copied text is a string resource with the current address substituted in.
            String copyText = EventBusHelper.getString(R.string.ccrlsdk_text_copy_open_live_msg, address);

            //获取剪贴板管理器：
            ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a clipboard service nothing is copied, and a failure toast is shown instead.
            if (clipboard != null) {
                ClipData clipData = ClipData.newPlainText("", copyText);
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clipData);
                ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_tip_copy_open_live_msg_success, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(AppContextHolder.getContext(), R.string.ccrlsdk_tip_copy_failure, Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.tv_logout) {
            // Logs out, then finishes every activity tracked by SessionManager.
            AccountManager.INSTANCE.logout();
            SessionManager.finishAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets onEvent receive FansNumUpdateEvent, and it is undone in onDestroy.
        EventBusHelper.register(this);

        setContentView(R.layout.ccrlsdk_activity_person);

        ImageView avatarView = findViewById(R.id.img_anchor_avatar);
        AvatarLoader.loadAvatar(this, avatarView, UserConfig.getUserPUrl(),
                UserConfig.getUserPType());

        TextView nickNameView = findViewById(R.id.tv_anchor_name);
        nickNameView.setText(UserConfig.getUserNickName());

        // The raw fans string is parsed into the holder before refreshFansNum reads the numeric
        // value.
        LiveDataHolder.getInstance().setFansNum(StringUtil.parseInt(LiveDataHolder.getInstance().rawFansNum));
        refreshFansNum();

        liveAddressView = findViewById(R.id.tv_live_address);
        // The address is built from the user's CCID followed by "/".
        liveAddressView.setText(DialogFactory.toLiveUrl(LogTagBuilder.newBuilder("")
                .append(UserConfig.getUserCCID()).append("/").toString()));

        titleEdit = findViewById(R.id.ev_live_title);
        titleEdit.setText(LiveInfoManager.getInstance().getLiveTitle());

        TextView saveTitleView = findViewById(R.id.tv_save);
        saveTitleView.setTag(false);
        // Puts the cursor at the end of the prefilled title. This requires getLiveTitle to return
        // non-null, since length is called on it.
        titleEdit.setSelection(LiveInfoManager.getInstance().getLiveTitle().length());
        titleEdit.addTextChangedListener(new TitleTextWatcher(this, saveTitleView));

        saveTitleView.setOnClickListener(this);

        TextView copyView = findViewById(R.id.tv_copy);
        copyView.setOnClickListener(this);

        initTitle("");

        // Close type 1 posts CloseActivityEvent(false) when the screen opens, while the closing
        // paths post it with true.
        if (getIntent().getIntExtra("close_type", 2) == 1) {
            EventBus.getDefault().post(new CloseActivityEvent(false));
        }

        String fromPage = getIntent().getStringExtra("from");
        if (TextUtils.equals(fromPage, "from_float_window")) {
            titleBar.setVisibility(View.GONE);
        }

        TextView logout = findViewById(R.id.tv_logout);
        // Logout is offered only when the screen is opened from the setting activity and a user is
        // logged in. Otherwise it stays hidden and gets no listener.
        if (TextUtils.equals(fromPage, "from_setting_activity")
                && LoginManager.getInstance().isLogin()) {
            logout.setVisibility(View.VISIBLE);
            logout.setOnClickListener(this);
        } else {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Events are delivered on the main thread, so refreshFansNum can update the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FansNumUpdateEvent event) {
        CLog.i(TAG, "onEvent FansNumUpdateEvent refreshFansNum()");
        refreshFansNum();
    }

    public static void startWithCloseType(String fromPage, int type) {
        // The current top activity launches the screen when there is one. Otherwise the
        // application context does, which needs FLAG_ACTIVITY_NEW_TASK. Both paths pass the same
        // close type and source page extras.
        if (AppContextHolder.getTopActivity() != null) {
            Intent intent = new Intent(AppContextHolder.getTopActivity(), LivePersonActivity.class);
            intent.putExtra("close_type", type);
            intent.putExtra("from", fromPage);
            AppContextHolder.getTopActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(AppContextHolder.getContext(), LivePersonActivity.class);
            intent.putExtra("close_type", type);
            intent.putExtra("from", fromPage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }
}
