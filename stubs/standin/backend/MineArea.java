// Part of the backend stand-in (see BackendServer): the Mine module's paths - push settings, the
// dealer's map warning settings, unbinding the mobile, the insurance college page, its contents
// (PDF files served from a small file server of its own; a video's address is given, not served) and read counts, feedback and the push device of a user - from backend-mine.json and the accounts of backend-data.json; also the sign-in
// paths BackendServer leaves out: binding an account and a mobile, and changing the password.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class MineArea implements BackendServer.Area {

    private static final String[] PUSH_KEYS = {"pushRepairMessage", "pushOvertimeMessage", "pushPolicyMessage",
            "verifyPassMessage", "pickUpCarMessage", "repairSound", "repairSoundStartTime", "repairSoundEndTime"};

    private final BackendServer backend;
    private final JsonObject data;

    private final HttpServer contentFiles;

    MineArea(BackendServer backend) {
        this.backend = backend;
        try {
            data = BackendServer.readData("backend-mine.json");
            contentFiles = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A PDF content is served at /college/<contentId>.pdf, made from the pages of its data.
        contentFiles.createContext("/college/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/college/".length());
            byte[] pdf = null;
            synchronized (data) {
                for (JsonElement c : data.getAsJsonObject("college").getAsJsonArray("contents")) {
                    JsonObject content = c.getAsJsonObject();
                    if (name.equals(BackendServer.str(content, "contentId") + ".pdf") && "PDF".equals(BackendServer.str(content, "contentType"))) {
                        pdf = pdf(content.getAsJsonArray("pages"));
                    }
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(pdf == null ? 404 : 200, pdf == null ? -1 : pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (pdf != null) {
                    out.write(pdf);
                }
            }
        });
        contentFiles.start();
    }

    @Override
    public JsonObject answer(String path, JsonObject body, JsonObject user) {
        // Before sign-in: the account is named in the request, not by a session.
        if (path.equals("app/entry/bindAccount") || path.equals("app/entry/changePassword")) {
            synchronized (data) {
                return path.equals("app/entry/bindAccount") ? bindAccount(body) : changePassword(body);
            }
        }
        switch (path) {
            case "app/pushMessage/queryPushMsgControl":
            case "app/pushMessage/savePushMsgControl":
            case "app/warning/queryWarningSet":
            case "app/warning/saveWarningSet":
            case "app/entry/unbindMobile":
            case "app/insuranceCollege/updateReadCount":
            case "app/insuranceCollege/getSdghUrl":
            case "app/insuranceCollege/contentList":
            case "app/suggestion/save":
            case "app/entry/modifyDevice":
                break;
            default:
                return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        String userCode = BackendServer.str(user, "userCode");
        synchronized (data) {
            switch (path) {
                case "app/pushMessage/queryPushMsgControl":
                    JsonObject controls = data.getAsJsonObject("pushControls");
                    return BackendServer.ok(controls.has(userCode) ? controls.get(userCode) : data.get("defaultPushControl"));
                case "app/pushMessage/savePushMsgControl":
                    return savePushControl(userCode, body);
                case "app/warning/queryWarningSet":
                    return queryWarningSet(user, BackendServer.str(body, "dealerCode"));
                case "app/warning/saveWarningSet":
                    return saveWarningSet(user, body);
                case "app/entry/unbindMobile":
                    return unbindMobile(user, body);
                case "app/insuranceCollege/updateReadCount":
                    return updateReadCount(userCode, body);
                case "app/insuranceCollege/getSdghUrl":
                    JsonObject college = data.getAsJsonObject("college");
                    return BackendServer.ok(new JsonPrimitive(backend.getBaseUrl()
                            + BackendServer.str(college, "page") + "?userCode=" + userCode));
                case "app/insuranceCollege/contentList":
                    return contentList(userCode);
                case "app/entry/modifyDevice":
                    return modifyDevice(user, body);
                default:
                    return saveSuggestion(user, body);
            }
        }
    }

    /**
     * The device a signed-in user's pushes go to: the request names the user and its access token,
     * the device id comes in the request's global params (the Huawei push token on a Huawei phone).
     */
    private JsonObject modifyDevice(JsonObject user, JsonObject body) {
        String userCode = BackendServer.str(user, "userCode");
        if (!userCode.equals(BackendServer.str(body, "userCode"))
                || !BackendServer.str(user, "accessToken").equals(BackendServer.str(body, "accessToken"))) {
            return BackendServer.error("USER_MISMATCH", "用户信息不一致");
        }
        JsonObject global = body.has("global") && body.get("global").isJsonObject() ? body.getAsJsonObject("global") : new JsonObject();
        String deviceId = BackendServer.str(global, "deviceId");
        if (deviceId.isEmpty()) {
            return BackendServer.error("PARAM_ERROR", "设备号为空");
        }
        data.getAsJsonObject("devices").addProperty(userCode, deviceId);
        return BackendServer.ok(null);
    }

    private JsonObject savePushControl(String userCode, JsonObject body) {
        JsonObject control = new JsonObject();
        for (String key : PUSH_KEYS) {
            String value = BackendServer.str(body, key);
            if (!key.startsWith("repairSound") || key.equals("repairSound")) {
                if (!value.equals("Y") && !value.equals("N")) {
                    return BackendServer.error("PARAM_ERROR", "推送开关取值错误：" + key);
                }
            } else if (!value.isEmpty() && !value.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                return BackendServer.error("PARAM_ERROR", "时间格式错误：" + value);
            }
            control.addProperty(key, value);
        }
        if ("Y".equals(BackendServer.str(control, "repairSound"))
                && (BackendServer.str(control, "repairSoundStartTime").isEmpty() || BackendServer.str(control, "repairSoundEndTime").isEmpty())) {
            return BackendServer.error("PARAM_ERROR", "请选择提示音的开始和结束时间");
        }
        data.getAsJsonObject("pushControls").add(userCode, control);
        return BackendServer.ok(null);
    }

    private JsonObject queryWarningSet(JsonObject user, String dealerCode) {
        if (!hasDealer(user, dealerCode)) {
            return BackendServer.error("NO_DEALER", "无该经销商权限");
        }
        JsonObject sets = data.getAsJsonObject("warningSets");
        if (sets.has(dealerCode)) {
            return BackendServer.ok(sets.get(dealerCode));
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("dealerCode", dealerCode);
        empty.addProperty("overtime", 0);
        empty.addProperty("pollingInterval", 0);
        return BackendServer.ok(empty);
    }

    private JsonObject saveWarningSet(JsonObject user, JsonObject body) {
        String dealerCode = BackendServer.str(body, "dealerCode");
        if (!hasDealer(user, dealerCode)) {
            return BackendServer.error("NO_DEALER", "无该经销商权限");
        }
        int overtime;
        int interval;
        try {
            overtime = body.get("overtime").getAsInt();
            interval = body.get("pollingInterval").getAsInt();
        } catch (RuntimeException e) {
            return BackendServer.error("PARAM_ERROR", "预警参数缺失");
        }
        if (overtime <= 0 || interval <= 0) {
            return BackendServer.error("PARAM_ERROR", "预警参数须大于0");
        }
        JsonObject set = new JsonObject();
        set.addProperty("dealerCode", dealerCode);
        set.addProperty("overtime", overtime);
        set.addProperty("pollingInterval", interval);
        data.getAsJsonObject("warningSets").add(dealerCode, set);
        return BackendServer.ok(null);
    }

    /** Unbinding takes the captcha and the SMS code sent to the bound mobile; the account then has none. */
    private JsonObject unbindMobile(JsonObject user, JsonObject body) {
        String mobile = BackendServer.str(body, "mobile");
        if (mobile.isEmpty() || !mobile.equals(BackendServer.str(user, "loginMobile"))) {
            return BackendServer.error("MOBILE_NOT_BOUND", "该手机号未绑定当前账号");
        }
        String imageCode = backend.lastImageCode();
        if (imageCode == null || !imageCode.equalsIgnoreCase(BackendServer.str(body, "imageCode"))) {
            return BackendServer.error("IMAGE_CODE_ERROR", "图形验证码错误");
        }
        if (!BackendServer.str(body, "smsCode").equals(backend.lastSmsCode(mobile))) {
            return BackendServer.error("SMS_CODE_ERROR", "短信验证码错误");
        }
        user.remove("loginMobile");
        return BackendServer.ok(null);
    }

    /**
     * Binds a mobile to an account: the captcha, the SMS code sent to that mobile and the
     * account's password (MD5) must match; the account signs in with that mobile from then on.
     */
    private JsonObject bindAccount(JsonObject body) {
        String mobile = BackendServer.str(body, "mobile");
        String imageCode = backend.lastImageCode();
        if (imageCode == null || !imageCode.equalsIgnoreCase(BackendServer.str(body, "imageCode"))) {
            return BackendServer.error("IMAGE_CODE_ERROR", "图形验证码错误");
        }
        if (!BackendServer.str(body, "smsCode").equals(backend.lastSmsCode(mobile))) {
            return BackendServer.error("SMS_CODE_ERROR", "短信验证码错误");
        }
        JsonObject account = account(BackendServer.str(body, "userCode"));
        if (account == null || !BackendServer.str(account, "password").equals(BackendServer.str(body, "password"))) {
            return BackendServer.error("LOGIN_FAIL", "账号或密码错误");
        }
        if (account.has("locked") && account.get("locked").getAsBoolean()) {
            return BackendServer.error("ERROR_ACCOUNT_LOCKED", "账号已锁定，请修改密码后登录");
        }
        if (account.has("mustChangePassword") && account.get("mustChangePassword").getAsBoolean()) {
            return BackendServer.error("ERROR_MODIFY_PASSWORD", "密码已过期，请修改密码后登录");
        }
        account.addProperty("loginMobile", mobile);
        return BackendServer.ok(null);
    }

    /** The old password (MD5) must be the account's; the new one replaces it for later sign-ins. */
    private JsonObject changePassword(JsonObject body) {
        JsonObject account = account(BackendServer.str(body, "userCode"));
        if (account == null) {
            return BackendServer.error("ACCOUNT_NOT_FOUND", "账号不存在");
        }
        String newPassword = BackendServer.str(body, "newPassword");
        if (!BackendServer.str(account, "password").equals(BackendServer.str(body, "oldPassword"))) {
            return BackendServer.error("PASSWORD_ERROR", "原密码错误");
        }
        if (newPassword.isEmpty() || newPassword.equals(BackendServer.str(body, "oldPassword"))) {
            return BackendServer.error("PARAM_ERROR", "新旧密码不能相同");
        }
        account.addProperty("password", newPassword);
        // A new password lifts the lock and the demand to change it.
        account.remove("locked");
        account.remove("failedLogins");
        account.remove("mustChangePassword");
        return BackendServer.ok(null);
    }

    /** The account of backend-data.json that BackendServer signs in, so that its login sees a binding or a new password. */
    private JsonObject account(String userCode) {
        for (JsonElement u : backend.users()) {
            if (userCode.equals(BackendServer.str(u.getAsJsonObject(), "userCode"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The college's contents as its knowledge-base page lists them: title, type, the address of
     * the file, the read count and whether this user has read it.
     */
    private JsonObject contentList(String userCode) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonObject("college").getAsJsonArray("contents")) {
            JsonObject content = c.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", content.get("contentId"));
            item.add("title", content.get("title"));
            item.add("contentType", content.get("contentType"));
            item.addProperty("contentUrl", "http://127.0.0.1:" + contentFiles.getAddress().getPort()
                    + "/college/" + BackendServer.str(content, "contentId") + ("VIDEO".equals(BackendServer.str(content, "contentType")) ? ".mp4" : ".pdf"));
            item.add("readCount", content.get("readCount"));
            item.addProperty("read", content.getAsJsonArray("readers").contains(new JsonPrimitive(userCode)));
            list.add(item);
        }
        return BackendServer.ok(list);
    }

    /** A PDF of one A4 page a text line (Latin-1 text in Helvetica). */
    private static byte[] pdf(JsonArray pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (JsonElement page : pages) {
            String text = "BT /F1 24 Tf 72 760 Td (" + page.getAsString().replaceAll("[()\\\\]", "") + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objects.size() + 2) + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(out, table + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    /** A content is counted once per reader. */
    private JsonObject updateReadCount(String userCode, JsonObject body) {
        String contentId = BackendServer.str(body, "contentId");
        for (JsonElement c : data.getAsJsonObject("college").getAsJsonArray("contents")) {
            JsonObject content = c.getAsJsonObject();
            if (BackendServer.str(content, "contentId").equals(contentId)) {
                JsonArray readers = content.getAsJsonArray("readers");
                if (!readers.contains(new JsonPrimitive(userCode))) {
                    readers.add(userCode);
                    content.addProperty("readCount", content.get("readCount").getAsInt() + 1);
                }
                return BackendServer.ok(content.get("readCount"));
            }
        }
        return BackendServer.error("CONTENT_NOT_FOUND", "学习资料不存在");
    }

    private JsonObject saveSuggestion(JsonObject user, JsonObject body) {
        String content = BackendServer.str(body, "content");
        if (content.length() < 15) {
            return BackendServer.error("PARAM_ERROR", "反馈内容不少于15字");
        }
        JsonObject suggestion = new JsonObject();
        suggestion.add("userCode", user.get("userCode"));
        for (String key : new String[]{"description", "content", "funcName", "telephoneNo"}) {
            suggestion.addProperty(key, BackendServer.str(body, key));
        }
        data.getAsJsonArray("suggestions").add(suggestion);
        return BackendServer.ok(null);
    }

    private static boolean hasDealer(JsonObject user, String dealerCode) {
        JsonArray dealers = user.getAsJsonArray("dealers");
        for (int i = 0; dealers != null && i < dealers.size(); i++) {
            if (dealerCode.equals(BackendServer.str(dealers.get(i).getAsJsonObject(), "dealerCode"))) {
                return true;
            }
        }
        return false;
    }
}
