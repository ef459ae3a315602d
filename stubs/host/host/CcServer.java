/*
 * Stand-in for the CC server (a game's live server, not rebuilt): plain Java on 127.0.0.1, one
 * JSON message a line as TcpHelper sends them. It answers from its own state, loaded from
 * cc-data.json beside it and changed by the requests.
 */
package host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts each client on its own daemon thread and reads its requests one line at a time. Each
 * request is handled under the server's lock by handle, which routes on "sid/cid"; the answer
 * repeats the request's sid, cid and seq. Login, title, skin and banner requests come first, and
 * every other request needs the uid of a known account, else it answers 401. Accounts,
 * certifications and lives live only in memory, and nothing is written back to cc-data.json. A
 * broadcast copies the client list under the lock and then writes to each client, locking each
 * writer so that its lines never interleave with answers.
 */
public class CcServer implements Closeable {

    private final ServerSocket serverSocket;
    private final JSONObject data;
    /** Accounts by uid. */
    private final Map<Integer, JSONObject> accounts = new LinkedHashMap<>();
    private final List<Writer> clients = new ArrayList<>();
    /** Certifications under way: biz_no to whether name and ID matched the account. */
    private final Map<String, Boolean> certifications = new LinkedHashMap<>();
    private int nextCertification = 1;
    /** Lives by id. */
    private final Map<Long, JSONObject> lives = new LinkedHashMap<>();
    private long nextLive = 880001;
    private int nextUid;

