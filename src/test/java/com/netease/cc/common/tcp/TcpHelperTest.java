/*
 * Checks TcpHelper's routing. Each answer goes to the callback of the request that sent it, and a
 * broadcast reaches only listeners registered for its sid/cid pair. cancel(tag) drops both the
 * tag's pending callbacks and its listeners, and a request fails once the server connection is
 * closed.
 */
package com.netease.cc.common.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cclive.SdkTestBase;

import com.netease.cc.common.tcp.helper.TcpHelper;

import host.Host;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TcpHelperTest extends SdkTestBase {

    private final List<String> heard = new ArrayList<>();

    /**
     * Each answer is recorded as its tag, the sid/cid answered and the result field, for example
     * "A 1/3 401".
     */
    private void send(String tag, int sid, int cid) {
        TcpHelper.getInstance().send(tag, (short) sid, (short) cid, JsonData.obtain(), true, true,
                (s, c, data) -> heard.add(tag + " " + s + "/" + c + " " + data.mJsonData.optInt("result")));
    }

    @Test
    public void answersGoToTheirRequestsAndBroadcastsToTheirListeners() throws Exception {
        TcpHelper.getInstance().recvBroadcast("L", (short) 3, (short) 40, false,
                (s, c, data) -> heard.add("L " + data.mJsonData.optString("x")));
        TcpHelper.getInstance().recvBroadcast("M", (short) 3, (short) 41, false, (s, c, data) -> heard.add("M"));
        send("A", 1, 3);
        // The pair 9/9 has no listener yet still gets an answer. The later broadcast to 3/40
        // reaches L only, not M on 3/41.
        send("B", 9, 9);
        Host.idle();
        server.broadcast(3, 40, new JSONObject().put("x", "y"));
        Host.idle();
        assertEquals(List.of("A 1/3 401", "B 9/9 401", "L y"), heard);
    }

    @Test
    public void cancelDropsTheTagsCallbacksAndListeners() throws Exception {
        TcpHelper.getInstance().recvBroadcast("T", (short) 3, (short) 40, false, (s, c, data) -> heard.add("listener"));
        send("T", 1, 3);
        send("U", 1, 3);
        // Cancelled before idle, so neither T's answer nor its listener is heard, while U's answer
        // still arrives.
        TcpHelper.getInstance().cancel("T");
        Host.idle();
        server.broadcast(3, 40, new JSONObject());
        Host.idle();
        assertEquals(List.of("U 1/3 401"), heard);
    }

    @Test
    public void aLostServerFailsTheRequest() {
        server.close();
        Host.idle();
        send("A", 1, 3);
        Host.idle();
        // After the server closes, the request is answered with result -1; the message shows the
        // list if the check fails.
        assertTrue(heard.toString(), heard.equals(List.of("A 1/3 -1")));
    }
}
