/*
 * Drives the screen for starting a voice live broadcast. onCreate reads the game type, name, tags
 * and cover URL from the launching Intent, shows the anchor's avatar and nickname, and opens the
 * live when the start button is tapped. The activity registers with the event bus in onCreate and
 * unregisters in onDestroy. Its main-thread subscribers refresh the anchor info, re-enable the
 * start button after chain or error events, and flag a pending start that onResume turns into a
 * programmatic click. A skin model restyles the screen at creation and again through a listener
 * kept for the activity's lifetime.
 */
package com.netease.ccrlsdk.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cclive.AccountManager;
import cclive.AppContextHolder;
import cclive.AvatarLoader;
import cclive.BodySkinObserver;
import cclive.DialogFactory;
import cclive.EventBusHelper;
import cclive.HeaderSkinObserver;
import cclive.ImageRequest;
import cclive.LiveDataHolder;
import cclive.LiveOpener;
import cclive.LiveSettingEvent;
import cclive.LiveSettingManager;
import cclive.LiveStartCallback;
import cclive.SdkLifecycle;
import cclive.SessionManager;
import cclive.SkinUpdateListener;
import cclive.StartSkinObserver;
import cclive.StringUtil;
import cclive.ToastUtil;
import cclive.UserSkinObserver;
import cclive.UserInfoEvent;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.log.CLog;
import com.netease.cc.controller.uinfo.model.UserDetailInfo;
import com.netease.cc.widget.CircleImageView;
import com.netease.cc.widget.RoundRectFrameLayout;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.CCRecordLiveSDKMgr;
import com.netease.ccrlsdk.live.model.LiveChainEvent;
import com.netease.ccrlsdk.live.model.LiveErrorEvent;
import com.netease.ccrlsdk.live.model.LiveSettingSkinModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceLiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These extra keys are written by start() and read back in onCreate, so both sides must keep
     * using the same constants.
     */
    public static String EXTRA_GAME_TYPE = "gameType";
    public static String EXTRA_GAME_NAME = "gameName";
    public static String EXTRA_MAIN_TAG = "mainTag";
    public static String EXTRA_SUB_TAG = "subTag";
    public static String EXTRA_COVER_URL = "coverUrl";

    private CircleImageView imgAnchorAvatar;
    private TextView tvAnchorName;
    private RoundRectFrameLayout btnStartLive;
    private TextView tvLogout;

    private String gameType;
    private String gameName;
    private String mainTag;
    private String subTag;
    private String coverUrl;
    private SkinUpdateListener skinListener;
    /**
     * Set by a LiveSettingEvent of type 1 and consumed once in onResume, which clears it before
     * clicking so a later resume does not start the live a second time.
     */
    boolean realNameSuccessClick = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then every result is forwarded to the SDK
        // lifecycle singleton.
        SdkLifecycle.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onExit runs after the default back handling.
        onExit();
    }

    @Override
    public void onClick(View view) {
        // The avatar and name views also use this listener, but neither id matches a branch, so
        // taps on them do nothing.
        if (view.getId() == R.id.tv_logout) {
            AccountManager.INSTANCE.logout();
            SessionManager.finishAll();
        } else if (view.getId() == R.id.btn_start_live) {
            // Only gameType is validated: a null or empty value shows a long toast and aborts. The
            // other four values are passed on even when null.
            if (StringUtil.isEmpty(gameType)) {
                ToastUtil.show(AppContextHolder.getContext(), "gameType不能为空", Toast.LENGTH_LONG);
                return;
            }
            CLog.i("OpenLiveInterceptorChain", "手动点击，立即开播");
            // A new LiveOpener is created on each click. This method neither disables the button
            // nor shows loading; the event handlers below re-enable the button.
            new LiveOpener().open(gameType, gameName, mainTag, subTag, coverUrl, new LiveStartCallback(this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLifecycle.INSTANCE.setActive(true);
        setContentView(R.layout.ccrlsdk_activity_voice_live);
        EventBusHelper.register(this);
        gameType = getIntent().getStringExtra(EXTRA_GAME_TYPE);
        gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        mainTag = getIntent().getStringExtra(EXTRA_MAIN_TAG);
        subTag = getIntent().getStringExtra(EXTRA_SUB_TAG);
        coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
        initTitle("");
        imgAnchorAvatar = findViewById(R.id.img_anchor_avator);
        tvAnchorName = findViewById(R.id.tv_anchor_name);
        imgAnchorAvatar.setOnClickListener(this);
        tvAnchorName.setOnClickListener(this);
        // When the ticket check fails, the logout link is shown. The name is given weight 1 and
        // width 0 so it fills the space left beside the link. The cast assumes the name's parent
        // is a LinearLayout; any other parent would throw ClassCastException here.
        if (!CCRecordLiveSDKMgr.getInstance().getCcSDKController().checkTicket(CCRecordLiveSDKMgr.getInstance().getLiveSdkInitConfig().ticketType)) {
            tvLogout = findViewById(R.id.tv_logout);
            tvLogout.setVisibility(View.VISIBLE);
            tvLogout.setOnClickListener(this);
            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) tvAnchorName.getLayoutParams();
            nameParams.weight = 1;
            nameParams.width = 0;
            tvAnchorName.setLayoutParams(nameParams);
        }
        btnStartLive = findViewById(R.id.btn_start_live);
        btnStartLive.setOnClickListener(this);
        DialogFactory.setViewVisibility(topLeftView, View.GONE);
        // With no cached user detail, a loading indicator is shown until a UserInfoEvent carrying
        // non-null info fills the views and hides it.
        if (LiveDataHolder.getInstance().userDetailInfo == null) {
            showLoading("");
        } else {
            showAnchorInfo(LiveDataHolder.getInstance().userDetailInfo);
        }

        // The current skin, if any, is applied at once. The listener then delivers later updates
        // and must be removed in onDestroy so the manager does not keep this activity alive.
        LiveSettingSkinModel model = LiveSettingManager.getInstance().getSkinModel();
        if (null != model) {
            applySkin(model);
        }
        skinListener = new SkinUpdateListener(this);
        LiveSettingManager.getInstance().addListener(skinListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        LiveSettingManager.getInstance().removeListener(skinListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEvent event) {
        CLog.i("VoiceLiveActivity", "获取用户数据成功，刷新数据", true);
        UserDetailInfo userInfo = event.userDetailInfo;
        if (userInfo != null) {
            //更新界面主播信息
            AvatarLoader.loadAvatar(this, imgAnchorAvatar, userInfo.pUrl, userInfo.pType);
            tvAnchorName.setText(userInfo.nickname);
            hideLoading();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the loading indicator is hidden: the new Intent's extras are not read, so the game
        // fields keep the values from onCreate.
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a LiveSettingEvent of type 1 sets the flag while another screen is on top.
        // When this activity resumes, the flag is cleared, the button is re-enabled and clicked,
        // and onClick re-validates gameType before opening the live.
        if (realNameSuccessClick) {
            realNameSuccessClick = false;
            if (btnStartLive != null) {
                CLog.i("OpenLiveInterceptorChain", "performClick 立即开播");
                btnStartLive.setEnabled(true);
                btnStartLive.performClick();
            }
        }
    }

    /**
     * The top activity is used as the context when one exists. Otherwise the application context
     * is used, and it requires FLAG_ACTIVITY_NEW_TASK because an activity started from a
     * non-activity context needs a new task.
     */
    public static void start(String gameType, String gameName, String mainTag, String subTag, String coverUrl) {
        if (AppContextHolder.getTopActivity() != null) {
            Intent intent = new Intent(AppContextHolder.getTopActivity(), VoiceLiveActivity.class);
            intent.putExtra(EXTRA_GAME_TYPE, gameType);
            intent.putExtra(EXTRA_GAME_NAME, gameName);
            intent.putExtra(EXTRA_MAIN_TAG, mainTag);
            intent.putExtra(EXTRA_SUB_TAG, subTag);
            intent.putExtra(EXTRA_COVER_URL, coverUrl);
            AppContextHolder.getTopActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(AppContextHolder.getContext(), VoiceLiveActivity.class);
            intent.putExtra(EXTRA_GAME_TYPE, gameType);
            intent.putExtra(EXTRA_GAME_NAME, gameName);
            intent.putExtra(EXTRA_MAIN_TAG, mainTag);
            intent.putExtra(EXTRA_SUB_TAG, subTag);
            intent.putExtra(EXTRA_COVER_URL, coverUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Called from onCreate only when cached info exists; the argument must be non-null.
     */
    private void showAnchorInfo(UserDetailInfo userDetailInfo) {
        AvatarLoader.loadAvatar(this, imgAnchorAvatar, userDetailInfo.pUrl, userDetailInfo.pType);
        tvAnchorName.setText(userDetailInfo.nickname);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveChainEvent event) {
        // Only id 3 is handled, and every other id is ignored. The loading indicator is hidden and
        // the button re-enabled before any reason is shown as a short toast.
        if (event.id == 3) {
            hideLoading();
            btnStartLive.setEnabled(true);

            if (StringUtil.isNotEmpty(event.reason)) {
                ToastUtil.show(AppContextHolder.getContext(), event.reason, Toast.LENGTH_SHORT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveSettingEvent event) {
        if (event.type == 1) { //实名完成回调
            CLog.i("OpenLiveInterceptorChain", "onEvent(LiveSettingEvent)，isRealNameSuccessClick = true");
            realNameSuccessClick = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveErrorEvent event) {
        // Handles only id 2, with the same reset as the chain event: hide loading, re-enable the
        // button, and toast a non-empty reason.
        if (event.id == 2) {
            hideLoading();
            btnStartLive.setEnabled(true);

            if (StringUtil.isNotEmpty(event.reason)) {
                ToastUtil.show(AppContextHolder.getContext(), event.reason, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * A null model is ignored. Each section is applied only when it is present and its image or
     * text is non-empty, so a missing section leaves the current look unchanged. The tip view is
     * the exception, since a missing tips section hides it.
     */
    public void applySkin(LiveSettingSkinModel model) {
        if (null == model) {
            return;
        }

        if ((null != model.getHeader()) && (StringUtil.isNotEmpty(model.getHeader().getImg()))) {
            RelativeLayout headerLayout = findViewById(R.id.layout_common_top);
            // The header image loads asynchronously, and the observer receives the result on the
            // main thread so it can update the header layout.
            ImageRequest.load(model.getHeader().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HeaderSkinObserver(this, headerLayout));
        }

        if ((null != model.getBody()) && (StringUtil.isNotEmpty(model.getBody().getImg()))) {
            RelativeLayout bodyLayout = findViewById(R.id.center_body_layout);
            ImageRequest.load(model.getBody().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BodySkinObserver(this, bodyLayout));
        }

        if ((null != model.getClose()) && (StringUtil.isNotEmpty(model.getClose().getImg()))) {
            // The close button image is shown directly, with the bundled close drawable passed as
            // its fallback.
            ImageRequest.display(findViewById(R.id.ccrlsdk_btn_topother), model.getClose().getImg(), R.drawable.ccrlsdk_btn_close);
        }

        if ((null != model.getUser())) {
            View userLayout = findViewById(R.id.ll_anchor_msg);
            if (StringUtil.isNotEmpty(model.getUser().getImg())) {
                ImageRequest.load(model.getUser().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserSkinObserver(this, userLayout));
            }
            if (StringUtil.isNotEmpty(model.getUser().getText())) {
                // The user section's text value is parsed as a color for the anchor name.
                tvAnchorName.setTextColor(StringUtil.parseColor(model.getUser().getText()));
            }
        }

        if ((null != model.getStart())) {
            TextView startText = findViewById(R.id.text_start_live);
            if (StringUtil.isNotEmpty(model.getStart().getImg())) {
                // Only the start image is skinned; a start section without an image changes
                // nothing.
                ImageRequest.load(model.getStart().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StartSkinObserver(this, startText));
            }
        }

        // INVISIBLE rather than GONE keeps the tip's space in the layout. The tip is hidden when
        // the tips section is absent or its content is empty, and its color is applied whenever a
        // text value is given.
        TextView tipView = findViewById(R.id.tv_tip);
        if (null != model.getTips()) {
            if (StringUtil.isNotEmpty(model.getTips().getContent())) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(model.getTips().getContent());
            } else {
                tipView.setVisibility(View.INVISIBLE);
            }
            if (StringUtil.isNotEmpty(model.getTips().getText())) {
                tipView.setTextColor(StringUtil.parseColor(model.getTips().getText()));
            }
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
    }

}
