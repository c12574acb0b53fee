/*
 * Performs HTTP POSTs to the game's server with HttpURLConnection. execute runs post on a new
 * thread and hands the outcome to the builder's callback on the main looper; post alone blocks the
 * calling thread. Encrypted builders first make sure an http key exists, then send the body
 * DES-encrypted with the key id in a header; replies are returned as received, not decrypted.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.os.Handler;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests to the game's server off the main thread and answers on the main thread: the reply text, or the
 * error, then finish.
 */
public class NetworkCenter {
    /** Header naming the http key an encrypted body was sent with. */
    public static final String KEY_ID_HEADER = "pdxv-key";
    private static final NetworkCenter instance = new NetworkCenter();

    public static NetworkCenter getInstance() {
        return instance;
    }

    public void execute(final NetworkBuilder builder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only one of reply and error is set; String.valueOf turns a null exception
                // message into the text null, so a failure is never taken for success.
                String reply = null;
                String error = null;
                try {
                    reply = post(builder);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String result = reply;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        OnNetworkCallBack callBack = builder.getCallBack();
                        // With no callback the request was still sent; its outcome is dropped.
                        if (callBack == null) {
                            return;
                        }
                        Object[] args = {builder.getAction()};
                        HandleStatus status = message == null ? HandleStatus.SUCCESS : HandleStatus.FAILED;
                        if (message == null) {
                            callBack.onHandlerResult(args, status, result);
                        } else {
                            // The typed error reply is always null; only HandleError carries the
                            // failure text.
                            callBack.onHandlerError(args, status, null, new HandleError(message));
                        }
                        callBack.onHandlerFinish(args, status);
                    }
                });
            }
        }, "pd-network").start();
    }

    /** Sends the request on the calling thread and returns the reply text; any status but 200 throws. */
    public String post(NetworkBuilder builder) throws Exception {
        String body = builder.getBody();
        // The key is fetched before encrypting because getPdxvSendString throws without one; a
        // refused key aborts the request with that exception.
        if (builder.isEncrypt()) {
            NetworkPlatform.fetchHttpKey();
            body = DesUtil.getPdxvSendString(body);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.getUrl()).openConnection();
        try {
            if (builder.isEncrypt()) {
                connection.setRequestProperty(KEY_ID_HEADER, DesUtil.getHttpKeyId());
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", builder.getContentType() + "; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above put their text on the error stream; reading it lets the
            // thrown message carry the server's body, e.g. HTTP 500 followed by the reply.
            String reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            // Other 2xx codes such as 204 also throw, so callers only get a reply for 200.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; a null stream, which getErrorStream may
     * return, reads as an empty string.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // With a 4096-byte buffer read returns at least one byte or -1, so the loop ends at
            // end of stream.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
