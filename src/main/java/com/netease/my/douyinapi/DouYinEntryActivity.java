/*
 * Receives DouYin open SDK results and reports them to the SdkBase held by SdkMgr. onCreate passes
 * the launching intent and this handler to the SDK's handleIntent. A share response (type 4) is
 * sent as a douyinShareCallback JSON through ntExtendFunc and then as a boolean through
 * shareFinished. An authorization response (type 2) is sent as an authorize JSON through
 * extendFuncCall and then as a douyinAuthCallback JSON through ntExtendFunc. After each response,
 * the activity starts the launch intent of the fixed com.netease.my package and finishes.
 */
package com.netease.my.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    public static final String TAG = "DouYinEntryActivity";
    private DouYinOpenApi ttOpenApi;
    private SdkBase base;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UniSdkUtils.d(TAG,TAG+" init!");
        base = (SdkBase) SdkMgr.getInst();
        ttOpenApi = DouYinOpenApiFactory.create(this);
        if (ttOpenApi != null) {
            ttOpenApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The instance is read again from SdkMgr, so reports go to the instance current at
        // callback time rather than the one seen in onCreate.
        base = (SdkBase) SdkMgr.getInst();
        // 4: share response
        if (resp.getType() == 4) {
            Share.Response response = (Share.Response) resp;
            UniSdkUtils.d(TAG, "errorMsg" + response.errorMsg);
            UniSdkUtils.d(TAG,"errorCode"+response.errorCode);
            UniSdkUtils.d(TAG,"subErrorCode"+response.subErrorCode);
            // The JSON share report is sent before shareFinished, so its receiver sees it first.
            onDouyinShareCallback(response);
            // Only errorCode 0 counts as success; -2, -1 and every other code end in
            // shareFinished(false) and differ only in the log line.
            switch (resp.errorCode) {
                case -2:
                    UniSdkUtils.d(TAG,"share cancel!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(false);
                    break;
                case -1:
                    UniSdkUtils.d(TAG,"share failed!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(false);
                    break;
                case 0:
                    UniSdkUtils.d(TAG,"share success!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(true);
                    break;
                default:
                    UniSdkUtils.d(TAG,"share failed!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(false);
                    break;
            }
        }
        // 2: authorization response
        if (resp.getType() == 2) {
            UniSdkUtils.d(TAG, "authorize callback");
            Authorization.Response response = (Authorization.Response) resp;

            // Both branches send methodId authorize with the same fixed respCode and respMsg. Only
            // the success branch adds authCode, so a failure is told apart only by errorCode and
            // errorMsg.
            if (resp.isSuccess()) {
                //授权成功，获取authcode
                JSONObject data = new JSONObject();
                try {
                    data.put("methodId", "authorize");
                    data.put("authCode", response.authCode);
                    data.put("errorMsg", response.errorMsg);
                    data.put("errorCode", response.errorCode);
                    data.put("channel", "douyinshare");
                    data.put("respCode", 0);
                    data.put("respMsg", "调用成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                base.extendFuncCall(data.toString());
                onDouyinAuthCallback(response);

            } else {
                JSONObject data = new JSONObject();
                try {
                    data.put("methodId", "authorize");
                    data.put("errorMsg", response.errorMsg);
                    data.put("errorCode", response.errorCode);
                    data.put("channel", "douyinshare");
                    data.put("respCode", 0);
                    data.put("respMsg", "调用成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                base.extendFuncCall(data.toString());
                onDouyinAuthCallback(response);
            }

        }
        // This runs for every response type, including those that are neither 2 nor 4.
        UniSdkUtils.d(TAG,"getPackageName():"+getPackageName());
        // The fixed myPkgName is used rather than getPackageName(). When that package has no
        // launch intent, the activity only finishes.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(myPkgName);
        if(null != launchIntent){
            UniSdkUtils.d(TAG,"intent():"+launchIntent);
            startActivity(launchIntent);
        }
        finish();

    }
    final static String myPkgName = "com.netease.my";

    /**
     * Builds a douyinAuthCallback JSON, with authCode only on success, and passes it to
     * ntExtendFunc. Exceptions from that call are swallowed, so onResp still goes on to relaunch
     * and finish.
     */
    private void onDouyinAuthCallback(Authorization.Response response){
        JSONObject data = new JSONObject();
        try{
            data.put("methodId", "douyinAuthCallback");
            if(response.isSuccess()){
                data.put("authCode", response.authCode);
            }
            data.put("errorMsg", response.errorMsg);
            data.put("errorCode", response.errorCode);
            data.put("channel", "douyinshare");
            data.put("respCode", 0);
            data.put("respMsg", "调用成功");
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            base.ntExtendFunc(data.toString());
        }catch (Exception e){

        }
    }

    /**
     * Same reporting as onDouyinAuthCallback, with methodId douyinShareCallback and no authCode.
     */
    private void onDouyinShareCallback(Share.Response response){
        JSONObject data = new JSONObject();
        try{
            data.put("methodId", "douyinShareCallback");
            data.put("errorMsg", response.errorMsg);
            data.put("errorCode", response.errorCode);
            data.put("channel", "douyinshare");
            data.put("respCode", 0);
            data.put("respMsg", "调用成功");
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            base.ntExtendFunc(data.toString());
        }catch (Exception e){

        }
    }
    /**
     * Finishes without starting the launch intent that onResp starts.
     */
    @Override
    public void onErrorIntent(Intent intent) {
        //错误数据
        finish();
    }
}
