package cclive;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.ccrlsdk.auth.zhimaauth.ZhimaAuthActivity;

/**
 * "好的" on the Alipay download dialog: the download page opens and the dialog closes.
 */
public class PositiveClickListener implements View.OnClickListener {

    public static final String ALIPAY_DOWNLOAD_URL = "https://d.alipay.example/";

    private final ZhimaAuthActivity activity;

    public PositiveClickListener(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ZhimaAuthActivity.getDialog(activity).dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_DOWNLOAD_URL)));
    }
}
