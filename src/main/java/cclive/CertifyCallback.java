package cclive;

import com.netease.cc.auth.model.ZhimaVerifyInfo;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The certify answer: what the Alipay certify page needs, or the reason it can't start.
 */
public class CertifyCallback implements TcpCallback {

    @Override
    public void onResponse(short sid, short cid, JsonData data) {
        JSONObject answer = data.mJsonData;
        if (refused(answer)) {
            return;
        }
        ZhimaVerifyInfo info = new ZhimaVerifyInfo();
        info.biz_no = answer.optString("biz_no");
        info.appid = answer.optString("appid");
        info.url = answer.optString("url");
        EventBus.getDefault().post(new AuthStateEvent(AuthStateEvent.TYPE_VERIFY_INFO, info));
    }

    /** A refused answer goes out as TYPE_ERROR_MSG with its reason. */
    static boolean refused(JSONObject answer) {
        if (answer.optInt("result", -1) == 0) {
            return false;
        }
        EventBus.getDefault().post(new AuthStateEvent(AuthStateEvent.TYPE_ERROR_MSG, answer.optString("reason")));
        return true;
    }
}
