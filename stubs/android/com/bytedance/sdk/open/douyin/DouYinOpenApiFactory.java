/*
 * Stand-in for the Douyin share/sign-in SDK (outside code, not served by a registry). Called
 * members only; responses travel in the intent extras that DouYinOpenApi names.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi();
    }
}
