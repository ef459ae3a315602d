/*
 * Robolectric tests for BannerActivity, a screen that shows a web page. loaded opens the screen
 * from an intent and then calls onPageFinished on the web view client by hand, because
 * Robolectric's shadow web view records the URL but loads nothing and fires no callbacks. The
 * tests check how the link is completed, the title bar, the share button driven by BannerInfo, and
 * the handling of an SSL error.
 */
package com.netease.ccrlsdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import cclive.SdkTestBase;

import com.netease.cc.model.BannerInfo;
import com.netease.ccrecordlivesdk.R;
import com.netease.ccrlsdk.web.activity.BannerActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class BannerPageTest extends SdkTestBase {

    /**
     * The last loaded URL is passed to onPageFinished so the client sees the same page the
     * activity asked for.
     */
    private BannerActivity loaded(Intent intent) {
        BannerActivity page = Host.open(intent);
        ShadowWebView web = shadowOf(page.webView);
        web.getWebViewClient().onPageFinished(page.webView, web.getLastLoadedUrl());
        return page;
    }

    @Test
    public void loadsTheLinkShowsTheTitleAndClosesWithoutShare() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BannerActivity.start(game, "cc.example/a", "活动");
        BannerActivity page = loaded(shadowOf(game).getNextStartedActivity());
        assertEquals("https://cc.example/a", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("活动", ((TextView) page.findViewById(R.id.ccrlsdk_text_toptitle)).getText().toString());
        // Without BannerInfo there is no share setting, so the share button must be gone.
        assertEquals(View.GONE, page.shareButton.getVisibility());
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bannerInfoTakesPrecedenceAndSharesTitleDetailAndLink() {
        BannerInfo info = new BannerInfo();
        info.mLinkUrl = "https://cc.example/b";
        info.mShare_enabled = 1;
        info.mShareTitle = "标题";
        info.mShareDetail = "详情";
        // Both BANNER_INFO and linkurl are set, and the page must load the BannerInfo link, so
        // BannerInfo wins.
        Intent intent = new Intent(Host.app(), BannerActivity.class).putExtra("BANNER_INFO", info)
                .putExtra("linkurl", "https://other.example");
        BannerActivity page = loaded(intent);
        assertEquals("https://cc.example/b", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.shareButton.getVisibility());
        page.shareButton.performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; its text
        // must be the detail, a space, then the link.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("详情 https://cc.example/b", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anSslErrorCancelsTheLoad() {
        BannerActivity page = loaded(new Intent(Host.app(), BannerActivity.class).putExtra("linkurl", "https://x.example"));
        boolean[] cancelled = {false};
        // The handler only records cancel, and the SslError is null, so the client must cancel
        // without reading the error.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        shadowOf(page.webView).getWebViewClient().onReceivedSslError(page.webView, handler, (SslError) null);
        assertTrue(cancelled[0]);
    }
}
