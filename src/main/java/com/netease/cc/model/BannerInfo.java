package com.netease.cc.model;

import java.io.Serializable;

/**
 * A banner of the setting screen: the page it opens and how it is shared.
 */
public class BannerInfo implements Serializable {
    public String mLinkUrl;
    public int mShare_enabled;
    public String mShareTitle;
    public String mShareDetail;
}
