// Part of the backend stand-in: the video survey server of the video damage assessment module
// (com.lansalix.video, its APIConfig "businessAddress:businessPort/videosurvey"), a separate host
// that can't be had. It answers the module's form POSTs (login with the RSA-encrypted user name
// or the user id a login issued, seat count, case creation, the queue position polled until a
// seat answers, cancelling, brands, group seats, picture upload) with "sts" and the fields the
// module's beans read. Its data is the "survey" part of backend-video.json; VideoArea starts it
// and hands its address to the app.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class VideoSurveyServer {

    public static final String PROJECT = "videosurvey";

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final KeyPair keys;
    private final HttpServer server;
    /** token -> the signed-in module user. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** taskId -> the video case (with "status" waiting/answered/cancelled and "ahead"). */
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private int taskSeq;

    VideoSurveyServer(JsonObject data) throws IOException {
        this.data = data;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/" + PROJECT + "/", this::handle);
        server.start();
    }

    /** "host:port", as the module takes it (requestUrl / videoIp). */
    public String getHostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The public key (Base64 X.509) the module encrypts the user name with. */
    public String getPublicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        server.stop(0);
    }

    /** The video cases created so far (copies). */
    public synchronized List<JsonObject> getTasks() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : tasks.values()) {
            list.add(task.deepCopy());
        }
        return list;
    }

    /** The form fields of the pictures uploaded so far (with "file" the file name, "size" its bytes). */
    public synchronized List<Map<String, String>> getUploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PROJECT.length() + 1);
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("multipart/") ? multipart(raw, type) : form(raw);
        JsonObject answer;
        synchronized (this) {
            if (path.equals("/appUser/login")) {
                answer = login(form);
            } else {
                JsonObject user = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
                answer = user == null ? sts("-1000", "登录已失效") : answer(path, form, user);
            }
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, JsonObject user) {
        switch (path) {
            case "/userList/getSeatCount": {
                JsonObject a = sts("0", null);
                a.addProperty("totalCount", String.valueOf(onlineSeats(form.get("groupId")).size()));
                return a;
            }
            case "/task/createVideoCase":
                return createCase(form, user);
            case "/userList/getQueueIndex":
                return queueIndex(form.get("taskId"));
            case "/task/cancelTask": {
                JsonObject task = tasks.get(form.get("taskId"));
                if (task == null) {
                    return sts("1", "任务不存在");
                }
                task.addProperty("status", "cancelled");
                return sts("0", "已取消");
            }
            case "/brand/brandRange": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("brands")) {
                    if (BackendServer.str(e.getAsJsonObject(), "group").equals(form.get("groupId"))) {
                        list.add(e);
                    }
                }
                JsonObject a = sts("0", null);
                a.add("brandNameList", list);
                return a;
            }
            case "/userList/findGroupSeat": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("seats")) {
                    JsonObject seat = e.getAsJsonObject();
                    if (BackendServer.str(seat, "group").equals(form.get("groupId"))) {
                        JsonObject s = new JsonObject();
                        s.add("userId", seat.get("userId"));
                        s.add("userNickName", seat.get("userNickName"));
                        s.add("isOnline", seat.get("isOnline"));
                        s.addProperty("userIdentity", "seat");
                        list.add(s);
                    }
                }
                JsonObject a = sts("0", null);
                a.add("userList", list);
                return a;
            }
            case "/image/upload":
                if (!form.containsKey("file") || form.getOrDefault("caseNumber", "").isEmpty()) {
                    return sts("1", "缺少图片或案件号");
                }
                uploads.add(form);
                return sts("0", "上传成功");
            default:
                return sts("404", "no such path: " + path);
        }
    }

    private JsonObject login(Map<String, String> form) {
        String name;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            name = new String(cipher.doFinal(Base64.getDecoder().decode(form.getOrDefault("userName", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sts("1", "用户名无法解密");
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (BackendServer.str(u, "userName").equals(name) || BackendServer.str(u, "userId").equals(name)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                JsonObject a = sts("0", null);
                for (String key : new String[]{"userId", "userContact", "userCompany", "group", "groupName", "appId",
                        "pictureDispatchType", "videoDispatchType", "taskeBeyondStatus", "expireDate", "hangupP", "groupExt1"}) {
                    a.add(key, u.get(key));
                }
                a.add("userName", u.get("nickName"));
                a.add("primaryUserName", u.get("userName"));
                a.addProperty("token", token);
                a.add("sonCmpUserList", new JsonArray());
                return a;
            }
        }
        return sts("1", "用户不存在: " + name);
    }

    private JsonObject createCase(Map<String, String> form, JsonObject user) {
        String caseNumber = form.getOrDefault("caseNumber", "");
        String carNumber = form.getOrDefault("carNumber", "");
        if (caseNumber.length() != 22 || carNumber.isEmpty()) {
            return sts("3", "案件号或车牌号不正确");
        }
        for (JsonObject task : tasks.values()) {
            if (caseNumber.equals(BackendServer.str(task, "caseNumber")) && !"cancelled".equals(BackendServer.str(task, "status"))) {
                return sts("3", "该案件已在定损中");
            }
        }
        int ahead = data.get("waitingAhead").getAsInt();
        for (JsonObject task : tasks.values()) {
            if ("waiting".equals(BackendServer.str(task, "status")) && BackendServer.str(task, "groupId").equals(form.get("groupId"))) {
                ahead++;
            }
        }
        JsonObject task = new JsonObject();
        for (Map.Entry<String, String> f : form.entrySet()) {
            task.addProperty(f.getKey(), f.getValue());
        }
        String taskId = "T" + (++taskSeq);
        task.addProperty("taskId", taskId);
        task.addProperty("uid", BackendServer.str(user, "userId"));
        task.addProperty("status", "waiting");
        task.addProperty("ahead", ahead);
        tasks.put(taskId, task);
        JsonObject a = sts("0", null);
        a.addProperty("taskId", taskId);
        a.addProperty("caseNumber", caseNumber);
        a.addProperty("carNumber", carNumber);
        a.addProperty("userDistances", "0");
        a.addProperty("distributeType", "1");
        return a;
    }

    /** Each poll moves the case one place up; at the front, a free online seat of its group answers. */
    private JsonObject queueIndex(String taskId) {
        JsonObject task = tasks.get(taskId);
        if (task == null || "cancelled".equals(BackendServer.str(task, "status"))) {
            return sts("1", "任务已取消");
        }
        int ahead = task.get("ahead").getAsInt();
        if ("waiting".equals(BackendServer.str(task, "status")) && ahead == 0) {
            for (JsonObject seat : onlineSeats(BackendServer.str(task, "groupId"))) {
                if (!busy(BackendServer.str(seat, "userId"))) {
                    task.addProperty("status", "answered");
                    task.add("seatId", seat.get("userId"));
                    task.add("seatName", seat.get("userNickName"));
                    break;
                }
            }
        }
        JsonObject a = sts("0", null);
        a.addProperty("count", String.valueOf(ahead));
        boolean answered = "answered".equals(BackendServer.str(task, "status"));
        a.addProperty("redisTaskStatus", answered ? "2" : "1");
        a.addProperty("seatId", answered ? BackendServer.str(task, "seatId") : "");
        a.addProperty("seatName", answered ? BackendServer.str(task, "seatName") : "");
        if (ahead > 0) {
            task.addProperty("ahead", ahead - 1);
        }
        return a;
    }

    private boolean busy(String seatId) {
        for (JsonObject task : tasks.values()) {
            if ("answered".equals(BackendServer.str(task, "status")) && seatId.equals(BackendServer.str(task, "seatId"))) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> onlineSeats(String group) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("seats")) {
            JsonObject seat = e.getAsJsonObject();
            if (BackendServer.str(seat, "group").equals(group) && "1".equals(BackendServer.str(seat, "isOnline"))) {
                list.add(seat);
            }
        }
        return list;
    }

    private static JsonObject sts(String sts, String msg) {
        JsonObject a = new JsonObject();
        a.addProperty("sts", sts);
        if (msg != null) {
            a.addProperty("msg", msg);
        }
        return a;
    }

    private static Map<String, String> form(byte[] raw) {
        Map<String, String> form = new HashMap<>();
        String text = new String(raw, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The text parts of a multipart form; a file part gives "file" (its name) and "size". */
    private static Map<String, String> multipart(byte[] raw, String type) {
        Map<String, String> form = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (m.group(2) != null) {
                form.put("file", new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                form.put("size", String.valueOf(value.length()));
            } else {
                form.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
