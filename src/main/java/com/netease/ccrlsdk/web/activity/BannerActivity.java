/*
 * Shows a web page in a WebView under a title bar with back, close and share buttons. onCreate
 * reads the link and share settings either from a serialized BannerInfo extra or from separate
 * extras, attaches a WebHelper and two client classes to the WebView, then loads the link through
 * DialogFactory.withScheme. ProgressChromeClient drives the progress bar. BannerWebViewClient
 * fills the title and share fields once a page finishes and decides where each clicked URL goes.
 * The fields are public and reach the listener objects, which are built in field initializers with
 * this activity.
 */
package com.netease.ccrlsdk.web.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cclive.BannerBackListener;
import cclive.BannerFinishAction;
import cclive.BaseAction;
import cclive.CloseClickListener;
import cclive.DialogFactory;
import cclive.SessionUtil;
import cclive.ShareClickListener;
import cclive.StringUtil;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.log.Log;
import com.netease.cc.model.BannerInfo;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.web.js.WebHelper;

public class BannerActivity extends BaseActivity {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * titleText is read only from the "title_text" extra, so on the BannerInfo path it stays null
     * and the page's own title is shown instead.
     */
    public String shareTitle, titleText;
    public String shareDetail;
    public Button shareButton;
    /**
     * Only the value 1 shows the share button; a missing extra gives 0, which hides it.
     */
    public int shareEnabled;
    public String linkUrl;
    public TextView titleView;
    public View closeButton;

    public final View.OnClickListener backClickListener = new BannerBackListener(this);

    public WebHelper webHelper;

    public BaseAction webHelperListener = new BannerFinishAction(this);

    public final View.OnClickListener shareClickListener = new ShareClickListener(this);

    public final View.OnClickListener closeClickListener = new CloseClickListener(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        setContentView(R.layout.ccrlsdk_activity_banner);
        webView = findViewById(R.id.webview_banner);
        progressBar = findViewById(R.id.progress_webload);
        ImageView backButton = findViewById(R.id.ccrlsdk_btn_topback);
        titleView = findViewById(R.id.ccrlsdk_text_toptitle);

        closeButton = findViewById(R.id.btn_close);
        shareButton = findViewById(R.id.btn_share);

        // Any exception while reading extras, such as a failed cast of BANNER_INFO, is only
        // logged, and setup continues with whatever fields were set so far; linkUrl may still be
        // null.
        try {
            BannerInfo bannerInfo = (BannerInfo) getIntent().getSerializableExtra("BANNER_INFO");
            // The BannerInfo path skips the title-visibility and orientation extras and leaves the
            // orientation as it is.
            if (bannerInfo != null) {
                linkUrl = bannerInfo.mLinkUrl;
                shareEnabled = bannerInfo.mShare_enabled;
                shareTitle = bannerInfo.mShareTitle;
                shareDetail = bannerInfo.mShareDetail;
            } else {
                linkUrl = intent.getStringExtra("linkurl");
                shareTitle = intent.getStringExtra("title");
                titleText = intent.getStringExtra("title_text");
                shareDetail = intent.getStringExtra("description");
                shareEnabled = intent.getIntExtra("share_enabled", 0);

                // The title bar defaults to visible when the extra is absent.
                boolean showTitle = intent.getBooleanExtra("title_visibility", true);
                RelativeLayout headLayout = findViewById(R.id.layout_common_top);
                if (headLayout != null) {
                    headLayout.setVisibility((showTitle) ? View.VISIBLE : View.GONE);
                }
                // 0 requests landscape and 1 portrait; the default -1, or any other value, leaves
                // the orientation unchanged.
                int orientation = intent.getIntExtra("orientation", -1);
                if (orientation == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            Log.e("BannerActivity", e, false);
        }

        // WebHelper needs the webView found above; its handles and listener are set before the
        // load call at the end of onCreate.
        webHelper = new WebHelper(this, webView);
        webHelper.registerHandle();
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new BannerWebViewClient());
        webHelper.setWebHelperListener(webHelperListener);
        backButton.setOnClickListener(backClickListener);
        closeButton.setOnClickListener(closeClickListener);
        shareButton.setOnClickListener(shareClickListener);
        // The load comes last so that the progress and page-finished callbacks reach the clients
        // set just above.
        WebHelper.webViewLoadUrl(webView, DialogFactory.withScheme(linkUrl));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webHelper is always assigned in onCreate, outside the try block, so it is set here.
        webHelper.destroy();
    }

    /**
     * Only the link and the display title are passed, so sharing stays off and the share text
     * falls back to the page title when loading finishes.
     */
    public static void start(Context context, String linkUrl, String title) {
        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra("linkurl", linkUrl);
        intent.putExtra("title_text", title);
        context.startActivity(intent);
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again, for example when a new
            // navigation starts after one has finished.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public final void releaseWebSession() {
        SessionUtil.clear();
    }

    public class BannerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Example: with no shareTitle and a page titled "News", both shareTitle and an empty
            // shareDetail become "News"; a shareTitle from the extras is kept, and shareDetail is
            // then left as it is.
            if (StringUtil.isEmpty(shareTitle)) {
                shareTitle = StringUtil.isNotEmpty(view.getTitle()) ? view.getTitle() : "";
                if (StringUtil.isEmpty(shareDetail)) {
                    shareDetail = shareTitle;
                }
            }
            // A null titleText falls back to the page title, or to "" if that is empty; an empty
            // but non-null titleText shows nothing.
            titleView.setText((titleText == null) ? (StringUtil.isNotEmpty(view.getTitle()) ? view.getTitle() : "") : titleText);

            if (shareEnabled == 1) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a certificate problem does not
            // display.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtil.isNotEmpty(url)) {
                // Links with this scheme go to DialogFactory.openExternally, whose result decides
                // whether the WebView stops.
                if (url.startsWith("mqqopensdkapi://"))//来自于QQ分享
                {
                    return DialogFactory.openExternally(BannerActivity.this, url, false);
                } else if (StringUtil.isNotEmpty(url) && url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                // Other non-empty URLs are loaded through WebHelper, and the method still returns
                // false, so the WebView is also left to handle the same navigation.
                WebHelper.webViewLoadUrl(view, url);
            }
            return false;
        }
    }
}
