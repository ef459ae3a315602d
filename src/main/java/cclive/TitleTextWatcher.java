/*
 * Watches the title field on the person screen. After each edit it sets the save view's tag and
 * enabled state from whether there is a new title to save.
 */
package cclive;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.netease.ccrlsdk.live.LiveInfoManager;
import com.netease.ccrlsdk.live.activity.LivePersonActivity;

/**
 * Enables the save view (its Boolean tag) while the edited title is not empty and differs from
 * the live's title.
 */
public class TitleTextWatcher implements TextWatcher {

    private final LivePersonActivity activity;
    private final View saveView;

    public TitleTextWatcher(LivePersonActivity activity, View saveView) {
        this.activity = activity;
        this.saveView = saveView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String title = s.toString();
        // With a live title "abc", typing "abcd" enables saving, while "abc" or an empty field
        // disables it.
        boolean changed = !title.isEmpty() && !TextUtils.equals(title, LiveInfoManager.getInstance().getLiveTitle());
        saveView.setTag(changed);
        saveView.setEnabled(changed);
    }
}
