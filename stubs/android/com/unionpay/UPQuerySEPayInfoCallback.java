/*
 * Stand-in for the UnionPay SDK's secure-element query callback (billing SDK, not served by a
 * registry). Called members only.
 */
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
