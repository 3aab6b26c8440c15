package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's sign-in and ad server (not part of this project), on 127.0.0.1:18080:
 * login against a small account store, login renewal, member life reports and the ad config.
 * Form posts signed like the app's SignUtils; answers {code, msg, data}, 200 ok, 401 not logged
 * in. Sessions (authcode, sent in the header "authcode") live in memory.
 */
public class AccountServer {
    private static final String SECRET = "this is secret string";
    private static final int EXPIRES_IN = 7200;
    /** account -> password, uid, user info */
    private static final Map<String, Object[]> ACCOUNTS = new HashMap<>(Map.of("demo", new Object[]{"demo123", "10001",
            Map.of("institution", 1, "nickname", "Demo", "sex", 1, "stature", 175, "weight", 70)}));
    /** authcode -> uid, expiry in ms */
    private static final Map<String, Object[]> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> ADVERT_CONFIG = Map.of("advert_limit_open_hide_time", 300,
            "reward_show_fast_cycle", 600, "reward_show_fast_times", 3);
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] out = answer(ex.getRequestURI().getPath(), params, ex.getRequestHeaders().getFirst("authcode"))
                .getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String answer(String path, Map<String, String> params, String authcode) {
        String sign = params.remove("sign");
        if (sign == null || !sign.equals(sign(params))) {
            return result(400, "bad sign", null);
        }
        switch (path) {
            case "/user/login":
                Object[] account = ACCOUNTS.get(params.get("account"));
                if (account == null || !account[0].equals(params.get("password"))) {
                    return result(400, "wrong account or password", null);
                }
                Map<String, Object> login = newSession((String) account[1]);
                login.put("userinfo", account[2]);
                return result(200, "ok", login);
            case "/user/login/renew":
                // An authcode is spent by its renewal.
                Object[] session = authcode == null ? null : SESSIONS.remove(authcode);
                if (session == null || (long) session[1] < System.currentTimeMillis()) {
                    return result(401, "not logged in", null);
                }
                return result(200, "ok", newSession((String) session[0]));
            case "/member/life":
                return result(200, "ok", null);
            case "/advert/config":
                return result(200, "ok", ADVERT_CONFIG);
            default:
                return result(404, "no such call", null);
        }
    }

    private static Map<String, Object> newSession(String uid) {
        String authcode = UUID.randomUUID().toString();
        SESSIONS.put(authcode, new Object[]{uid, System.currentTimeMillis() + EXPIRES_IN * 1000L});
        return new HashMap<>(Map.of("authcode", authcode, "expires_in", EXPIRES_IN, "uid", uid));
    }

    private static String result(int code, String msg, Object data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"" + (data == null ? "" : ",\"data\":" + json(data)) + "}";
    }

    /** JSON of maps, numbers and plain strings. */
    private static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner joiner = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> joiner.add(json(k) + ":" + json(v)));
            return joiner.toString();
        }
        return o instanceof String ? "\"" + o + "\"" : String.valueOf(o);
    }

    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((sb + "key=" + SECRET).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
