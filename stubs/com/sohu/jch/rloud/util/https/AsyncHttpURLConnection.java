// Stand-in for the Sohu room SDK's HTTP helper (com.sohu.jch.rloud.util.https.AsyncHttpURLConnection):
// one request on a background thread through HttpURLConnection, the answer to the events.
package com.sohu.jch.rloud.util.https;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one HTTP request on a new thread for each send() call. Query params are URL-encoded onto
 * the URL, and a POST body is written as UTF-8 text. The timeout is given in seconds and
 * multiplied by 1000. The events receive either the whole response body or an error message for
 * any non-200 code or exception.
 */
public class AsyncHttpURLConnection {

    public enum HTTPMETHOD { GET, POST }

    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    private final HTTPMETHOD method;
    private final String url;
    private final String message;
    private final AsyncHttpEvents events;
    private final int timeout;
    private final HashMap<String, String> params;

    public AsyncHttpURLConnection(HTTPMETHOD method, String url, String message, AsyncHttpEvents events, int timeout) {
        this(method, url, message, events, timeout, null);
    }

    public AsyncHttpURLConnection(HTTPMETHOD method, String url, String message, AsyncHttpEvents events, int timeout,
                                  HashMap<String, String> params) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.events = events;
        this.timeout = timeout;
        this.params = params;
    }

    public void send() throws MalformedURLException {
        final URL target = new URL(withParams(url, params));
        new Thread(() -> run(target), "AsyncHttpURLConnection").start();
    }

    private static String withParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) sb.append('&');
            first = false;
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
        return sb.toString();
    }

    private void run(URL target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            if (message != null && method == HTTPMETHOD.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(message.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                events.onHttpError("Non-200 response to " + method + " to URL: " + url + " : " + code);
                return;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                events.onHttpComplete(buf.toString("UTF-8"));
            }
        } catch (Exception e) {
            events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
