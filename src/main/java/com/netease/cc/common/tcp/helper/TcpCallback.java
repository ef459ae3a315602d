package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.tcp.JsonData;

/**
 * The server's answer to a request, or a broadcast. The data's "result" is 0 on success; a failure
 * carries its "reason" (a lost connection arrives as result -1).
 */
public interface TcpCallback {
    void onResponse(short sid, short cid, JsonData data);
}
