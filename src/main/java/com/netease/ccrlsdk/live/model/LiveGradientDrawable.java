package com.netease.ccrlsdk.live.model;

import android.graphics.drawable.GradientDrawable;

import cclive.StringUtil;

/**
 * A quality button's skin: a gradient, or only a background image when the skin gives one.
 */
public class LiveGradientDrawable extends GradientDrawable {

    private String bgImg;

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public boolean onlyShowBgImg() {
        return StringUtil.isNotEmpty(bgImg);
    }
}
