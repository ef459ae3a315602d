/*
 * Builds the view of one real-name step inside the auth_step_container of the screen passed to
 * start. showStep first clears what the previous step left: the form fragment found by its tag,
 * then every plain view. Step 1 hosts the fill-in form fragment; other steps get a text and, from
 * step 2 on, a button. The result step's button hands back to the screen's success or failure; the
 * wallet-sync button sends a request whose answer arrives as an AuthStateEvent.
 */
package cclive;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.auth.zhimaauth.fragment.AuthFillInfoFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one step of the real-name flow: 0 bind a phone, 1 fill in name and ID, 2 sync the
 * wallet's real name, 3 the result (0 passed, 1 failed, 2 under review, 3 too many failures).
 */
public class AuthFlowHelper {

    private static final String FORM_TAG = "auth_fill_info";
    private static final String[] RESULTS = {"实名认证成功", "实名认证失败", "实名认证审核中，请耐心等待", "认证失败次数过多，请稍后再试"};

    /**
     * Set by start; showStep casts it to Activity, so start must run first and the view must be an
     * Activity.
     */
    private AuthView view;

    public void start(AuthView activity, int step, int result) {
        view = activity;
        showStep(step, result);
    }

    public void showStep(int step, final int result) {
        Activity activity = (Activity) view;
        FragmentManager fm = activity.getFragmentManager();
        Fragment form = fm.findFragmentByTag(FORM_TAG);
        // commitNow removes the old form right away, before the container is emptied and refilled.
        if (form != null) {
            fm.beginTransaction().remove(form).commitNow();
        }
        ViewGroup container = activity.findViewById(R.id.auth_step_container);
        container.removeAllViews();
        if (step == 1) {
            fm.beginTransaction().add(R.id.auth_step_container, new AuthFillInfoFragment(), FORM_TAG).commitNow();
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setTextSize(16);
        layout.addView(text);
        container.addView(layout);
        if (step == 0) {
            text.setText("请先在游戏中绑定手机号，绑定后将自动继续");
            return;
        }
        Button button = new Button(activity);
        button.setId(R.id.auth_step_button);
        layout.addView(button);
        if (step == 2) {
            text.setText("你的钱包已实名，同步钱包实名信息即可完成认证");
            button.setText("同步实名信息");
            button.setOnClickListener(v -> syncWallet());
        } else {
            // A result outside 0..3 leaves the text empty rather than indexing past RESULTS.
            text.setText(result >= 0 && result < RESULTS.length ? RESULTS[result] : "");
            button.setText(result == 0 ? "完成" : "返回");
            button.setOnClickListener(v -> {
                if (result == 0) {
                    view.onAuthSuccess();
                } else {
                    view.onAuthFailed();
                }
            });
        }
    }

    /** Asks the server to take the wallet's real name (sid 4, cid 2). */
    private void syncWallet() {
        view.showLoading();
        // A result of 0 posts TYPE_WALLET_SYNC_SUCCESS; anything else, including a missing result
        // read as -1, posts TYPE_WALLET_SYNC_FAILED.
        DialogFactory.request("TAG_REAL_NAME", 4, 2, (sid, cid, data) -> EventBus.getDefault().post(new AuthStateEvent(
                data.mJsonData.optInt("result", -1) == 0 ? AuthStateEvent.TYPE_WALLET_SYNC_SUCCESS
                        : AuthStateEvent.TYPE_WALLET_SYNC_FAILED, null)));
    }
}
