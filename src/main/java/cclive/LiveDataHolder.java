package cclive;

import com.netease.cc.controller.uinfo.model.UserDetailInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user's details and fans count, from the login answer.
 */
public class LiveDataHolder {

    private static final LiveDataHolder INSTANCE = new LiveDataHolder();

    public UserDetailInfo userDetailInfo;
    public int fansNum;
    /** The fans count as the server sent it. */
    public String rawFansNum = "0";

    public static LiveDataHolder getInstance() {
        return INSTANCE;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
        EventBus.getDefault().post(new FansNumUpdateEvent());
    }

    public void clear() {
        userDetailInfo = null;
        fansNum = 0;
        rawFansNum = "0";
    }
}
