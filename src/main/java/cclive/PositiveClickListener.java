package cclive;

import android.view.View;

import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;

/**
 * "算了" on the Alipay download dialog: the dialog closes.
 */
public class PositiveClickListener implements View.OnClickListener {

    private final ZhimaAuthActivity activity;

    public PositiveClickListener(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ZhimaAuthActivity.getDialog(activity).dismiss();
    }
}
