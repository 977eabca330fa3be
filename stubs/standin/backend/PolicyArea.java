// Part of the backend stand-in (see BackendServer): the policy area's orders (query with filters and
// paging, detail, cancel, status refresh), their payment (pay ways, certificate check, pay request),
// the dealers' vehicles of the day, renewal operators and call records, from backend-policy.json;
// the orders' two certificates (upload, save, query), the orders that insured quotes become and
// those of quotes calculated (status CALC), the calls placed for tasks;
// the insurers each of a dealer's users is assigned (app/pushRepair/queryUserInsurer, modifyUserInsurer).
// The call recordings themselves are served by a small loopback file server of this area (the
// recording store is a host of its own): each connected call's callUrl is a short generated WAV.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Every answer reads and changes the JsonObject loaded from backend-policy.json in place, so
 * cancels, payments, uploads and placed calls last only while the process runs. answer() is
 * synchronized, as are addOrder, addCallRecord and operatorName, which QuoteArea calls, so all of
 * them share one lock over that data. Each order path goes through withOrder, which finds an order
 * only among the dealers of the signed-in user. List paths page with page and size, and size
 * defaults to 20.
 */
class PolicyArea implements BackendServer.Area {

    /** Fields of an order that the order list shows (OrderListBean.ResultBean.PolicyBean). */
    private static final String[] LIST_FIELDS = {"orderNo", "dealerCode", "dealerName", "orderStatus", "name", "mobile",
            "licenseNo", "vin", "engineNo", "insurer", "insurerName", "businessType", "policyType", "amount",
            "marketingMode", "givingPremium", "actualPayPremium", "imgUploadFlag", "payNo", "issueTime", "inputMode", "agreement"};

    private final JsonObject data;
    private final HttpServer recordings;

