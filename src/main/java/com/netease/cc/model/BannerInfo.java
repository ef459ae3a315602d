package com.netease.cc.model;

import java.io.Serializable;

/**
 * A banner of the setting screen: its picture and the page it opens.
 */
public class BannerInfo implements Serializable {
    public String mLinkUrl;
    public int mShare_enabled;
    public String mShareTitle;
    public String mShareDetail;
    public String mPicUrl;
}
