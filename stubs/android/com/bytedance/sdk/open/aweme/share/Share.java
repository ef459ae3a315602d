/*
 * Stand-in for the Douyin share/sign-in SDK (outside code, not served by a registry). Called
 * members only; responses travel in the intent extras that DouYinOpenApi names.
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return 4;
        }
    }
}
