/*
 * Handles a change in the setting screen's quality radio group. It stores the picked quality, then
 * restyles all three quality buttons, each with its checked flag and its own pair of drawables.
 */
package cclive;

import android.widget.RadioGroup;

import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.live.LiveInfoManager.LiveQuality;
import com.netease.ccrlsdk.live.activity.LiveSettingActivity;

/**
 * The checked button sets the quality (simple HIGH, high ULTRA, original BLUERAY) and the three
 * buttons are restyled.
 */
public class QualityCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final LiveSettingActivity activity;

    public QualityCheckedChangeListener(LiveSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean simple = checkedId == R.id.btn_simple_video_quality;
        boolean high = checkedId == R.id.btn_high_video_quality;
        boolean original = checkedId == R.id.btn_original_video_quality;
        // Ids other than the three quality buttons are ignored, so nothing is stored or restyled
        // for them.
        if (!simple && !high && !original) {
            return;
        }
        LiveSettingActivity.setLiveQuality(activity, simple ? LiveQuality.LIVE_QUALITY_HIGH
                : high ? LiveQuality.LIVE_QUALITY_ULTRA : LiveQuality.LIVE_QUALITY_BLUERAY);
        // Every button is restyled, not only the checked one, so the previous choice loses its
        // checked look. For example, checking the high button stores ULTRA, styles the high button
        // as checked and styles the other two as unchecked.
        LiveSettingActivity.callApplyQualityButton(activity, LiveSettingActivity.getSimpleQualityButton(activity), simple,
                LiveSettingActivity.getHighDrawable(activity), LiveSettingActivity.getHighPortraitDrawable(activity));
        LiveSettingActivity.callApplyQualityButton(activity, LiveSettingActivity.getHighQualityButton(activity), high,
                LiveSettingActivity.getSuperDrawable(activity), LiveSettingActivity.getSuperPortraitDrawable(activity));
        LiveSettingActivity.callApplyQualityButton(activity, LiveSettingActivity.getOriginalQualityButton(activity), original,
                LiveSettingActivity.getBlueDrawable(activity), LiveSettingActivity.getBluePortraitDrawable(activity));
    }
}
