// Part of the backend stand-in: the Aliyun OSS object service the app uploads pictures to (through
// oss-android-sdk, with STS credentials the backend hands out), a separate host that can't be had.
// It stands at a custom domain bound to one bucket (the SDK then sends /<key> with no bucket in the
// path): PUT stores an object, DELETE removes it, GET serves it; a request without valid credentials, or for a key outside the folder the credentials
// were issued for, gets OSS's XML error. AftermarketArea starts it and issues its credentials.
package standin.backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps uploaded objects and issued credentials only in memory, so both are lost when the process
 * ends; each accepted connection runs on its own daemon thread, serves one request and is then
 * closed.
 */
public class OssServer {

    private static final long VALID_MILLIS = 3600_000L;

    private final String bucket;
    private final ServerSocket server;
    /** accessKeyId -> {secret, token, folder, expires}. */
    private final Map<String, String[]> credentials = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    OssServer(String bucket) throws IOException {
        this.bucket = bucket;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::serve, "oss-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The endpoint the SDK is given: the system property dimapp.ossEndpoint, else this server by
     * the loopback's host name (the SDK wants an IP endpoint's real host in a setting of its own).
     */
    public String getEndpoint() {
        return System.getProperty("dimapp.ossEndpoint",
                "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + server.getLocalPort());
    }

    public String bucket() {
        return bucket;
    }

    /** The stored object of a key, or null. */
    public byte[] getObject(String key) {
        return objects.get(key);
    }

    public boolean has(String key) {
        return objects.containsKey(key);
    }

    /** Removes an object, as the backend does when an image of it is deleted. */
    void remove(String key) {
        objects.remove(key);
    }

    public void stop() throws IOException {
        server.close();
    }

    /** STS credentials allowing writes under the folder for an hour, in the shape of the app's OSSResponse. */
    JsonObject issue(String folder) {
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String secret = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        long expires = System.currentTimeMillis() + VALID_MILLIS;
        credentials.put(id, new String[]{secret, token, folder, String.valueOf(expires)});
        JsonObject sts = new JsonObject();
        sts.addProperty("accessKeyId", id);
        sts.addProperty("accessKeySecret", secret);
        sts.addProperty("securityToken", token);
        // Written in local time with no zone, unlike STS, whose Expiration is UTC and ends in Z.
        sts.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(expires)));
        sts.addProperty("bucketName", bucket);
        sts.addProperty("endpoint", getEndpoint());
        sts.addProperty("ossFilePath", folder);
        return sts;
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> handle(socket), "oss-standin");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One request a connection; the key is the path without its leading slashes (the SDK sends "//key" to an IP endpoint). */
    private void handle(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String[] requestLine = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String method = requestLine[0];
            String key = URLDecoder.decode(URI.create(requestLine[1].replaceFirst("^/+", "/")).getRawPath(), StandardCharsets.UTF_8)
                    .replaceFirst("^/+", "");
            if (method.equals("GET")) {
                byte[] object = objects.get(key);
                if (object == null) {
                    error(out, 404, "NoSuchKey", "The specified key does not exist.");
                } else {
                    send(out, 200, object, "");
                }
                return;
            }
            String denied = denied(headers, key);
            if (denied != null) {
                error(out, 403, denied, "You have no right to access this object.");
            } else if (method.equals("PUT")) {
                // Only the body is kept, and Content-Type and x-oss-meta-* headers are dropped,
                // unlike OSS, which stores them and returns them on GET.
                objects.put(key, body);
                String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
                send(out, 200, new byte[0], "ETag: \"" + md5 + "\"\r\n");
            } else if (method.equals("DELETE")) {
                objects.remove(key);
                send(out, 204, new byte[0], "");
            } else {
                // A HEAD request with valid credentials gets 405 here, unlike OSS, which answers
                // HEAD with the object's headers.
                error(out, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            }
        } catch (IOException | RuntimeException | NoSuchAlgorithmException e) {
            // the connection is dropped
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** The OSS error code of a write the credentials don't allow, or null. */
    private String denied(Map<String, String> headers, String key) {
        // Only the access key ID and the security token are checked, and the signature after the
        // colon is never verified, unlike OSS, which rejects a mismatched signature with
        // SignatureDoesNotMatch.
        String auth = String.valueOf(headers.get("authorization"));
        if (!auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return "AccessDenied";
        }
        String[] credential = credentials.get(auth.substring(4, auth.indexOf(':')));
        if (credential == null || !credential[1].equals(headers.get("x-oss-security-token"))) {
            return "InvalidAccessKeyId";
        }
        if (System.currentTimeMillis() > Long.parseLong(credential[3])) {
            return "SecurityTokenExpired";
        }
        String folder = credential[2].endsWith("/") ? credential[2] : credential[2] + "/";
        return key.startsWith(folder) ? null : "AccessDenied";
    }

    private static void error(OutputStream out, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>oss-standin</HostId></Error>";
        send(out, status, xml.getBytes(StandardCharsets.UTF_8), "Content-Type: application/xml\r\n");
    }

    private static void send(OutputStream out, int status, byte[] bytes, String headers) throws IOException {
        String head = "HTTP/1.1 " + status + " " + (status < 300 ? "OK" : "Error") + "\r\n" + headers
                + "x-oss-request-id: " + UUID.randomUUID() + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }
}