    PolicyArea() {
        try {
            data = BackendServer.readData("backend-policy.json");
            recordings = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        recordings.createContext("/recordings/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] wav = null;
            for (JsonElement r : data.getAsJsonArray("callRecords")) {
                if (name.equals(BackendServer.str(r.getAsJsonObject(), "callUrl"))) {
                    wav = wav(r.getAsJsonObject().get("seconds").getAsDouble());
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(wav == null ? 404 : 200, wav == null ? -1 : wav.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (wav != null) {
                    out.write(wav);
                }
            }
        });
        recordings.start();
        // Demo dates are kept as days before today, so "today's" orders and vehicles stay today's.
        for (JsonElement o : data.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            order.addProperty("issueTime", LocalDate.now().minusDays(order.get("issueDaysAgo").getAsInt()) + " " + BackendServer.str(order, "issueClock"));
        }
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = v.getAsJsonObject();
            vehicle.addProperty("enterDate", LocalDate.now().minusDays(vehicle.get("enterDaysAgo").getAsInt()) + " " + BackendServer.str(vehicle, "enterClock"));
        }
    }

    /** The orders of quotes calculated and not insured yet (status CALC) a user may see, from QuoteArea. */
    private java.util.function.Function<JsonObject, List<JsonObject>> calculated = user -> new ArrayList<>();

    void calculated(java.util.function.Function<JsonObject, List<JsonObject>> orders) {
        calculated = orders;
    }

    /** The name of a renewal operator of the dealer, or null when the user is none of its operators. */
    synchronized String operatorName(String dealerCode, String userCode) {
        for (JsonElement o : data.getAsJsonArray("operators")) {
            if (dealerCode.equals(BackendServer.str(o.getAsJsonObject(), "dealerCode")) && userCode.equals(BackendServer.str(o.getAsJsonObject(), "key"))) {
                return BackendServer.str(o.getAsJsonObject(), "value");
            }
        }
        return null;
    }

    /** A call placed now (QuoteArea's app/call/callOut) for a task of the dealer, not connected yet. */
    synchronized void addCallRecord(String dealerCode, String taskId, String userCode, String mobile) {
        int id = 0;
        for (JsonElement r : data.getAsJsonArray("callRecords")) {
            id = Math.max(id, Integer.parseInt(BackendServer.str(r.getAsJsonObject(), "id").substring(1)));
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", "C" + (id + 1));
        record.addProperty("dealerCode", dealerCode);
        record.addProperty("businessNo", taskId);
        record.addProperty("userCode", userCode);
        record.addProperty("mobile", mobile);
        record.addProperty("createTime", System.currentTimeMillis());
        record.addProperty("connectFlag", "N");
        record.addProperty("callUrl", "");
        data.getAsJsonArray("callRecords").add(record);
    }

    /**
     * An insured quote (QuoteArea's app/calc/submit) becomes an order of this area, issued now; a
     * quote insured again replaces its order.
     */
    synchronized void addOrder(JsonObject order) {
        order.addProperty("issueTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonArray orders = data.getAsJsonArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            if (BackendServer.str(orders.get(i).getAsJsonObject(), "orderNo").equals(BackendServer.str(order, "orderNo"))) {
                orders.remove(i);
                break;
            }
        }
        orders.add(order);
    }

    @Override
    public synchronized JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.startsWith("app/order/") && !path.equals("app/call/query") && !path.equals("app/call/queryCallRecording") && !path.startsWith("app/orderImg/")
                && !path.equals("app/supportWorksheet/uploadCards") && !path.equals("app/pushRepair/queryUserInsurer")
                && !path.equals("app/pushRepair/modifyUserInsurer")
                && !path.equals("app/renew/queryAllVehicleForToday") && !path.equals("app/renew/listRenewOperators")) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        List<String> dealers = dealersOf(user);
        switch (path) {
            case "app/order/query":
                return queryOrders(body, dealers, user);
            case "app/order/detail":
                return withOrder(body, dealers, order -> BackendServer.ok(detail(order)));
            case "app/order/refreshStatus":
                return withOrder(body, dealers, order -> BackendServer.ok(orderResult(order)));
            case "app/order/policyDel":
                return withOrder(body, dealers, order -> {
                    if (!"TOBEPAID".equals(BackendServer.str(order, "orderStatus"))) {
                        return BackendServer.error("ORDER_STATUS_ERROR", "只有待支付的订单可以撤单");
                    }
                    order.addProperty("orderStatus", "DELETE");
                    return BackendServer.ok(orderResult(order));
                });
            case "app/order/getPayway":
                return withOrder(body, dealers, this::payWays);
            case "app/order/needCertificate":
                return withOrder(body, dealers, order -> BackendServer.ok(new JsonPrimitive(
                        "CREDIT_CARD".equals(BackendServer.str(body, "payWay")) && pay(order).has("needCertificate")
                                && pay(order).get("needCertificate").getAsBoolean() ? "Y" : "N")));
            case "app/order/payOrder":
                return withOrder(body, dealers, order -> payOrder(order, body));
            case "app/supportWorksheet/uploadCards":
                return uploadCards(body);
            case "app/orderImg/orderImgSave":
                return withOrder(body, dealers, order -> {
                    for (String key : new String[]{"idcardImgPath", "licenseImgPath"}) {
                        if (!uploads.containsKey(BackendServer.str(body, key))) {
                            return BackendServer.error("IMG_NOT_FOUND", "证件照片未上传");
                        }
                    }
                    order.addProperty("idcardImgPath", BackendServer.str(body, "idcardImgPath"));
                    order.addProperty("licenseImgPath", BackendServer.str(body, "licenseImgPath"));
                    return BackendServer.ok(null);
                });
            case "app/orderImg/queryImgByOrderNo":
                return withOrder(body, dealers, order -> BackendServer.ok(order.has("idcardImgPath")
                        ? copy(order, "idcardImgPath", "licenseImgPath") : null));
            case "app/renew/queryAllVehicleForToday":
                return allVehicles(body, dealers);
            case "app/renew/listRenewOperators":
                JsonArray operators = new JsonArray();
                for (JsonElement o : data.getAsJsonArray("operators")) {
                    if (dealers.contains(BackendServer.str(o.getAsJsonObject(), "dealerCode"))) {
                        JsonObject operator = new JsonObject();
                        operator.add("key", o.getAsJsonObject().get("key"));
                        operator.add("value", o.getAsJsonObject().get("value"));
                        operators.add(operator);
                    }
                }
                JsonObject answer = BackendServer.ok(null);
                answer.add("dataList", operators);
                return answer;
            case "app/pushRepair/queryUserInsurer": {
                List<String> asked = list(BackendServer.str(body, "dealerCode"));
                JsonArray users = new JsonArray();
                for (JsonElement o : data.getAsJsonArray("operators")) {
                    String dealer = BackendServer.str(o.getAsJsonObject(), "dealerCode");
                    if (dealers.contains(dealer) && (asked.isEmpty() || asked.contains(dealer))) {
                        JsonObject assigned = new JsonObject();
                        assigned.add("userCode", o.getAsJsonObject().get("key"));
                        assigned.add("userName", o.getAsJsonObject().get("value"));
                        assigned.add("insures", o.getAsJsonObject().get("insures").deepCopy());
                        users.add(assigned);
                    }
                }
                JsonObject found = BackendServer.ok(null);
                found.add("dataList", users);
                return found;
            }
            case "app/pushRepair/modifyUserInsurer": {
                JsonArray changes = body.has("userList") ? body.getAsJsonArray("userList") : new JsonArray();
                List<JsonObject> targets = new ArrayList<>();
                for (JsonElement c : changes) {
                    JsonObject target = null;
                    for (JsonElement o : data.getAsJsonArray("operators")) {
                        if (BackendServer.str(o.getAsJsonObject(), "key").equals(BackendServer.str(c.getAsJsonObject(), "userCode"))
                                && dealers.contains(BackendServer.str(o.getAsJsonObject(), "dealerCode"))) {
                            target = o.getAsJsonObject();
                        }
                    }
                    if (target == null) {
                        return BackendServer.error("USER_NOT_FOUND", "用户不存在：" + BackendServer.str(c.getAsJsonObject(), "userCode"));
                    }
                    targets.add(target);
                }
                for (int i = 0; i < targets.size(); i++) {
                    JsonElement insures = changes.get(i).getAsJsonObject().get("insures");
                    targets.get(i).add("insures", insures == null || insures.isJsonNull() ? new JsonArray() : insures.deepCopy());
                }
                return BackendServer.ok(null);
            }
            case "app/call/query":
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement r : data.getAsJsonArray("callRecords")) {
                    if (dealers.contains(BackendServer.str(r.getAsJsonObject(), "dealerCode"))) {
                        records.add(r.getAsJsonObject());
                    }
                }
                records.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
                return BackendServer.ok(page(records, body, "id", "businessNo", "userCode", "mobile", "createTime", "connectFlag"));
            case "app/call/queryCallRecording":
                for (JsonElement r : data.getAsJsonArray("callRecords")) {
                    JsonObject record = r.getAsJsonObject();
                    if (BackendServer.str(record, "id").equals(BackendServer.str(body, "id")) && dealers.contains(BackendServer.str(record, "dealerCode"))) {
                        JsonObject recording = copy(record, "id", "businessNo", "userCode", "mobile", "createTime", "connectFlag");
                        String file = BackendServer.str(record, "callUrl");
                        recording.addProperty("callUrl", file.isEmpty() ? "" : "http://127.0.0.1:" + recordings.getAddress().getPort() + "/" + file);
                        return BackendServer.ok(recording);
                    }
                }
                return BackendServer.ok(null);
            default:
                return BackendServer.error("404", "no such path: " + path);
        }
    }

    /** Uploaded certificate pictures: the path each was stored under, and its size. */
    private final java.util.Map<String, Integer> uploads = new java.util.HashMap<>();

    /**
     * app/supportWorksheet/uploadCards: pictures (multipart "files") stored under the paths of
     * "imgPaths" ("a,b," in the files' order); answers the stored paths.
     */
    private JsonObject uploadCards(JsonObject body) {
        List<String> paths = list(BackendServer.str(body, "imgPaths"));
        JsonArray files = body.has("files") ? body.getAsJsonArray("files") : new JsonArray();
        if (files.size() == 0 || files.size() != paths.size()) {
            return BackendServer.error("UPLOAD_ERROR", "上传的图片与路径不符");
        }
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getAsJsonObject().get("size").getAsInt() == 0) {
                return BackendServer.error("UPLOAD_ERROR", "图片为空：" + BackendServer.str(files.get(i).getAsJsonObject(), "filename"));
            }
        }
        for (int i = 0; i < files.size(); i++) {
            uploads.put(paths.get(i), files.get(i).getAsJsonObject().get("size").getAsInt());
        }
        return BackendServer.ok(new JsonPrimitive(String.join(",", paths)));
    }

    private interface OrderAction {
        JsonObject on(JsonObject order);
    }

    private JsonObject withOrder(JsonObject body, List<String> dealers, OrderAction action) {
        String orderNo = BackendServer.str(body, "orderNo");
        for (JsonElement o : data.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (orderNo.equals(BackendServer.str(order, "orderNo")) && dealers.contains(BackendServer.str(order, "dealerCode"))) {
                return action.on(order);
            }
        }
        return BackendServer.error("ORDER_NOT_FOUND", "订单不存在");
    }

    /**
     * app/order/query: status list, dealer, insurer, business type, texts and issue date range;
     * newest first. The calculated quotes are orders in status CALC.
     */
    private JsonObject queryOrders(JsonObject body, List<String> dealers, JsonObject user) {
        List<String> statuses = list(BackendServer.str(body, "orderStatus"));
        List<String> wanted = list(BackendServer.str(body, "dealerCode"));
        String start = BackendServer.str(body, "issueStartTime");
        String end = BackendServer.str(body, "issueEndTime");
        List<JsonObject> chosen = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("orders").forEach(o -> all.add(o.getAsJsonObject()));
        all.addAll(calculated.apply(user));
        for (JsonObject order : all) {
            String day = BackendServer.str(order, "issueTime").substring(0, 10);
            if (dealers.contains(BackendServer.str(order, "dealerCode"))
                    && (wanted.isEmpty() || wanted.contains(BackendServer.str(order, "dealerCode")))
                    && (statuses.isEmpty() || statuses.contains(BackendServer.str(order, "orderStatus")))
                    && matches(body, "insurerCode", order, "insurer") && matches(body, "businessType", order, "businessType")
                    && matches(body, "mobile", order, "mobile") && matches(body, "licenseNo", order, "licenseNo")
                    && matches(body, "vin", order, "vin") && matches(body, "assuredName", order, "name")
                    && (start.isEmpty() || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                    && (end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                chosen.add(order);
            }
        }
        chosen.sort(Comparator.comparing((JsonObject o) -> BackendServer.str(o, "issueTime")).reversed());
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        JsonArray policy = new JsonArray();
        int biz = 0;
        int ctp = 0;
        for (int i = 0; i < chosen.size(); i++) {
            String type = BackendServer.str(chosen.get(i), "policyType");
            biz += type.contains("BIZ") ? 1 : 0;
            ctp += type.contains("CTP") ? 1 : 0;
            if (i >= page * size && i < (page + 1) * size) {
                policy.add(copy(chosen.get(i), LIST_FIELDS));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("pageSize", String.valueOf(size));
        result.addProperty("totalSize", String.valueOf(chosen.size()));
        result.addProperty("totalPage", (chosen.size() + size - 1) / size);
        result.addProperty("bizPolicyCount", biz);
        result.addProperty("ctpPolicyCount", ctp);
        result.addProperty("orderCount", chosen.size());
        result.addProperty("orderStatus", BackendServer.str(body, "orderStatus"));
        result.add("policy", policy);
        JsonObject bean = new JsonObject();
        bean.add("result", result);
        bean.addProperty("status", "SUCCESS");
        return BackendServer.ok(bean);
    }

    /** OrderListBean of one order (cancel, status refresh). */
    private static JsonObject orderResult(JsonObject order) {
        JsonObject result = new JsonObject();
        result.add("orderStatus", order.get("orderStatus"));
        JsonArray policy = new JsonArray();
        policy.add(copy(order, LIST_FIELDS));
        result.add("policy", policy);
        JsonObject bean = new JsonObject();
        bean.add("orderStatus", order.get("orderStatus"));
        bean.add("result", result);
        bean.addProperty("status", "SUCCESS");
        return bean;
    }

    /** OrderDetailBean: the order's vehicle, insured, BIZ/CTP policies and coverages. */
    private static JsonObject detail(JsonObject order) {
        JsonObject result = copy(order, "orderNo", "orderStatus", "imgUploadFlag", "dealerCode", "marketingMode", "givingPremium", "actualPayPremium");
        result.addProperty("issueTime", millis(BackendServer.str(order, "issueTime")));
        result.add("totalPremium", order.get("amount"));
        JsonObject vehicle = copy(order, "licenseNo", "vin");
        vehicle.addProperty("usage", "PERSON");
        vehicle.addProperty("chgOwnerFlag", "N");
        result.add("insuredVehicle", vehicle);
        JsonObject party = new JsonObject();
        party.add("insured", copy(order, "name", "mobile"));
        result.add("party", party);
        long start = millis(LocalDate.now().plusDays(1) + " 00:00:00");
        long end = millis(LocalDate.now().plusYears(1) + " 00:00:00");
        String policyStatus = BackendServer.str(order, "orderStatus");
        if (order.has("bizPremium")) {
            JsonObject biz = new JsonObject();
            biz.add("insurer", order.get("insurer"));
            biz.addProperty("policyNo", BackendServer.str(order, "bizPolicyNo"));
            biz.addProperty("policyStatus", policyStatus);
            biz.addProperty("startDate", start);
            biz.addProperty("endDate", end);
            biz.add("actualPremium", order.get("bizPremium"));
            biz.addProperty("uwReason", BackendServer.str(order, "bizUwReason"));
            result.add("bizAutoPolicy", biz);
        }
        if (order.has("ctpPremium")) {
            JsonObject ctp = new JsonObject();
            ctp.add("insurer", order.get("insurer"));
            ctp.addProperty("policyNo", BackendServer.str(order, "ctpPolicyNo"));
            ctp.addProperty("policyStatus", policyStatus);
            ctp.addProperty("startDate", start);
            ctp.addProperty("endDate", end);
            ctp.add("actualPremium", order.get("ctpPremium"));
            ctp.add("tax", order.get("tax"));
            ctp.addProperty("uwReason", BackendServer.str(order, "ctpUwReason"));
            result.add("ctpAutoPolicy", ctp);
        }
        result.add("coverage", order.get("coverage"));
        JsonObject bean = new JsonObject();
        bean.add("result", result);
        return bean;
    }

    private static JsonObject pay(JsonObject order) {
        return order.getAsJsonObject("pay");
    }

    /** app/order/getPayway: the order's pay ways (code/name) in dataList, for an order waiting for payment. */
    private JsonObject payWays(JsonObject order) {
        if (!"TOBEPAID".equals(BackendServer.str(order, "orderStatus"))) {
            return BackendServer.error("ORDER_STATUS_ERROR", "订单当前状态不可支付");
        }
        JsonArray ways = new JsonArray();
        for (JsonElement code : pay(order).getAsJsonArray("payWays")) {
            JsonObject way = new JsonObject();
            way.add("code", code);
            way.addProperty("name", BackendServer.str(data.getAsJsonObject("payWayNames"), code.getAsString()));
            ways.add(way);
        }
        JsonObject answer = BackendServer.ok(null);
        answer.add("dataList", ways);
        return answer;
    }

    /** app/order/payOrder: checks state, pay way, check code and amount, then gives a pay number and link. */
    private static JsonObject payOrder(JsonObject order, JsonObject body) {
        String payWay = BackendServer.str(body, "payWay");
        if (!"TOBEPAID".equals(BackendServer.str(order, "orderStatus"))) {
            return BackendServer.error("ORDER_STATUS_ERROR", "订单当前状态不可支付");
        }
        if (!pay(order).getAsJsonArray("payWays").contains(new JsonPrimitive(payWay))) {
            return BackendServer.error("PAY_WAY_ERROR", "不支持的支付方式");
        }
        if ("CREDIT_CARD".equals(payWay) && pay(order).has("needCertificate") && pay(order).get("needCertificate").getAsBoolean()
                && BackendServer.str(body, "checkCode").isEmpty()) {
            return BackendServer.error("CHECK_CODE_ERROR", "请输入验证码");
        }
        String due = "PREMIUM_DEDUCTED".equals(BackendServer.str(order, "marketingMode"))
                ? BackendServer.str(order, "actualPayPremium") : BackendServer.str(order, "amount");
        try {
            if (Math.abs(Double.parseDouble(BackendServer.str(body, "payAmount")) - Double.parseDouble(due)) > 0.005) {
                return BackendServer.error("PAY_AMOUNT_ERROR", "支付金额与订单金额不符");
            }
        } catch (NumberFormatException e) {
            return BackendServer.error("PAY_AMOUNT_ERROR", "支付金额与订单金额不符");
        }
        if (pay(order).has("failMessage")) {
            return BackendServer.error("PAY_FAIL", BackendServer.str(pay(order), "failMessage"));
        }
        String payNo = "PAY" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        order.addProperty("payNo", payNo);
        JsonObject answer = new JsonObject();
        answer.addProperty("payNo", payNo);
        answer.addProperty("codeUrl", "weixin://wxpay/bizpayurl?pr=" + payNo);
        return BackendServer.ok(answer);
    }

    /** app/renew/queryAllVehicleForToday: the asked dealers' vehicles that entered today, newest first. */
    private JsonObject allVehicles(JsonObject body, List<String> dealers) {
        List<String> wanted = list(BackendServer.str(body, "dealerCode"));
        String today = LocalDate.now().toString();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = v.getAsJsonObject();
            String dealer = BackendServer.str(vehicle, "dealerCode");
            if (dealers.contains(dealer) && (wanted.isEmpty() || wanted.contains(dealer))
                    && BackendServer.str(vehicle, "enterDate").startsWith(today)) {
                chosen.add(vehicle);
            }
        }
        chosen.sort(Comparator.comparing((JsonObject v) -> BackendServer.str(v, "enterDate")).reversed());
        return BackendServer.ok(page(chosen, body, "taskId", "vin", "plateNo", "enterDate", "vehicleAlias", "carYear", "enterType", "coupon"));
    }

    private static JsonObject page(List<JsonObject> chosen, JsonObject body, String... fields) {
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(chosen.size(), (page + 1) * size); i++) {
            content.add(copy(chosen.get(i), fields));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", page);
        result.addProperty("totalPage", (chosen.size() + size - 1) / size);
        result.add("content", content);
        return result;
    }

    private static boolean matches(JsonObject body, String key, JsonObject order, String field) {
        String wanted = BackendServer.str(body, key);
        return wanted.isEmpty() || BackendServer.str(order, field).equals(wanted);
    }

    private static List<String> dealersOf(JsonObject user) {
        List<String> dealers = new ArrayList<>();
        if (user.has("dealers")) {
            for (JsonElement d : user.getAsJsonArray("dealers")) {
                dealers.add(BackendServer.str(d.getAsJsonObject(), "dealerCode"));
            }
        }
        return dealers;
    }

    /** A comma-joined list ("A,B," as the app sends dealer codes) as its non-empty items. */
    private static List<String> list(String joined) {
        List<String> items = new ArrayList<>();
        for (String item : Arrays.asList(joined.split(","))) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field).deepCopy());
            }
        }
        return to;
    }

    /** A recording of the given length: 8 kHz 16-bit mono PCM in a WAV file, a 440 Hz tone. */
    private static byte[] wav(double seconds) {
        int samples = (int) (8000 * seconds);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return wav.array();
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
