/*
 * Serves every path through handle, which looks the path up in routes and answers 404 before
 * checking the pdxv-key header, and 401 when that key id was never issued. Key ids and their
 * 8-character keys come only from the httpKey endpoint, so a client calls it first and then sends
 * the id with each request that uses a key. A blank body reaches the endpoint as an empty JSON
 * object, and any exception becomes a 400 reply that carries the exception's text. State shared
 * across requests lives in static maps: issued keys, receipts set by markPaid, login codes set by
 * refuseLogin, and notices read per device and notice id. start binds to the port once, retrying
 * every 500 ms for up to 600 attempts.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's server (gateway, AAS and ACT services), which is not rebuilt here. It listens on 127.0.0.1
 * at the port of gateway_url in src/main/assets/pd_platform.properties and computes each answer from the request.
 * Bodies sent with an http key (header pdxv-key) are DES/Base64 decrypted with it, and routes marked so answer
 * encrypted. Another endpoint: route(path, encryptedReply, endpoint) before or after start().
 */
public final class GameServer {
    /** One endpoint: the request's JSON body (decrypted) in, the reply out. */
    public interface Endpoint {
        JSONObject answer(JSONObject body) throws Exception;
    }

    public static final String SETTINGS = "src/main/assets/pd_platform.properties";
    /** Every event reported to /gateway/mbi/event.json, in arrival order. */
    public static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private static final Set<String> encryptedReplies = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    private static final Set<String> paidReceipts = ConcurrentHashMap.newKeySet();
    private static final Set<String> readNotices = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> loginRefusals = new ConcurrentHashMap<>();
    private static final AtomicInteger keyCount = new AtomicInteger();
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;

