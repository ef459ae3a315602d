/*
 * Answers a query either with name, type, card count and an extra Bundle, or with an error code
 * and description.
 */
package com.netease.nepaggregate.sdk.open;

import android.os.Bundle;

/**
 * 安全控件信息查询回调
 */
public interface QuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
