/*
 * Turns the certify-result answer into a ZhimaAuthResult posted as TYPE_CERTIFY_RESULT; a refused
 * answer is posted as an error instead by CertifyCallback.refused.
 */
package cclive;

import com.netease.cc.auth.model.ZhimaAuthResult;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The certify result: passed, failed, or failed too often.
 */
public class CertifyResultCallback implements TcpCallback {

    @Override
    public void onResponse(short sid, short cid, JsonData data) {
        JSONObject answer = data.mJsonData;
        if (CertifyCallback.refused(answer)) {
            return;
        }
        ZhimaAuthResult result = new ZhimaAuthResult();
        // Missing flags read as false, so an answer without them counts as not passed.
        result.passed = answer.optBoolean("passed");
        result.failedTooMuch = answer.optBoolean("failed_too_much");
        EventBus.getDefault().post(new AuthStateEvent(AuthStateEvent.TYPE_CERTIFY_RESULT, result));
    }
}