    static {
        route("/gateway/key/httpKey.json", false, body -> {
            if (body.optString("appKey").isEmpty() || body.optString("deviceId").isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "appKey and deviceId wanted");
            }
            String keyId = "k" + keyCount.incrementAndGet();
            String key = new BigInteger(40, random).toString(32);
            key = (key + "00000000").substring(0, 8);
            keys.put(keyId, key);
            return new JSONObject().put("code", 0).put("key_id", keyId).put("key", key);
        });
        route("/gateway/order/verifyOrder.json", true, body -> {
            boolean paid = paidReceipts.contains(body.optString("receipt"));
            return new JSONObject().put("status", paid ? 1 : 0).put("msg", paid ? "paid" : "unpaid")
                    .put("goods_register_id", body.optString("goods_register_id"));
        });
        route("/gateway/product/list.json", true, body -> {
            String channel = body.getString("channelId");
            JSONArray products = new JSONArray();
            int[] prices = {6, 30, 98, 328, 648};
            for (int price : prices) {
                products.put(new JSONObject().put("goodsId", channel + "_" + price)
                        .put("goodsRegisterId", "gem" + price * 10).put("goodsName", price * 10 + " gems")
                        .put("goodsPrice", price));
            }
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("products", products));
        });
        route("/gateway/notice/nodeState.json", true, body -> {
            String noticeId = body.optString("notice_id");
            if (noticeId.isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "notice_id wanted");
            }
            String node = body.optString("deviceId") + "|" + noticeId;
            if (body.optInt("mode") == 1) {
                readNotices.add(node);
            }
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("notice_id", noticeId)
                    .put("mode", body.optInt("mode")).put("state", readNotices.contains(node) ? 0 : 1));
        });
        route("/gateway/mbi/event.json", true, body -> {
            events.add(body);
            return new JSONObject().put("code", 0).put("count", events.size());
        });
        route("/gateway/wx/miniParams.json", false, body -> {
            String corpId = body.optString("corpid");
            if (corpId.isEmpty() || body.optString("guide_key").isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "corpid and guide_key wanted");
            }
            String id = md5(corpId).substring(0, 12);
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("original_id", "gh_" + id)
                    .put("app_id", "wx" + id).put("app_path", "pages/guide/index")
                    .put("openlink", "weixin://dl/business/?t=" + id));
        });
        route("/gateway/account/login.json", false, body -> {
            String authCode = body.optString("auth_code");
            if (!"weixin".equals(body.optString("login_type")) || authCode.isEmpty()) {
                return new JSONObject().put("code", 1).put("message", "weixin auth_code wanted");
            }
            String openId = "o" + md5("wx" + authCode).substring(0, 16);
            String userid = String.valueOf(Long.parseLong(md5(openId).substring(0, 8), 16));
            JSONObject data = new JSONObject().put("open_id", openId).put("open_token", md5(openId + "token"))
                    .put("userid", userid).put("token", md5(userid + authCode));
            Integer refusal = loginRefusals.get(authCode);
            if (refusal != null) {
                return new JSONObject().put("code", refusal).put("message", "refused").put("data", data.put("certificate", "1"));
            }
            data.put("idcard", "").put("isRealName", "1").put("create", "0").put("isAdUser", "0")
                    .put("certificate", "0").put("aas", "0").put("id_token", md5(userid));
            return new JSONObject().put("code", 0).put("data", data);
        });
        route("/gateway/account/nick.json", false, body -> {
            String openId = body.optString("open_id");
            if (openId.length() < 7 || !md5(openId + "token").equals(body.optString("open_token"))) {
                return new JSONObject().put("code", 1).put("message", "bad open token");
            }
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("nickname", "wx_" + openId.substring(1, 7)));
        });
        route("/aas/AASService/aas/switchCheck.do", false, body -> {
            if (body.optString("appKey").isEmpty() || body.optString("channelId").isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "appKey and channelId wanted");
            }
            return new JSONObject().put("code", 0).put("realNameSwitch", 1).put("aasSwitch", 1);
        });
        route("/aas/AASService/aas/holiday.do", false, body -> {
            // Minors may play on Friday, Saturday and Sunday (public holidays are not known here).
            DayOfWeek day = LocalDate.now(ZoneId.of("Asia/Shanghai")).getDayOfWeek();
            boolean holiday = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
            return new JSONObject().put("code", 0).put("holiday", holiday);
        });
        route("/act/activity/branch/game/report/info.do", true, body -> {
            String sdkData = body.optString("sdkData");
            if (sdkData.isEmpty()) {
                return new JSONObject().put("code", "400").put("msg", "sdkData wanted");
            }
            return new JSONObject().put("code", "200").put("data", new JSONObject().put("configData", md5("config" + sdkData)));
        });
        route("/act/activity/branch/game/report/log.do", true, body -> {
            String token = body.optString("token");
            if (token.isEmpty() || body.optString("roleId").isEmpty()) {
                return new JSONObject().put("code", "400").put("msg", "token and roleId wanted");
            }
            return new JSONObject().put("code", "200").put("data", new JSONObject().put("sdkRespData", md5(token + body.optString("roleId"))));
        });
        route("/act/activity/branch/sts/getTempToken.do", false, body -> {
            String sign = md5(md5(body.optString("appKey") + body.optString("ecid") + body.optString("channelId")) + body.optLong("t"));
            if (!sign.equals(body.optString("sign"))) {
                return new JSONObject().put("StatusCode", "403").put("msg", "bad sign");
            }
            String id = md5(body.optString("appKey") + random.nextLong());
            return new JSONObject().put("StatusCode", "200").put("AccessKeyId", "STS." + id.substring(0, 16))
                    .put("AccessKeySecret", id.substring(16)).put("SecurityToken", md5(id))
                    .put("Expiration", System.currentTimeMillis() + 3600_000L);
        });
    }

    private GameServer() {
    }

    /** Returns the endpoint the path had before. */
    public static Endpoint route(String path, boolean encryptedReply, Endpoint endpoint) {
        Endpoint previous = routes.put(path, endpoint);
        if (encryptedReply) {
            encryptedReplies.add(path);
        }
        return previous;
    }

    /** A billing answer for a test: the verify endpoint reports this receipt paid from now on. */
    public static void markPaid(String receipt) {
        paidReceipts.add(receipt);
    }

    /** A sign-in answer for a test: logins with this WeChat code are refused with this code from now on. */
    public static void refuseLogin(String authCode, int code) {
        loginRefusals.put(authCode, code);
    }

    /** Starts the server once; later calls do nothing. Waits while another process holds the port. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        int port = URI.create(settings.getProperty("gateway_url")).getPort();
        HttpServer httpServer;
        for (int attempt = 1; ; attempt++) {
            try {
                httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                break;
            } catch (BindException e) {
                // Another run on this machine holds the port: wait for it, up to five minutes.
                if (attempt == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
        httpServer.createContext("/", GameServer::handle);
        httpServer.start();
        server = httpServer;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("game server stand-in on " + server.getAddress());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = routes.get(path);
        int status = 200;
        String reply;
        try {
            String keyId = exchange.getRequestHeaders().getFirst("pdxv-key");
            String key = keyId == null ? null : keys.get(keyId);
            if (endpoint == null) {
                status = 404;
                reply = new JSONObject().put("code", 404).put("msg", "no endpoint " + path).toString();
            } else if (keyId != null && key == null) {
                status = 401;
                reply = new JSONObject().put("code", 401).put("msg", "unknown http key").toString();
            } else {
                String body = readAll(exchange.getRequestBody());
                if (key != null) {
                    body = des(Cipher.DECRYPT_MODE, key, body);
                }
                reply = endpoint.answer(body.trim().isEmpty() ? new JSONObject() : new JSONObject(body)).toString();
                if (key != null && encryptedReplies.contains(path)) {
                    reply = des(Cipher.ENCRYPT_MODE, key, reply);
                }
            }
        } catch (Exception e) {
            status = 400;
            reply = "{\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String des(int mode, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
