package com.netease.cc.auth.model;

/**
 * What the Alipay certify page needs: the business number, the app id and the page address.
 */
public class ZhimaVerifyInfo {
    public String biz_no;
    public String appid;
    public String url;
}
