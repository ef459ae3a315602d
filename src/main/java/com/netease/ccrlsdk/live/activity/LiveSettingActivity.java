/*
 * Shows the setup screen used before a broadcast starts. It holds the anchor's avatar and
 * nickname, a banner, three video-quality radio buttons and a start button, and an optional
 * server-provided skin can restyle all of them. onCreate reads the game type and name from the
 * launching intent, restores the last saved quality and applies any cached skin, then highlights
 * the matching quality button through updateQualitySelection and applyQualityButton. User info,
 * results of the start flow and a request to resume starting arrive as EventBus events on the main
 * thread, while later skin changes come through a listener registered with LiveSettingManager. A
 * click on start saves the chosen quality and passes the game and quality to LiveOpener.
 */
package com.netease.ccrlsdk.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cclive.HeaderSkinObserver;
import cclive.BodySkinObserver;
import cclive.UserSkinObserver;
import cclive.StartSkinObserver;
import cclive.CheckedQualitySkinObserver;
import cclive.BannerCallback;
import cclive.EventBusHelper;
import cclive.AppContextHolder;
import cclive.SessionManager;
import cclive.LiveDataHolder;
import cclive.UserInfoEvent;
import cclive.AvatarLoader;
import cclive.ImageRequest;
import cclive.StringUtil;
import cclive.DialogFactory;
import cclive.LiveSettingEvent;
import cclive.ToastUtil;
import cclive.LiveSettingManager;
import cclive.LiveOpener;
import cclive.SdkLifecycle;
import cclive.StartLiveCallback;
import cclive.QualityCheckedChangeListener;
import cclive.SkinChangeListener;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.controller.uinfo.model.UserDetailInfo;
import com.netease.cc.widget.CircleImageView;
import com.netease.cc.widget.RoundRectFrameLayout;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.live.LiveInfoManager;
import com.netease.ccrlsdk.live.model.LiveChainEvent;
import com.netease.ccrlsdk.live.model.LiveGradientDrawable;
import com.netease.ccrlsdk.live.model.LiveSettingSkinModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by start and read back in onCreate, so both sides depend on these
     * same two values.
     */
    public static String EXTRA_GAME_NAME = "gameName";
    public static String EXTRA_GAME_TYPE = "gameType";
    public CircleImageView avatarView;
    /**
     * Banner target and title are filled in from outside through the static setters, and a banner
     * click only opens a page when the link is non-empty.
     */
    public String bannerLink;
    public ImageView bannerView;
    /**
     * Each quality button has a pair of skin drawables. The plain one is passed as the unchecked
     * look and the Portrait one as the checked look. They stay null until applySkin finds the
     * matching skin section, and null means the built-in text and background are used.
     */
    public LiveGradientDrawable blueDrawable;
    public LiveGradientDrawable bluePortraitDrawable;
    public LiveGradientDrawable highDrawable;
    public LiveGradientDrawable highPortraitDrawable;
    public RadioButton highQualityButton;
    /**
     * Current quality choice. It is seeded from AppConfig in onCreate, changed through
     * setLiveQuality, and written back to AppConfig only when start is clicked.
     */
    public LiveInfoManager.LiveQuality liveQuality;
    public TextView nicknameView;
    public RadioButton originalQualityButton;
    public RoundRectFrameLayout startButton;
    public RadioGroup qualityGroup = null;
    public RadioButton simpleQualityButton = null;
    public String gameType = null;
    public String gameName = null;
    public String bannerTitle = "";
    /**
     * Set by a LiveSettingEvent of type 1 and consumed once in onResume, which then triggers the
     * start automatically.
     */
    public boolean pendingStartLive = false;
    public LiveGradientDrawable superDrawable = null;
    public LiveGradientDrawable superPortraitDrawable = null;
    /**
     * Kept so onDestroy can remove the same listener instance that onCreate added.
     */
    public SkinChangeListener skinListener;

    // Static accessors for this activity's state.
    public static LiveInfoManager.LiveQuality setLiveQuality(LiveSettingActivity activity, LiveInfoManager.LiveQuality quality) {
        // Only stores the value and does not restyle the buttons. Like the other setters here, it
        // returns what it stored so the call can be used as an expression.
        activity.liveQuality = quality;
        return quality;
    }

    public static LiveGradientDrawable getBluePortraitDrawable(LiveSettingActivity activity) {
        return activity.bluePortraitDrawable;
    }

    public static RoundRectFrameLayout getStartButton(LiveSettingActivity activity) {
        return activity.startButton;
    }

    public static ImageView getBannerView(LiveSettingActivity activity) {
        return activity.bannerView;
    }

    public static String getBannerLink(LiveSettingActivity activity) {
        return activity.bannerLink;
    }

    public static void callHideLoading(LiveSettingActivity activity) {
        activity.hideLoading();
    }

    public static LiveGradientDrawable getHighDrawable(LiveSettingActivity activity) {
        return activity.highDrawable;
    }

    public static LiveGradientDrawable getHighPortraitDrawable(LiveSettingActivity activity) {
        return activity.highPortraitDrawable;
    }

    public static RadioButton getHighQualityButton(LiveSettingActivity activity) {
        return activity.highQualityButton;
    }

    public static LiveGradientDrawable getSuperDrawable(LiveSettingActivity activity) {
        return activity.superDrawable;
    }

    public static LiveGradientDrawable getSuperPortraitDrawable(LiveSettingActivity activity) {
        return activity.superPortraitDrawable;
    }

    public static RadioButton getOriginalQualityButton(LiveSettingActivity activity) {
        return activity.originalQualityButton;
    }

    public static LiveGradientDrawable getBlueDrawable(LiveSettingActivity activity) {
        return activity.blueDrawable;
    }

    public static RadioButton getSimpleQualityButton(LiveSettingActivity activity) {
        return activity.simpleQualityButton;
    }

    public static String setBannerTitle(LiveSettingActivity activity, String title) {
        activity.bannerTitle = title;
        return title;
    }

    public static void callShowLoading(LiveSettingActivity activity, String message) {
        activity.showLoading(message);
    }

    public static void callApplySkin(LiveSettingActivity activity, LiveSettingSkinModel model) {
        activity.applySkin(model);
    }

    public static String setBannerLink(LiveSettingActivity activity, String link) {
        activity.bannerLink = link;
        return link;
    }

    public static void callApplyQualityButton(LiveSettingActivity activity, RadioButton button, boolean checked,
            LiveGradientDrawable normalDrawable, LiveGradientDrawable checkedDrawable) {
        // Lets code that holds only the activity reference restyle a single quality button.
        activity.applyQualityButton(button, checked, normalDrawable, checkedDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLifecycle.INSTANCE.setActive(true);
        setContentView(R.layout.ccrlsdk_activity_live_setting);
        // Registers the three onEvent handlers below, and onDestroy unregisters them.
        EventBusHelper.register(this);
        // This is the quality saved by the last start click, so the selection carries over between
        // visits.
        this.liveQuality = AppConfig.getDefaultLiveQuality();
        // Either extra may be null if the activity is launched without going through start. A null
        // or empty game type is only caught when start is clicked.
        this.gameType = getIntent().getStringExtra(EXTRA_GAME_TYPE);
        this.gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        initTitle("");
        this.avatarView = findViewById(R.id.img_anchor_avator);
        this.nicknameView = findViewById(R.id.tv_anchor_name);
        this.bannerView = findViewById(R.id.img_banner);
        this.avatarView.setOnClickListener(this);
        this.nicknameView.setOnClickListener(this);
        this.bannerView.setOnClickListener(this);
        this.startButton = findViewById(R.id.btn_start_live);
        this.startButton.setOnClickListener(this);
        DialogFactory.setViewVisibility(this.topLeftView, View.GONE);
        // With no cached user details the screen shows a loading indicator until a UserInfoEvent
        // supplies them. Otherwise the cached details are shown at once.
        if (LiveDataHolder.getInstance().userDetailInfo == null) {
            showLoading("");
        } else {
            updateUserInfo(LiveDataHolder.getInstance().userDetailInfo);
        }
        // These views must be found before applySkin runs, because applySkin ends in
        // updateQualitySelection, which uses the group and all three buttons.
        this.qualityGroup = findViewById(R.id.rg_video_quality);
        this.simpleQualityButton = findViewById(R.id.btn_simple_video_quality);
        this.highQualityButton = findViewById(R.id.btn_high_video_quality);
        this.originalQualityButton = findViewById(R.id.btn_original_video_quality);
        LiveSettingSkinModel skinModel = LiveSettingManager.getInstance().getSkinModel();
        if (skinModel != null) {
            applySkin(skinModel);
        }
        // A skin that changes after creation arrives through this listener, while a skin already
        // cached was applied just above.
        this.skinListener = new SkinChangeListener(this);
        LiveSettingManager.getInstance().addListener(this.skinListener);
        // Runs whether or not a skin was applied, so the buttons get their default styling even
        // when no skin is cached.
        updateQualitySelection();
        // The listener is attached after the initial check, so the check made in
        // updateQualitySelection during onCreate is not reported to it.
        this.qualityGroup.setOnCheckedChangeListener(new QualityCheckedChangeListener(this));
        // The banner is requested for the current game type, and BannerCallback receives the
        // result.
        DialogFactory.requestBanner(this.gameType, new BannerCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to SdkLifecycle as well as to the base class.
        SdkLifecycle.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the EventBus subscriber and the skin listener are removed, so neither keeps calling
        // into this destroyed activity.
        EventBusHelper.unregister(this);
        LiveSettingManager.getInstance().removeListener(this.skinListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reusing an existing instance clears any loading indicator left from an earlier request.
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The automatic start happens here rather than in the event handler, so it runs once the
        // activity is back in the foreground. The flag is cleared first so one event yields one
        // click.
        if (this.pendingStartLive) {
            this.pendingStartLive = false;
            if (this.startButton != null) {
                CLog.i("OpenLiveInterceptorChain", "performClick 立即开播");
                // Enables the button and then simulates a user click, which goes through onClick
                // and the same game-type check as a manual start.
                this.startButton.setEnabled(true);
                this.startButton.performClick();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Avatar and nickname fall through to the user page at the bottom. A banner click with an
        // empty link, or a click on any other view, does nothing.
        if (id != R.id.img_anchor_avator && id != R.id.tv_anchor_name) {
            if (id == R.id.img_banner && StringUtil.isNotEmpty(this.bannerLink)) {
                SessionManager.openUrl(this.bannerLink, this.bannerTitle);
                return;
            } else {
                if (id == R.id.btn_start_live) {
                    // A null or empty game type stops here with a long toast, and the saved
                    // quality is left unchanged.
                    if (StringUtil.isEmpty(this.gameType)) {
                        ToastUtil.show(AppContextHolder.getContext(), "gameType不能为空", Toast.LENGTH_LONG);
                        return;
                    }
                    // The quality is saved before opening, so the next onCreate restores it
                    // whatever the outcome of the start.
                    AppConfig.setDefaultLiveQuality(this.liveQuality);
                    CLog.i("OpenLiveInterceptorChain", "手动点击，立即开播");
                    new LiveOpener().openLive(this, this.gameType, this.gameName, this.liveQuality, new StartLiveCallback(this));
                    return;
                }
                return;
            }
        }
        SessionManager.openUserPage("from_setting_activity", 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEvent userInfoEvent) {
        CLog.i("LiveSettingActivity", "获取用户数据成功，刷新数据", true);
        UserDetailInfo userDetailInfo = userInfoEvent.userDetailInfo;
        if (userDetailInfo != null) {
            AvatarLoader.loadAvatar(this, this.avatarView, userDetailInfo.pUrl, userDetailInfo.pType);
            this.nicknameView.setText(userDetailInfo.nickname);
            hideLoading();
        }
    }

    /**
     * Needs non-null info, and onCreate calls it only when the cached info exists.
     */
    public final void updateUserInfo(UserDetailInfo userDetailInfo) {
        AvatarLoader.loadAvatar(this, this.avatarView, userDetailInfo.pUrl, userDetailInfo.pType);
        this.nicknameView.setText(userDetailInfo.nickname);
    }

    public static void start(String gameType, String gameName) {
        // With a top activity the new screen starts from it. Without one the application context
        // is used.
        if (AppContextHolder.getTopActivity() != null) {
            Intent intent = new Intent(AppContextHolder.getTopActivity(), LiveSettingActivity.class);
            intent.putExtra(EXTRA_GAME_TYPE, gameType);
            intent.putExtra(EXTRA_GAME_NAME, gameName);
            AppContextHolder.getTopActivity().startActivity(intent);
            return;
        }
        Intent intent = new Intent(AppContextHolder.getContext(), LiveSettingActivity.class);
        intent.putExtra(EXTRA_GAME_TYPE, gameType);
        intent.putExtra(EXTRA_GAME_NAME, gameName);
        // Required when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    public final void applySkin(LiveSettingSkinModel liveSettingSkinModel) {
        // A null model changes nothing, not even the quality buttons.
        if (liveSettingSkinModel == null) {
            return;
        }
        // Each skin section is optional and handled on its own. A missing section or empty image
        // leaves that part of the layout as it was, except the tip, which is hidden when its
        // section is missing. Image loads finish asynchronously on the main thread, so their
        // observers update views after this method returns.
        if (liveSettingSkinModel.getHeader() != null && StringUtil.isNotEmpty(liveSettingSkinModel.getHeader().getImg())) {
            final RelativeLayout headerLayout = findViewById(R.id.layout_common_top);
            ImageRequest.load(liveSettingSkinModel.getHeader().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HeaderSkinObserver(this, headerLayout));
        }
        if (liveSettingSkinModel.getBody() != null && StringUtil.isNotEmpty(liveSettingSkinModel.getBody().getImg())) {
            final RelativeLayout bodyLayout = findViewById(R.id.center_body_layout);
            ImageRequest.load(liveSettingSkinModel.getBody().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BodySkinObserver(this, bodyLayout));
        }
        if (liveSettingSkinModel.getClose() != null) {
            if (StringUtil.isNotEmpty(liveSettingSkinModel.getClose().getImg())) {
                ImageRequest.display(findViewById(R.id.ccrlsdk_btn_topother), liveSettingSkinModel.getClose().getImg(), R.drawable.ccrlsdk_btn_close);
            }
        }
        if (liveSettingSkinModel.getUser() != null) {
            final LinearLayout userLayout = findViewById(R.id.ll_anchor_msg);
            if (StringUtil.isNotEmpty(liveSettingSkinModel.getUser().getImg())) {
                ImageRequest.load(liveSettingSkinModel.getUser().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserSkinObserver(this, userLayout));
            }
            if (StringUtil.isNotEmpty(liveSettingSkinModel.getUser().getText())) {
                // The text field holds a colour string that is parsed by StringUtil.parseColor.
                this.nicknameView.setTextColor(StringUtil.parseColor(liveSettingSkinModel.getUser().getText()));
            }
        }
        // A present quality section replaces the drawable with a new one. An absent section keeps
        // whatever drawable an earlier skin set, because these fields are never cleared.
        if (liveSettingSkinModel.getQuality_high() != null) {
            this.highDrawable = new LiveGradientDrawable();
            this.highDrawable.setBgImg(liveSettingSkinModel.getQuality_high().getImg());
        }
        if (liveSettingSkinModel.getQuality_high_p() != null) {
            this.highPortraitDrawable = new LiveGradientDrawable();
            this.highPortraitDrawable.setBgImg(liveSettingSkinModel.getQuality_high_p().getImg());
        }
        if (liveSettingSkinModel.getQuality_super() != null) {
            this.superDrawable = new LiveGradientDrawable();
            this.superDrawable.setBgImg(liveSettingSkinModel.getQuality_super().getImg());
        }
        if (liveSettingSkinModel.getQuality_super_p() != null) {
            this.superPortraitDrawable = new LiveGradientDrawable();
            this.superPortraitDrawable.setBgImg(liveSettingSkinModel.getQuality_super_p().getImg());
        }
        if (liveSettingSkinModel.getQuality_blue() != null) {
            this.blueDrawable = new LiveGradientDrawable();
            this.blueDrawable.setBgImg(liveSettingSkinModel.getQuality_blue().getImg());
        }
        if (liveSettingSkinModel.getQuality_blue_p() != null) {
            this.bluePortraitDrawable = new LiveGradientDrawable();
            this.bluePortraitDrawable.setBgImg(liveSettingSkinModel.getQuality_blue_p().getImg());
        }
        if (liveSettingSkinModel.getStart() != null) {
            final TextView startText = findViewById(R.id.text_start_live);
            if (StringUtil.isNotEmpty(liveSettingSkinModel.getStart().getImg())) {
                ImageRequest.load(liveSettingSkinModel.getStart().getImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StartSkinObserver(this, startText));
            }
        }
        // INVISIBLE keeps the tip's space even when there is no text.
        TextView tipView = findViewById(R.id.tv_tip);
        if (liveSettingSkinModel.getTips() != null) {
            if (StringUtil.isNotEmpty(liveSettingSkinModel.getTips().getContent())) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(liveSettingSkinModel.getTips().getContent());
            } else {
                tipView.setVisibility(View.INVISIBLE);
            }
            // The tip colour is applied even when the content is empty and the view is hidden.
            if (StringUtil.isNotEmpty(liveSettingSkinModel.getTips().getText())) {
                tipView.setTextColor(StringUtil.parseColor(liveSettingSkinModel.getTips().getText()));
            }
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
        // Restyles the buttons so the new drawables take effect. After onCreate this also
        // re-checks the current button, which now reaches the group's change listener.
        updateQualitySelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveChainEvent liveChainEvent) {
        // Only id 3 is handled. It ends the loading state, re-enables the start button and toasts
        // the reason when there is one.
        if (liveChainEvent.id == 3) {
            hideLoading();
            this.startButton.setEnabled(true);
            if (StringUtil.isNotEmpty(liveChainEvent.reason)) {
                ToastUtil.show(AppContextHolder.getContext(), liveChainEvent.reason, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Styles one quality button as checked or unchecked. The drawable for the requested state is
     * used only when it exists and onlyShowBgImg returns true. In that case its background image
     * is loaded asynchronously and handed to CheckedQualitySkinObserver, and the text and
     * background are left alone here. Otherwise the button gets its default label, chosen by view
     * id, and the built-in checked or normal background.
     */
    public final void applyQualityButton(RadioButton radioButton, boolean checked, LiveGradientDrawable normalDrawable, LiveGradientDrawable checkedDrawable) {
        if (checked) {
            if (checkedDrawable != null && checkedDrawable.onlyShowBgImg()) {
                ImageRequest.load(checkedDrawable.getBgImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckedQualitySkinObserver(this, radioButton));
                return;
            }
            // A button whose id matches none of the three keeps its text but still receives the
            // background.
            if (radioButton.getId() == R.id.btn_simple_video_quality) {
                this.simpleQualityButton.setText(EventBusHelper.getString(R.string.ccrlsdk_btn_simple_video_quality));
            } else if (radioButton.getId() == R.id.btn_high_video_quality) {
                this.highQualityButton.setText(EventBusHelper.getString(R.string.ccrlsdk_btn_high_video_quality));
            } else if (radioButton.getId() == R.id.btn_original_video_quality) {
                this.originalQualityButton.setText(EventBusHelper.getString(R.string.ccrlsdk_btn_original_video_quality));
            }
            radioButton.setBackground(EventBusHelper.getDrawable(R.drawable.ccrlsdk_btn_video_quality_checked));
            return;
        }
        if (normalDrawable != null && normalDrawable.onlyShowBgImg()) {
            ImageRequest.load(normalDrawable.getBgImg()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckedQualitySkinObserver(this, radioButton));
            return;
        }
        if (radioButton.getId() == R.id.btn_simple_video_quality) {
            this.simpleQualityButton.setText(EventBusHelper.getString(R.string.ccrlsdk_btn_simple_video_quality));
        } else if (radioButton.getId() == R.id.btn_high_video_quality) {
            this.highQualityButton.setText(EventBusHelper.getString(R.string.ccrlsdk_btn_high_video_quality));
        } else if (radioButton.getId() == R.id.btn_original_video_quality) {
            this.originalQualityButton.setText(EventBusHelper.getString(R.string.ccrlsdk_btn_original_video_quality));
        }
        radioButton.setBackground(EventBusHelper.getDrawable(R.drawable.ccrlsdk_btn_video_quality_normal));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveSettingEvent liveSettingEvent) {
        // Only type 1 is acted on, and only by setting the flag. The start itself waits for
        // onResume.
        if (liveSettingEvent.type == 1) {
            CLog.i("OpenLiveInterceptorChain", "onEvent(LiveSettingEvent)，isRealNameSuccessClick = true");
            this.pendingStartLive = true;
        }
    }

    /**
     * Maps the stored quality to one checked button: HIGH checks the simple button, ULTRA the high
     * button and BLUERAY the original button. Each button always gets its own drawable pair. For
     * ULTRA, the high button is styled checked with superPortraitDrawable, while simple and
     * original are styled unchecked with highDrawable and blueDrawable. Any other value, including
     * null, leaves the group and the buttons untouched.
     */
    public final void updateQualitySelection() {
        if (this.liveQuality == LiveInfoManager.LiveQuality.LIVE_QUALITY_HIGH) {
            this.qualityGroup.check(R.id.btn_simple_video_quality);
            applyQualityButton(this.simpleQualityButton, true, this.highDrawable, this.highPortraitDrawable);
            applyQualityButton(this.highQualityButton, false, this.superDrawable, this.superPortraitDrawable);
            applyQualityButton(this.originalQualityButton, false, this.blueDrawable, this.bluePortraitDrawable);
            return;
        }
        if (this.liveQuality == LiveInfoManager.LiveQuality.LIVE_QUALITY_ULTRA) {
            this.qualityGroup.check(R.id.btn_high_video_quality);
            applyQualityButton(this.simpleQualityButton, false, this.highDrawable, this.highPortraitDrawable);
            applyQualityButton(this.highQualityButton, true, this.superDrawable, this.superPortraitDrawable);
            applyQualityButton(this.originalQualityButton, false, this.blueDrawable, this.bluePortraitDrawable);
            return;
        }
        if (this.liveQuality == LiveInfoManager.LiveQuality.LIVE_QUALITY_BLUERAY) {
            this.qualityGroup.check(R.id.btn_original_video_quality);
            applyQualityButton(this.simpleQualityButton, false, this.highDrawable, this.highPortraitDrawable);
            applyQualityButton(this.highQualityButton, false, this.superDrawable, this.superPortraitDrawable);
            applyQualityButton(this.originalQualityButton, true, this.blueDrawable, this.bluePortraitDrawable);
        }
    }
}
