/*
 * Posted after an accepted login with the user details built from the server's answer.
 */
package cclive;

import com.netease.cc.controller.uinfo.model.UserDetailInfo;

/**
 * The user's details arrived.
 */
public class UserInfoEvent {
    public final UserDetailInfo userDetailInfo;

    public UserInfoEvent(UserDetailInfo userDetailInfo) {
        this.userDetailInfo = userDetailInfo;
    }
}