    public static CcServer start() throws Exception {
        return new CcServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/host/cc-data.json")),
                StandardCharsets.UTF_8)));
    }

    private CcServer(JSONObject data) throws Exception {
        this.data = data;
        JSONArray list = data.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            accounts.put(a.getInt("uid"), a);
        }
        nextUid = data.getInt("next_uid");
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "cc-server");
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public synchronized JSONObject account(String phone) {
        for (JSONObject a : accounts.values()) {
            if (phone.equals(a.optString("phone"))) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void close() {
        try {
            serverSocket.close();
        } catch (Exception ignored) {
        }
        synchronized (this) {
            for (Writer w : clients) {
                try {
                    w.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Thread t = new Thread(() -> serve(s), "cc-server-client");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            synchronized (this) {
                clients.add(out);
            }
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject request = new JSONObject(line);
                int sid = request.getInt("sid");
                int cid = request.getInt("cid");
                JSONObject answer;
                synchronized (this) {
                    answer = handle(sid, cid, request.optJSONObject("data"));
                }
                send(out, new JSONObject().put("sid", sid).put("cid", cid).put("seq", request.getInt("seq"))
                        .put("data", answer));
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void send(Writer out, JSONObject message) throws Exception {
        synchronized (out) {
            out.write(message.toString());
            out.write('\n');
            out.flush();
        }
    }

    /** Sends a broadcast of sid/cid to every client. */
    public void broadcast(int sid, int cid, JSONObject body) throws Exception {
        List<Writer> to;
        synchronized (this) {
            to = new ArrayList<>(clients);
        }
        for (Writer w : to) {
            send(w, new JSONObject().put("sid", sid).put("cid", cid).put("data", body));
        }
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", 0);
    }

    static JSONObject fail(int code, String reason) throws JSONException {
        return new JSONObject().put("result", code).put("reason", reason);
    }

    JSONObject handle(int sid, int cid, JSONObject req) throws JSONException {
        String key = sid + "/" + cid;
        JSONObject account = accounts.get(req.optInt("uid"));
        switch (key) {
            case "1/1":
                return login(req);
            case "1/3":
                if (account == null) {
                    return fail(401, "请先登录");
                }
                account.put("title", req.getString("title"));
                return ok();
            case "2/1":
                return ok().put("skin", data.getJSONObject("skin"));
            case "2/2":
                JSONObject banner = data.getJSONObject("banners").optJSONObject(req.optString("game_type"));
                return banner == null ? ok() : ok().put("banner", banner);
            default:
                break;
        }
        if (account == null) {
            return fail(401, "请先登录");
        }
        JSONObject wallet = account.optJSONObject("wallet");
        switch (key) {
            case "-24316/2202":
                return certify(account, req);
            case "-24316/2203":
                return certifyResult(account, req.optString("biz_no"));
            case "4/1":
                return ok().put("bound", wallet.optBoolean("bound")).put("synced", wallet.optBoolean("synced"))
                        .put("auth_status", account.optInt("auth_status"));
            case "4/2":
                if (!wallet.optBoolean("bound")) {
                    return fail(1, "钱包未实名");
                }
                wallet.put("synced", true);
                account.put("auth_status", 2);
                return ok();
            case "4/3":
                return ok().put("auth_status", account.optInt("auth_status"));
            case "5/1":
                return openLive(account, req);
            case "5/2":
                JSONObject live = lives.get(req.optLong("live_id"));
                if (live == null || live.getInt("uid") != account.getInt("uid") || live.has("duration")) {
                    return fail(1, "直播不存在");
                }
                live.put("duration", System.currentTimeMillis() / 1000 - live.getLong("start"));
                return ok().put("duration", live.getLong("duration"));
            case "5/3":
                JSONObject ended = lives.get(req.optLong("live_id"));
                return ended == null ? fail(1, "直播不存在") : ok().put("count", String.valueOf(ended.optInt("ctickets")));
            default:
                return fail(404, "unknown request " + key);
        }
    }

    /** Starts a certification: the page address for the name and ID; whether they match the account is kept for the result. */
    private JSONObject certify(JSONObject account, JSONObject req) throws JSONException {
        if (account.optInt("auth_status") == 2) {
            return fail(1, "账号已完成实名认证");
        }
        String bizNo = "ZM" + account.getInt("uid") + "-" + nextCertification++;
        boolean matches = req.optString("name").equals(account.optString("real_name"))
                && req.optString("num").equalsIgnoreCase(account.optString("id_number"));
        certifications.put(bizNo, matches);
        return ok().put("biz_no", bizNo).put("appid", "20260001")
                .put("url", "https://certify.alipay.example/verify?biz_no=" + bizNo);
    }

    /** The result of a certification: passed when the data matched; three failures are too many. */
    private JSONObject certifyResult(JSONObject account, String bizNo) throws JSONException {
        Boolean matches = certifications.remove(bizNo);
        if (matches == null || !bizNo.startsWith("ZM" + account.getInt("uid") + "-")) {
            return fail(1, "认证记录不存在");
        }
        if (matches) {
            account.put("auth_status", 2);
        } else {
            account.put("failures", account.optInt("failures") + 1);
        }
        return ok().put("passed", matches).put("failed_too_much", account.optInt("failures") >= 3);
    }

    /** Opens a live for a real-named account; its title is the room's, else the game's name. */
    private JSONObject openLive(JSONObject account, JSONObject req) throws JSONException {
        if (account.optInt("auth_status") != 2) {
            return fail(1, "请先完成实名认证");
        }
        if (req.optString("game_type").isEmpty()) {
            return fail(2, "游戏类型不能为空");
        }
        long id = nextLive++;
        String title = account.optString("title").isEmpty() ? req.optString("game_name") : account.optString("title");
        JSONObject live = new JSONObject().put("uid", account.getInt("uid")).put("title", title)
                .put("start", System.currentTimeMillis() / 1000).put("request", req);
        lives.put(id, live);
        return ok().put("live_id", id).put("title", title).put("start", live.getLong("start"));
    }

    /** Viewers send C-tickets to a live. */
    public synchronized void sendCTickets(long liveId, int count) throws JSONException {
        JSONObject live = lives.get(liveId);
        live.put("ctickets", live.optInt("ctickets") + count);
    }

    /** The host binds a phone to the user: the server tells every client (sid 3, cid 40). */
    public void bindPhone(int uid, String phone) throws Exception {
        synchronized (this) {
            accounts.get(uid).put("bind_phone", phone);
        }
        broadcast(3, 40, new JSONObject().put("uid", uid).put("bind_phone", phone));
    }

    private JSONObject login(JSONObject req) throws JSONException {
        if (req.optInt("type") != 7) {
            return fail(401, "unsupported login type");
        }
        if (req.optString("token").isEmpty() || req.optString("id").isEmpty()) {
            return fail(402, "token invalid").put("token_invalid", true);
        }
        String phone = req.getString("account");
        JSONObject account = account(phone);
        if (account == null) {
            account = new JSONObject().put("phone", phone).put("uid", nextUid++).put("nickname", "用户" + phone.substring(phone.length() - 4))
                    .put("ccid", String.valueOf(400000 + nextUid)).put("purl", "").put("ptype", 0).put("fans", "0")
                    .put("bind_phone", "").put("auth_status", 0).put("title", "")
                    .put("wallet", new JSONObject().put("bound", false).put("synced", false));
            accounts.put(account.getInt("uid"), account);
        }
        if (account.optBoolean("frozen")) {
            return fail(602, "账号已被冻结");
        }
        JSONObject user = new JSONObject();
        for (String k : new String[]{"uid", "nickname", "ccid", "purl", "ptype", "fans", "bind_phone", "auth_status", "title", "wallet"}) {
            user.put(k, account.opt(k));
        }
        return ok().put("user", user);
    }
}
