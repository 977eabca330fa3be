// Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
// machine that answers the app's POSTs in its envelope {errCode, errMsg, responseBody}, working
// from the accounts, app version and messages in backend-data.json.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The app's BaseApiException.ResponseSuccess. */
    public static final String SUCCESS = "0000";
    private static final String SESSION = "stateless_session_id";
    /** The app's UserApiException.REQUEST_MOBILE_BIND_EXCEPTION. */
    static final String MOBILE_BIND = "ERROR_MOBILE_BIND";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<Map.Entry<String, JsonObject>> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String imageCode;

    /**
     * The backend's other parts, each answering the paths of one area of the app from its own
     * data; a part answers null for a path that is not its own.
     */
    interface Area {
        JsonObject answer(String path, JsonObject body, JsonObject user);
    }

    private final List<Area> areas = new ArrayList<>();

    public BackendServer(int port) throws IOException {
        data = readData("backend-data.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        areas.add(new MessageArea(data.getAsJsonArray("messages")));
        AftermarketArea aftermarket = new AftermarketArea();
        areas.add(new ClaimArea(aftermarket));
        areas.add(aftermarket);
        PolicyArea policy = new PolicyArea();
        areas.add(policy);
        areas.add(new QuoteArea(policy));
        areas.add(new ReportArea());
        areas.add(new VideoArea());
        areas.add(new MineArea(this));
        server.createContext("/dim-app/", this::handle);
        server.start();
    }

    /** The accounts that sign in here, for the areas that change them. */
    JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** The base URL to give the app (its ApiPath.BASE_URL). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/dim-app/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to a mobile, as the user would read it on the phone. */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A car's plate as a camera photographs it (PNG), the picture a plate scan reads. */
    public byte[] platePhoto(String licenseNo) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(QuoteArea.plate(licenseNo), "png", out);
        return out.toByteArray();
    }

    /** The code the last captcha image shows. */
    public String lastImageCode() {
        return imageCode;
    }

    /**
     * Publishes a new app version: the version check answers with it from now on, and its APK is
     * served at its path.
     */
    public void publishVersion(String versionName, int versionCode, int minVersionCode, String content, String path, byte[] apk) {
        JsonObject version = data.getAsJsonObject("version");
        version.addProperty("versionName", versionName);
        version.addProperty("versionCode", versionCode);
        version.addProperty("minVersionCode", minVersionCode);
        version.addProperty("content", content);
        version.addProperty("path", path);
        files.put(path, apk);
    }

    /** Serves a file at a path below the base URL. */
    public void serveFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** The bodies the app posted to a path, oldest first. */
    public synchronized List<JsonObject> getRequests(String path) {
        List<JsonObject> bodies = new ArrayList<>();
        for (Map.Entry<String, JsonObject> request : requests) {
            if (request.getKey().equals(path)) {
                bodies.add(request.getValue());
            }
        }
        return bodies;
    }

    /**
     * A data file of the stand-in: from the folder the system property dimapp.backendData names,
     * else the one shipped beside this class.
     */
    static JsonObject readData(String name) throws IOException {
        String folder = System.getProperty("dimapp.backendData");
        try (InputStream in = folder != null ? new FileInputStream(new File(folder, name)) : BackendServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/dim-app/".length());
        if (exchange.getRequestMethod().equals("GET")) {
            byte[] file = files.get(path);
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (file == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (range != null && range.startsWith("bytes=")) {
                // A resumed download asks for a part: "bytes=from-to", to inclusive or left open.
                String[] ends = range.substring("bytes=".length()).split("-", -1);
                int from = Integer.parseInt(ends[0]);
                int to = ends[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(ends[1]), file.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                send(exchange, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(file, from, to + 1));
            } else {
                send(exchange, 200, "application/vnd.android.package-archive", file);
            }
            return;
        }
        JsonObject body;
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            try (InputStream in = exchange.getRequestBody()) {
                body = multipart(in.readAllBytes(), contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()));
            }
        } else try (InputStream in = exchange.getRequestBody()) {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        synchronized (this) {
            requests.add(Map.entry(path, body));
        }
        if (path.equals("app/entry/imageCode")) {
            send(exchange, 200, "image/png", captcha());
            return;
        }
        JsonObject user = userOfSession(exchange);
        JsonObject answer;
        switch (path) {
            case "app/version/checkVersion":
                answer = checkVersion(body);
                break;
            case "app/entry/silenceLogin/v2":
                answer = login(exchange, findUser("userCode", str(body, "userCode"), "accessToken", str(body, "accessToken")), "登录已失效，请重新登录");
                break;
            case "app/entry/login":
                answer = accountLogin(exchange, body);
                break;
            case "app/entry/sendSmsCode":
                answer = sendSmsCode(str(body, "mobile"));
                break;
            case "app/entry/mobileLogin":
                answer = mobileLogin(exchange, body);
                break;
            case "app/business/appErrSave":
            case "app/buryingPoint/save":
                answer = ok(null);
                break;
            default:
                answer = null;
                for (Area area : areas) {
                    answer = answer == null ? area.answer(path, body, user) : answer;
                }
                if (answer == null) {
                    answer = error("404", "no such path: " + path);
                }
        }
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A multipart/form-data upload: its text fields become the body's fields, its file parts are
     * listed under "files" as {name, filename, size, data (Base64)} for the area.
     */
    private static JsonObject multipart(byte[] data, String boundary) {
        JsonObject body = new JsonObject();
        JsonArray files = new JsonArray();
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (filename.find()) {
                JsonObject file = new JsonObject();
                file.addProperty("name", name.group(1));
                file.addProperty("filename", filename.group(1));
                file.addProperty("size", content.length());
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
                files.add(file);
            } else {
                body.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        body.add("files", files);
        return body;
    }

    private JsonObject checkVersion(JsonObject body) {
        JsonObject version = data.getAsJsonObject("version");
        int client;
        try {
            client = Integer.parseInt(str(body.getAsJsonObject("global"), "version"));
        } catch (RuntimeException e) {
            return error("PARAM_ERROR", "版本号缺失");
        }
        boolean force = client < version.get("minVersionCode").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("FORCE_UPDATE", force);
        info.addProperty("PROPOSE_UPDATE", !force && client < version.get("versionCode").getAsInt());
        info.add("versionName", version.get("versionName"));
        info.add("content", version.get("content"));
        info.add("path", version.get("path"));
        return ok(info);
    }

    /** Any well-formed mobile gets a code: a mobile that no account has yet is one being bound. */
    private JsonObject sendSmsCode(String mobile) {
        if (!mobile.matches("\\d{11}")) {
            return error("PARAM_ERROR", "手机号格式错误");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private JsonObject mobileLogin(HttpExchange exchange, JsonObject body) {
        String mobile = str(body, "mobile");
        if (imageCode == null || !imageCode.equalsIgnoreCase(str(body, "imageCode"))) {
            return error("IMAGE_CODE_ERROR", "图形验证码错误");
        }
        if (!str(body, "smsCode").equals(smsCodes.get(mobile))) {
            return error("SMS_CODE_ERROR", "短信验证码错误");
        }
        smsCodes.remove(mobile);
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (mobile.equals(str(u.getAsJsonObject(), "loginMobile"))) {
                accounts.add(u.getAsJsonObject());
            }
        }
        if (accounts.size() > 1) {
            JsonArray choices = new JsonArray();
            for (JsonObject account : accounts) {
                JsonObject choice = new JsonObject();
                choice.add("userCode", account.get("userCode"));
                choices.add(choice);
            }
            JsonObject info = new JsonObject();
            info.add("responseObject", choices);
            return ok(info);
        }
        if (accounts.isEmpty()) {
            return error(MOBILE_BIND, "该手机号未绑定账号，请绑定账号");
        }
        return checkedLogin(exchange, accounts.get(0));
    }

    /**
     * Signs in by account and password (MD5). A locked account is refused whatever the password;
     * the fifth wrong password in a row locks the account.
     */
    private JsonObject accountLogin(HttpExchange exchange, JsonObject body) {
        JsonObject user = findUser("userCode", str(body, "userCode"), null, null);
        if (user == null) {
            return error("LOGIN_FAIL", "账号或密码错误");
        }
        if (user.has("locked") && user.get("locked").getAsBoolean()) {
            return error("ERROR_ACCOUNT_LOCKED", "账号已锁定，请修改密码后登录");
        }
        if (!str(user, "password").equals(str(body, "password"))) {
            int failed = user.has("failedLogins") ? user.get("failedLogins").getAsInt() + 1 : 1;
            user.addProperty("failedLogins", failed);
            user.addProperty("locked", failed >= 5);
            return error("LOGIN_FAIL", "账号或密码错误");
        }
        user.remove("failedLogins");
        return checkedLogin(exchange, user);
    }

    /**
     * The checks after the credentials: a locked account, a password the account must change
     * first, an account without a mobile (to be bound before signing in).
     */
    private JsonObject checkedLogin(HttpExchange exchange, JsonObject user) {
        if (user.has("locked") && user.get("locked").getAsBoolean()) {
            return error("ERROR_ACCOUNT_LOCKED", "账号已锁定，请修改密码后登录");
        }
        if (user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean()) {
            return error("ERROR_MODIFY_PASSWORD", "密码已过期，请修改密码后登录");
        }
        if (str(user, "loginMobile").isEmpty()) {
            return error(MOBILE_BIND, "账号未绑定手机号，请绑定手机号");
        }
        return login(exchange, user, "账号或密码错误");
    }

    /** Signs the user in: a new token and session, and the user's info as the app stores it. */
    private JsonObject login(HttpExchange exchange, JsonObject user, String failure) {
        if (user == null) {
            return error("LOGIN_FAIL", failure);
        }
        if (!user.has("accessToken")) {
            user.addProperty("accessToken", UUID.randomUUID().toString());
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, str(user, "userCode"));
        exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/");
        // A second cookie, the node that answered, as the H5 bridge (WebJsInterface.getCookie) expects two.
        exchange.getResponseHeaders().add("Set-Cookie", "SERVERID=" + server.getAddress().getPort() + "; Path=/");

        JsonObject bean = new JsonObject();
        for (String key : new String[]{"userCode", "userName", "loginMobile", "accessToken", "functions", "roleNameList"}) {
            bean.add(key, user.get(key));
        }
        JsonObject info = new JsonObject();
        info.add("user", bean);
        for (String key : new String[]{"dealers", "appSkipConfig", "bannerUrls", "installCarmaraDealers"}) {
            info.add(key, user.get(key));
        }
        return ok(info);
    }

    private JsonObject findUser(String key, String value, String key2, String value2) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (value != null && value.equals(str(user, key)) && (key2 == null || value2 != null && value2.equals(str(user, key2)))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userOfSession(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION) && sessions.containsKey(pair[1])) {
                    return findUser("userCode", sessions.get(pair[1]), null, null);
                }
            }
        }
        return null;
    }

    private byte[] captcha() throws IOException {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        imageCode = code.toString();
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.drawString(imageCode, 30, 25);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static JsonObject ok(JsonElement body) {
        JsonObject answer = error(SUCCESS, "");
        answer.add("responseBody", body);
        return answer;
    }

    static JsonObject timeout() {
        return error("9999", "NO_LOGIN_TIMEOUT");
    }

    static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", code);
        answer.addProperty("errMsg", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on its own: java standin.backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in at " + backend.getBaseUrl());
    }
}
