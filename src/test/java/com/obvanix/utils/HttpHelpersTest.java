/*
 * Runs the same request methods of AsyncHttpUtils and AsyncHttpUtilsEncrpt against an in-process
 * HttpServer on a free loopback port, which records each request's headers, method and body by
 * path. send() finds the helper's static method by name through reflection. It puts the context
 * and URL before the caller's arguments and the two listeners after them, then pumps the main
 * looper until a listener fires. Each test compares the listener's value with what the server
 * recorded. The encrypted test also decrypts the posted form with the matching RSA private key and
 * AES-GCM.
 */
package com.obvanix.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvanix.utils.http.AsyncHttpUtils;
import com.obvanix.utils.network.AsyncHttpUtilsEncrpt;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Both HTTP helper sets against a local server: each request reaches it and its reply (or error) the listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {
    /**
     * Both helpers must expose the same method names with the same argument order, since every
     * test drives them through one loop.
     */
    private static final Class<?>[] HELPERS = {AsyncHttpUtils.class, AsyncHttpUtilsEncrpt.class};
    /**
     * Keyed by request path; concurrent maps because the server's handler thread writes them while
     * the test thread reads.
     */
    private final Map<String, Headers> heads = new ConcurrentHashMap<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which send() reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            heads.put(path, ex.getRequestHeaders());
            // Stored as the method, a space, then the body, so a GET without a body is recorded as
            // "GET " with a trailing space.
            bodies.put(path, ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // The reply is chosen by path prefix: /json gets a JSON object, /utf8 gets non-ASCII
            // text to check charset decoding, and anything else gets ok followed by the path.
            byte[] reply = (path.startsWith("/json") ? "{\"ok\":1}" : path.startsWith("/utf8") ? "héllo 世界" : "ok " + path).getBytes(UTF_8);
            // Paths under /fail answer 500, which the helpers must pass to the error listener with
            // the status code kept.
            ex.sendResponseHeaders(path.startsWith("/fail") ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Calls helper.method(context, url, args..., listener, errorListener) and waits for what reaches a listener. */
    private Object send(Class<?> helper, String method, String path, Object... args) throws Exception {
        // Both listeners write into one slot, so whichever fires first sets the result, and a
        // success delivered as null would look like no answer.
        Object[] result = new Object[1];
        Response.Listener<Object> ok = r -> result[0] = r;
        Response.ErrorListener error = e -> result[0] = e;
        List<Object> all = new ArrayList<>(Arrays.asList(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + path));
        all.addAll(Arrays.asList(args));
        all.addAll(Arrays.asList(ok, error));
        // Every public method with that name is invoked, so each overload sharing the name must
        // accept the built argument list.
        for (Method m : helper.getMethods()) {
            if (m.getName().equals(method)) m.invoke(null, all.toArray());
        }
        // Waits at most 500 rounds of 10 ms, about five seconds, idling the main looper where
        // Volley delivers responses.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(helper.getSimpleName() + "." + method, result[0]);
        return result[0];
    }

    @Test
    public void plainRequestsDeliverTheReplyAndFailuresTheError() throws Exception {
        Map<String, String> form = Collections.singletonMap("name", "a b");
        // Dispatcher threads are counted before the loop, so the check at the end measures only
        // threads started by these requests.
        long dispatchers = dispatcherThreads();
        for (Class<?> h : HELPERS) {
            String n = "/" + h.getSimpleName();
            assertEquals("ok /get" + n, send(h, "get", "/get" + n));
            assertEquals("GET ", bodies.get("/get" + n));
            assertEquals("ok /post" + n, send(h, "post", "/post" + n, form));
            // The form map is URL-encoded, so the space becomes +, and every pair ends with &,
            // including the last one.
            assertEquals("POST name=a+b&", bodies.get("/post" + n));
            assertEquals(1, ((JSONObject) send(h, "jsonPost", "/json" + n, new JSONObject().put("k", "v"))).getInt("ok"));
            assertEquals("POST {\"k\":\"v\"}", bodies.get("/json" + n));
            assertEquals("application/json", heads.get("/json" + n).getFirst("Accept"));
            assertTrue(heads.get("/json" + n).getFirst("Content-Type").startsWith("application/json"));
            // utf8post must decode the reply as UTF-8 so the accented and CJK characters arrive
            // intact.
            assertEquals("héllo 世界", send(h, "utf8post", "/utf8" + n, form));
            assertEquals("POST name=a+b&", bodies.get("/utf8" + n));
            assertEquals(500, ((VolleyError) send(h, "post", "/fail" + n, form)).networkResponse.statusCode);
        }
        // Two helpers at four dispatchers each allow at most 8 new threads; a new queue per
        // request would pass that within the five requests per helper.
        assertTrue("each helper keeps one queue of 4 dispatchers", dispatcherThreads() - dispatchers <= 8);
    }

    private static long dispatcherThreads() {
        // Counts live Volley NetworkDispatcher threads across the whole JVM, not only those
        // started by this test.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void encryptedPostSendsSortedParametersTheServerCanRead() throws Exception {
        // A fresh 2048-bit RSA pair lets the test decrypt what the helper wraps with the public
        // key, which is passed as Base64 of its X.509 encoding.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        // Sixteen bytes, which AES takes as a 128-bit key.
        byte[] key = "0123456789abcdef".getBytes(UTF_8);
        // Inserted out of order so the decrypted text can show that the helper sorts by key.
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("c", "x y");
        params.put("a", "1");
        for (Class<?> h : HELPERS) {
            String p = "/enc/" + h.getSimpleName();
            // The arguments after the path are the AES key bytes, the RSA public key, the form
            // parameters and the extra headers. The token header must arrive unchanged next to
            // zl-enc set to 1.
            assertEquals("ok " + p, send(h, "postByEncrypt", p, key, publicKey, params, Collections.singletonMap("token", "t1")));
            assertEquals("1", heads.get(p).getFirst("zl-enc"));
            assertEquals("t1", heads.get(p).getFirst("token"));
            Map<String, String> form = new HashMap<>();
            // Splits the recorded body into form fields and URL-decodes each value; the limit of 2
            // keeps any = inside a value.
            for (String field : bodies.get(p).substring("POST ".length()).split("&")) {
                String[] kv = field.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            // enkey must decrypt with RSA-OAEP over SHA-1 back to exactly the AES key that was
            // passed in.
            byte[] unwrapped = rsa.doFinal(Base64.getDecoder().decode(form.get("enkey")));
            assertArrayEquals(key, unwrapped);
            byte[] endata = Base64.getDecoder().decode(form.get("endata"));
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            // endata is read as a 12-byte IV followed by the ciphertext and a 128-bit tag, so the
            // helper must write it in that layout.
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(unwrapped, "AES"), new GCMParameterSpec(128, endata, 0, 12));
            // The plaintext is the sorted parameters joined with &, with values not URL-encoded:
            // a=1&b=2&c=x y.
            assertEquals("a=1&b=2&c=x y", new String(aes.doFinal(endata, 12, endata.length - 12), UTF_8));
        }
    }
}
