/*
 * Multiplexes requests and broadcasts over one line-based JSON socket to the address in the SDK
 * init config. send assigns a sequence number, registers the callback under it and queues the line
 * on a single writer thread, which connects on first use and starts a daemon reader for that
 * socket. The reader routes each line: a nonzero seq goes to that request's callback and is
 * removed, a missing seq goes to every listener matching sid and cid. Write failures and lost
 * connections answer waiting requests with result -1, and every callback is posted to the main
 * thread, where a cancelled tag is skipped.
 */
package com.netease.cc.common.tcp.helper;

import android.os.Handler;
import android.os.Looper;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.ccrlsdk.CCRecordLiveSDKMgr;
import com.netease.ccrlsdk.LiveSdkInitConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one connection to the CC server (the address given at SDK init): one JSON message a line,
 * {"sid","cid","seq","data"}. An answer carries its request's seq; a broadcast has none. Answers
 * and broadcasts are delivered on the main thread.
 */
public class TcpHelper {

    private static final String TAG = "TcpHelper";
    private static final TcpHelper INSTANCE = new TcpHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Requests awaiting an answer, keyed by seq and guarded by this; an entry leaves on its
     * answer, on failure or on cancel.
     */
    private final Map<Integer, Pending> pending = new LinkedHashMap<>();
    /**
     * Broadcast listeners in registration order; several may match one sid/cid and each of them
     * hears the message.
     */
    private final List<Pending> listeners = new ArrayList<>();
    /**
     * Starts at 1 so that 0 can mean a broadcast in deliver; incremented under the lock so
     * concurrent sends never share a seq.
     */
    private int nextSeq = 1;
    /**
     * connection sets socket, out and address together; closeConnection and the reader's exit
     * clear socket and out.
     */
    private Socket socket;
    private Writer out;
    private String address;

    private static class Pending {
        final String tag;
        final short sid;
        final short cid;
        final TcpCallback callback;
        /**
         * volatile because cancel sets it under the lock while the main-thread post reads it
         * without one.
         */
        volatile boolean cancelled;
        /** The connection the request went out on. */
        Socket sentOn;

        Pending(String tag, short sid, short cid, TcpCallback callback) {
            this.tag = tag;
            this.sid = sid;
            this.cid = cid;
            this.callback = callback;
        }
    }

    public static TcpHelper getInstance() {
        return INSTANCE;
    }

