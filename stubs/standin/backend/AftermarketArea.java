// Part of the backend stand-in (see BackendServer): the dealer's aftermarket clues (shop clues),
// maintenance orders, write-off coupons and orders, and settlement-claim (case) tasks with their
// image categories and images, from backend-aftermarket.json.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AftermarketArea implements BackendServer.Area {

    private static final long HOUR = 3600_000L;

    private final JsonObject data;
    /** The dealer each user chose for write-off (app/writeoff/setCurrentDealer). */
    private final Map<String, String> currentDealers = new ConcurrentHashMap<>();
    private final List<JsonObject> settlements = new ArrayList<>();
    private int nextSettlementId = 7001;

    AftermarketArea() {
        try {
            data = BackendServer.readData("backend-aftermarket.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonObject clue : list("clues")) {
            clue.addProperty("entranceTime", now - clue.get("hoursAgo").getAsLong() * HOUR);
        }
    }

    @Override
    public synchronized JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.startsWith("app/shopClue/") && !path.startsWith("app/maintenance/")
                && !path.startsWith("app/writeoff/") && !path.startsWith("app/caseTask/")) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        String dealer = dealerOf(user, body);
        if (dealer == null) {
            return BackendServer.error("1001", "无权访问该经销商");
        }
        switch (path) {
            case "app/shopClue/index":
                return shopClueIndex(dealer, body);
            case "app/shopClue/query":
                return BackendServer.ok(page(clues(dealer, BackendServer.str(body, "queryType"), 0, Long.MAX_VALUE), body));
            case "app/maintenance/queryOrderList": {
                List<JsonObject> orders = ofDealer("maintenanceOrders", dealer);
                orders.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
                return BackendServer.ok(page(orders, body));
            }
            case "app/writeoff/setCurrentDealer":
                currentDealers.put(BackendServer.str(user, "userCode"), dealer);
                return BackendServer.ok(null);
            case "app/writeoff/scanQueryInfo":
                return scanQueryInfo(dealer, body);
            case "app/writeoff/cardIssuing":
                return cardIssuing(body);
            case "app/writeoff/calcIndemnityAmount":
                return calcIndemnityAmount(body);
            case "app/writeoff/submit":
                return submitWriteoff(dealer, body, "PENDING_REVIEW");
            case "app/writeoff/submitTemp":
                return submitWriteoff(dealer, body, "UNSUBMITTED");
            case "app/writeoff/queryOrderList":
                return writeoffOrders(dealer, body);
            case "app/writeoff/queryBillList":
                return BackendServer.ok(page(new ArrayList<>(), body));
            case "app/caseTask/caseTaskIndex":
                return caseTaskIndex(dealer, body);
            case "app/caseTask/query":
                return BackendServer.ok(page(caseTasks(dealer, body), body));
            case "app/caseTask/submit":
                return submitCaseTask(dealer, body);
            case "app/caseTask/queryHanlerTel": {
                JsonObject task = caseTask(dealer, BackendServer.str(body, "businessNo"));
                return task == null ? BackendServer.error("1002", "任务不存在") : BackendServer.ok(task.get("handlerTel"));
            }
            case "app/caseTask/queryImageCategory":
                return imageCategories(dealer, body);
            case "app/caseTask/queryImagesByCategory":
                return imagesByCategory(dealer, body);
            case "app/caseTask/queryAssessmentImgMaxCount":
                return BackendServer.ok(new JsonPrimitive("50"));
            default:
                return null;
        }
    }

    /** The dealer a request is for: the one it names, else the user's chosen one, else the user's first. */
    private String dealerOf(JsonObject user, JsonObject body) {
        List<String> own = new ArrayList<>();
        if (user.has("dealers")) {
            for (JsonElement d : user.getAsJsonArray("dealers")) {
                own.add(BackendServer.str(d.getAsJsonObject(), "dealerCode"));
            }
        }
        String asked = BackendServer.str(body, "dealerCode");
        if (asked.isEmpty()) {
            asked = currentDealers.getOrDefault(BackendServer.str(user, "userCode"), own.isEmpty() ? "" : own.get(0));
        }
        return own.contains(asked) ? asked : null;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    private List<JsonObject> ofDealer(String name, String dealer) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (dealer.equals(BackendServer.str(o, "dealerCode"))) {
                result.add(o);
            }
        }
        return result;
    }

    // ---------------- shop clues ----------------

    /** The dealer's entrances between the times; COUPON ones hold coupons, REPAIR ones came for a repair task. */
    private List<JsonObject> clues(String dealer, String queryType, long from, long to) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject clue : ofDealer("clues", dealer)) {
            long time = clue.get("entranceTime").getAsLong();
            boolean coupon = clue.getAsJsonArray("couponList").size() > 0;
            boolean repair = clue.get("taskId").getAsInt() != 0;
            boolean wanted = queryType.isEmpty() || "COUPON".equals(queryType) && coupon || "REPAIR".equals(queryType) && repair;
            if (wanted && time >= from && time <= to) {
                result.add(clue);
            }
        }
        result.sort((a, b) -> Long.compare(b.get("entranceTime").getAsLong(), a.get("entranceTime").getAsLong()));
        return result;
    }

    private JsonObject shopClueIndex(String dealer, JsonObject body) {
        long from = body.has("startTime") ? body.get("startTime").getAsLong() : 0;
        long to = body.has("endTime") && body.get("endTime").getAsLong() > 0 ? body.get("endTime").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> coupons = clues(dealer, "COUPON", from, to);
        JsonObject home = new JsonObject();
        home.addProperty("holdCouponCount", coupons.size());
        home.addProperty("repairCount", clues(dealer, "REPAIR", from, to).size());
        home.add("entrances", page(coupons, body));
        return BackendServer.ok(home);
    }

    // ---------------- write-off ----------------

    private JsonObject coupon(String code) {
        for (JsonObject c : list("coupons")) {
            if (c.get("code").getAsString().equals(code)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject scanQueryInfo(String dealer, JsonObject body) {
        JsonObject coupon = coupon(BackendServer.str(body, "code"));
        if (coupon == null) {
            return BackendServer.error("2001", "无效的券码");
        }
        if (!dealer.equals(BackendServer.str(coupon, "dealerCode"))) {
            return BackendServer.error("2002", "该券不属于当前经销商");
        }
        if (!"UNUSED".equals(BackendServer.str(coupon, "status"))) {
            return BackendServer.error("2003", "该券已核销");
        }
        JsonObject mo = coupon.getAsJsonObject("writeoffMO").deepCopy();
        mo.addProperty("writeCode", BackendServer.str(coupon, "code"));
        JsonObject result = new JsonObject();
        result.add("templateJson", coupon.get("templateJson"));
        result.add("writeoffMO", mo);
        return BackendServer.ok(result);
    }

    /** An ACTIVITY coupon is issued to a car: a 17-character VIN. */
    private JsonObject cardIssuing(JsonObject body) {
        String vin = BackendServer.str(body, "vin");
        if (vin.length() != 17) {
            return BackendServer.error("2004", "请输入17位车架号");
        }
        for (JsonObject c : list("coupons")) {
            JsonObject mo = c.getAsJsonObject("writeoffMO");
            if ("ACTIVITY".equals(BackendServer.str(mo, "productCategory"))
                    && BackendServer.str(mo, "activityType").equals(BackendServer.str(body, "activityType"))
                    && BackendServer.str(mo, "insurer").equals(BackendServer.str(body, "insurer"))) {
                JsonObject issued = mo.deepCopy();
                issued.addProperty("vin", vin);
                issued.addProperty("writeCode", BackendServer.str(c, "code"));
                JsonObject result = new JsonObject();
                result.add("templateJson", c.get("templateJson"));
                result.add("writeoffMO", issued);
                return BackendServer.ok(result);
            }
        }
        return BackendServer.error("2005", "没有可发放的活动券");
    }

    /** Indemnity: the loss price, at most the coupon's par value. */
    private JsonObject calcIndemnityAmount(JsonObject body) {
        JsonObject coupon = coupon(BackendServer.str(body, "writeCode"));
        String price = BackendServer.str(body, "lossPrice");
        if (price.isEmpty()) {
            return BackendServer.error("2006", "请输入损失金额");
        }
        BigDecimal amount = new BigDecimal(price);
        if (coupon != null) {
            amount = amount.min(new BigDecimal(BackendServer.str(coupon.getAsJsonObject("writeoffMO"), "parValue")));
        }
        return BackendServer.ok(new JsonPrimitive(amount.toPlainString()));
    }

    private JsonObject submitWriteoff(String dealer, JsonObject body, String status) {
        JsonObject coupon = coupon(BackendServer.str(body, "writeCode"));
        if (coupon == null || !dealer.equals(BackendServer.str(coupon, "dealerCode"))) {
            return BackendServer.error("2001", "无效的券码");
        }
        if (!"UNUSED".equals(BackendServer.str(coupon, "status"))) {
            return BackendServer.error("2003", "该券已核销");
        }
        if ("PENDING_REVIEW".equals(status)) {
            coupon.addProperty("status", "USED");
        }
        JsonObject mo = coupon.getAsJsonObject("writeoffMO");
        JsonObject order = new JsonObject();
        order.addProperty("settlementId", nextSettlementId++);
        order.addProperty("dealerCode", dealer);
        order.addProperty("status", status);
        order.add("vouchersName", mo.get("vouchersName"));
        order.add("productCategory", mo.get("productCategory"));
        order.add("insurer", mo.get("insurer"));
        order.addProperty("licenseNo", BackendServer.str(body, "licenseNo"));
        order.addProperty("amount", BackendServer.str(mo, "parValue"));
        order.addProperty("createTime", System.currentTimeMillis());
        settlements.add(order);
        return BackendServer.ok(order.get("settlementId"));
    }

    private JsonObject writeoffOrders(String dealer, JsonObject body) {
        String status = BackendServer.str(body, "status");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject order : settlements) {
            if (dealer.equals(BackendServer.str(order, "dealerCode")) && (status.isEmpty() || status.equals(BackendServer.str(order, "status")))) {
                chosen.add(order);
            }
        }
        return BackendServer.ok(page(chosen, body));
    }

    // ---------------- settlement claims (case tasks) ----------------

    private JsonObject caseTask(String dealer, String businessNo) {
        for (JsonObject task : ofDealer("caseTasks", dealer)) {
            if (BackendServer.str(task, "businessNo").equals(businessNo)) {
                return task;
            }
        }
        return null;
    }

    /** The dealer's tasks of the asked status ("" all) matching the keyword (plate, VIN, report no, owner). */
    private List<JsonObject> caseTasks(String dealer, JsonObject body) {
        String status = BackendServer.str(body, "taskStatus");
        String keyword = BackendServer.str(body, "keyword");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject task : ofDealer("caseTasks", dealer)) {
            boolean statusOk = status.isEmpty() || status.equals(BackendServer.str(task, "taskStatus"));
            boolean keywordOk = keyword.isEmpty();
            for (String key : new String[]{"plateNo", "vin", "reportNo", "carOwnerName"}) {
                keywordOk |= BackendServer.str(task, key).contains(keyword);
            }
            if (statusOk && keywordOk) {
                task.addProperty("taskStatusName", statusName(BackendServer.str(task, "taskStatus")));
                result.add(task);
            }
        }
        result.sort((a, b) -> Long.compare(b.get("scheduleTime").getAsLong(), a.get("scheduleTime").getAsLong()));
        return result;
    }

    private static String statusName(String status) {
        switch (status) {
            case "1":
                return "待处理";
            case "2":
                return "处理中";
            case "4":
                return "已提交";
            default:
                return "";
        }
    }

    private JsonObject caseTaskIndex(String dealer, JsonObject body) {
        int[] counts = new int[5];
        for (JsonObject task : ofDealer("caseTasks", dealer)) {
            int status = Integer.parseInt(BackendServer.str(task, "taskStatus"));
            counts[status]++;
        }
        JsonObject home = new JsonObject();
        home.addProperty("countNewTask", counts[1]);
        home.addProperty("countDoding", counts[2]);
        home.addProperty("countSubmit", counts[4]);
        home.add("caseTaskResult", page(caseTasks(dealer, body), body));
        return BackendServer.ok(home);
    }

    /** A task being handled (status 2) with at least one image is submitted (status 4). */
    private JsonObject submitCaseTask(String dealer, JsonObject body) {
        JsonObject task = caseTask(dealer, BackendServer.str(body, "businessNo"));
        if (task == null) {
            return BackendServer.error("1002", "任务不存在");
        }
        if (!"2".equals(BackendServer.str(task, "taskStatus"))) {
            return BackendServer.error("1003", "当前状态不能提交");
        }
        if (attachments(BackendServer.str(task, "businessNo"), null).isEmpty()) {
            return BackendServer.error("1004", "请至少上传一张影像资料");
        }
        task.addProperty("taskStatus", "4");
        task.addProperty("readOnly", "1");
        task.addProperty("edit", false);
        return BackendServer.ok(null);
    }

    private List<JsonObject> attachments(String businessNo, String subclassName) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject a : list("attachments")) {
            if (BackendServer.str(a, "businessNo").equals(businessNo)
                    && (subclassName == null || subclassName.equals(BackendServer.str(a, "attachmentCategory")))) {
                result.add(a);
            }
        }
        return result;
    }

    /** The categories with the count of the task's images in each, as the envelope's dataList. */
    private JsonObject imageCategories(String dealer, JsonObject body) {
        JsonObject task = caseTask(dealer, BackendServer.str(body, "businessNo"));
        if (task == null) {
            return BackendServer.error("1002", "任务不存在");
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : list("imageCategories")) {
            JsonObject category = c.deepCopy();
            List<JsonObject> images = attachments(BackendServer.str(task, "businessNo"), BackendServer.str(c, "subclassName"));
            JsonArray codes = new JsonArray();
            for (JsonObject image : images) {
                codes.add(image.get("uniqueCode"));
            }
            category.addProperty("attachmentNum", images.size());
            category.add("uniqueCodes", codes);
            categories.add(category);
        }
        JsonObject answer = BackendServer.ok(null);
        answer.add("dataList", categories);
        return answer;
    }

    private JsonObject imagesByCategory(String dealer, JsonObject body) {
        JsonObject task = caseTask(dealer, BackendServer.str(body, "businessNo"));
        if (task == null) {
            return BackendServer.error("1002", "任务不存在");
        }
        String subclass = BackendServer.str(body, "subclassName");
        String orderBy = BackendServer.str(body, "orderByType").isEmpty() ? "uploadTime" : BackendServer.str(body, "orderByType");
        boolean asc = "ASC".equals(BackendServer.str(body, "sortType"));
        List<JsonObject> images = attachments(BackendServer.str(task, "businessNo"), subclass);
        images.sort((a, b) -> (asc ? 1 : -1) * BackendServer.str(a, orderBy).compareTo(BackendServer.str(b, orderBy)));
        JsonArray list = new JsonArray();
        JsonArray codes = new JsonArray();
        for (JsonObject image : images) {
            JsonObject dto = image.deepCopy();
            dto.addProperty("relateNo", BackendServer.str(task, "businessNo"));
            dto.addProperty("relateType", "CASE");
            list.add(dto);
            codes.add(image.get("uniqueCode"));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("subclassName", subclass);
        bean.addProperty("attachmentNum", images.size());
        bean.add("attachmentList", list);
        bean.add("uniqueCodes", codes);
        return BackendServer.ok(bean);
    }

    // ---------------- paging ----------------

    private static JsonObject page(List<JsonObject> all, JsonObject body) {
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            content.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", page);
        result.addProperty("totalPage", (all.size() + size - 1) / size);
        result.add("content", content);
        return result;
    }
}
