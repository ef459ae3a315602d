/*
 * Closes the dialog that ZhimaAuthActivity.getDialog returns for the held activity; the negative
 * choice does nothing else.
 */
package cclive;

import android.view.View;

import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;

/**
 * "算了" on the Alipay download dialog: the dialog closes.
 */
public class NegativeClickListener implements View.OnClickListener {

    private final ZhimaAuthActivity activity;

    public NegativeClickListener(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ZhimaAuthActivity.getDialog(activity).dismiss();
    }
}
