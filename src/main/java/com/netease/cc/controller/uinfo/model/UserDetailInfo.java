package com.netease.cc.controller.uinfo.model;

/**
 * The user's details shown on the SDK screens.
 */
public class UserDetailInfo {
    public String pUrl;
    public int pType;
    public String nickname;
}