    /** Sends a request; callback hears the answer. The two flags are the caller's wishes for retry and timeout handling, which one local connection does not need. */
    public void send(String tag, short sid, short cid, JsonData data, boolean retry, boolean timeout,
                     TcpCallback callback) {
        final int seq;
        synchronized (this) {
            seq = nextSeq++;
            // A null callback is not registered, so its answer is dropped and a failure reports
            // nothing.
            if (callback != null) {
                pending.put(seq, new Pending(tag, sid, cid, callback));
            }
        }
        final String line;
        try {
            line = new JSONObject().put("sid", sid).put("cid", cid).put("seq", seq)
                    .put("data", data == null ? new JSONObject() : data.mJsonData).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The single-thread executor keeps lines in send order and keeps connecting and writing
        // off the calling thread.
        writer.execute(() -> write(line, seq));
    }

    /** Listens for the server's broadcasts of sid/cid until cancel(tag). */
    public synchronized void recvBroadcast(String tag, short sid, short cid, boolean sticky, TcpCallback listener) {
        listeners.add(new Pending(tag, sid, cid, listener));
    }

    /** Drops that tag's pending callbacks and listeners. */
    public synchronized void cancel(String tag) {
        List<Pending> all = new ArrayList<>(pending.values());
        all.addAll(listeners);
        for (Pending p : all) {
            if (p.tag.equals(tag)) {
                p.cancelled = true;
            }
        }
        pending.values().removeIf(p -> p.cancelled);
        listeners.removeIf(l -> l.cancelled);
    }

    private void write(String line, int seq) {
        try {
            Writer w;
            synchronized (this) {
                w = connection();
                Pending p = pending.get(seq);
                if (p != null) {
                    // Records which socket this request goes out on, so that when that socket's
                    // reader ends only its own requests are failed.
                    p.sentOn = socket;
                }
            }
            // Writing outside the lock keeps deliver and cancel from waiting on a slow socket;
            // only the writer thread writes, so lines do not interleave.
            w.write(line);
            w.write('\n');
            w.flush();
        } catch (Exception e) {
            CLog.w(TAG, "send failed: " + e);
            // Any exception, a failed connect included, drops the connection so the next send
            // reconnects, and answers just this request with result -1.
            closeConnection();
            fail(seq);
        }
    }

    private synchronized Writer connection() throws Exception {
        LiveSdkInitConfig config = CCRecordLiveSDKMgr.getInstance().getLiveSdkInitConfig();
        // a new SDK init with another server address moves the connection there
        if (out != null && !(config.serverHost + ":" + config.serverPort).equals(address)) {
            closeConnection();
        }
        if (out == null) {
            address = config.serverHost + ":" + config.serverPort;
            // Connects synchronously on the writer thread; a failure throws up to write, which
            // fails the request.
            final Socket s = new Socket(config.serverHost, config.serverPort);
            socket = s;
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            // Each reader gets its own socket rather than the field, so it still watches its
            // connection after the field is replaced.
            Thread reader = new Thread(() -> read(s), "cc-tcp-reader");
            // Daemon, so a reader blocked on readLine does not keep the process alive.
            reader.setDaemon(true);
            reader.start();
        }
        return out;
    }

    private synchronized void closeConnection() {
        try {
            // Closing the socket makes its reader's blocked readLine throw, which runs that
            // reader's cleanup.
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        socket = null;
        out = null;
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // readLine returns null when the server closes the stream; a line that is not JSON
            // throws and ends the loop like a lost connection.
            while ((line = in.readLine()) != null) {
                deliver(new JSONObject(line));
            }
        } catch (Exception e) {
            CLog.w(TAG, "connection lost: " + e);
        }
        synchronized (this) {
            // Clears the fields only if they still hold this socket, leaving a newer connection
            // made after a reconnect alone.
            if (socket == s) {
                socket = null;
                out = null;
            }
        }
        // every request still waiting on this connection fails
        List<Integer> seqs = new ArrayList<>();
        // Collects seqs under the lock and fails them afterwards, since fail removes entries from
        // pending and would break this iteration.
        synchronized (this) {
            for (Map.Entry<Integer, Pending> e : pending.entrySet()) {
                // Requests queued but not yet written have sentOn null and are left for their own
                // write, which opens a new connection.
                if (e.getValue().sentOn == s) {
                    seqs.add(e.getKey());
                }
            }
        }
        for (int seq : seqs) {
            fail(seq);
        }
    }

    private void fail(int seq) {
        JsonData data = JsonData.obtain();
        try {
            data.mJsonData.put("result", -1).put("reason", "网络连接失败");
        } catch (JSONException ignored) {
        }
        Pending p;
        synchronized (this) {
            // fail and deliver race for one entry under the lock: whichever removes it answers,
            // the other finds null and does nothing.
            p = pending.remove(seq);
        }
        if (p != null) {
            post(p, p.sid, p.cid, data);
        }
    }

    private void deliver(JSONObject message) {
        // A missing sid or cid reads as 0; values are cast to short to match how listeners are
        // registered.
        short sid = (short) message.optInt("sid");
        short cid = (short) message.optInt("cid");
        JsonData data = JsonData.obtain();
        JSONObject body = message.optJSONObject("data");
        if (body != null) {
            data.mJsonData = body;
        }
        // Example: {"seq":5,...} answers the request sent with seq 5, once; {"sid":3,"cid":1} with
        // no seq reaches every listener for 3/1. An unknown seq is dropped.
        int seq = message.optInt("seq", 0);
        List<Pending> targets = new ArrayList<>();
        synchronized (this) {
            if (seq != 0) {
                Pending p = pending.remove(seq);
                if (p != null) {
                    targets.add(p);
                }
            } else {
                for (Pending l : listeners) {
                    if (l.sid == sid && l.cid == cid) {
                        targets.add(l);
                    }
                }
            }
        }
        // Callbacks are posted after the lock is released, and all targets share the same JsonData
        // instance.
        for (Pending p : targets) {
            post(p, sid, cid, data);
        }
    }

    private void post(final Pending p, final short sid, final short cid, final JsonData data) {
        mainHandler.post(() -> {
            // a tag cancelled after the answer arrived hears nothing
            if (!p.cancelled) {
                p.callback.onResponse(sid, cid, data);
            }
        });
    }
}
