// Part of the backend stand-in (see BackendServer): the dealer's aftermarket clues (shop clues),
// maintenance orders, write-off coupons and orders, and settlement-claim (case) tasks with their
// image categories and images, write-off bills, from backend-aftermarket.json; it hands out the
// upload credentials of OssServer (the picture store) and binds what reached it.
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

public class AftermarketArea implements BackendServer.Area {

    private static final long HOUR = 3600_000L;

    /** The last one made (a backend has one), for a look at what was recorded. */
    private static volatile AftermarketArea latest;

    private final JsonObject data;
    /** The dealer each user chose for write-off (app/writeoff/setCurrentDealer). */
    private final Map<String, String> currentDealers = new ConcurrentHashMap<>();
    private final List<JsonObject> settlements = new ArrayList<>();
    private int nextSettlementId = 7001;
    private final List<JsonObject> bills = new ArrayList<>();
    private int nextBillId = 801;
    /** The write-off pictures each dealer uploaded (their paths). */
    private final List<String> writeoffImages = new ArrayList<>();
    /** mobile -> the last bill confirmation code sent to it. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private int nextAttachmentId = 9101;
    private OssServer oss;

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
        for (JsonObject order : list("writeoffOrders")) {
            order.addProperty("createTime", now - order.get("hoursAgo").getAsLong() * HOUR);
            order.addProperty("writeOffTime", TIME.format(new java.util.Date(order.get("createTime").getAsLong())));
            settlements.add(order);
            nextSettlementId = Math.max(nextSettlementId, order.get("settlementId").getAsInt() + 1);
        }
        for (JsonObject report : list("reports")) {
            report.addProperty("lossTime", now - report.get("hoursAgo").getAsLong() * HOUR);
            report.addProperty("pushTime", now - report.get("hoursAgo").getAsLong() * HOUR + HOUR);
        }
        for (JsonObject bill : list("bills")) {
            bills.add(bill);
            nextBillId = Math.max(nextBillId, bill.get("monthlyBillId").getAsInt() + 1);
        }
        latest = this;
    }

    private static final java.text.SimpleDateFormat TIME = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static AftermarketArea latest() {
        return latest;
    }

    /** The picture store (started on first use). */
    public synchronized OssServer oss() {
        if (oss == null) {
            try {
                oss = new OssServer(BackendServer.str(data, "ossBucket"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return oss;
    }

    /** The bill confirmation code last sent to a mobile, as the user would read it on the phone. */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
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
                return billList(dealer, body);
            case "app/writeoff/getOssFilePath":
                return BackendServer.ok(oss().issue("writeoff/" + dealer + "/"));
            case "app/writeoff/uploadAndVerification":
                return uploadWriteoffImage(dealer, body);
            case "app/writeoff/querySettlementDetail":
                return settlementDetail(dealer, body);
            case "app/writeoff/queryReturnReason":
                return returnReason(dealer, body);
            case "app/writeoff/querySettlementList":
                return BackendServer.ok(page(billable(dealer), body));
            case "app/writeoff/generateBill":
                return generateBill(dealer, body);
            case "app/writeoff/applyBill":
                return applyBill(dealer);
            case "app/writeoff/sendSmsCode": {
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(BackendServer.str(user, "loginMobile"), code);
                return BackendServer.ok(null);
            }
            case "app/writeoff/confirmBill":
                return confirmBill(dealer, body, user);
            case "app/caseTask/getOssFilePath": {
                JsonObject task = caseTask(dealer, BackendServer.str(body, "businessNo"));
                if (task != null) {
                    return BackendServer.ok(oss().issue("claim/" + BackendServer.str(task, "businessNo")));
                }
                // A task being applied for has no number yet: its report's folder.
                JsonObject report = report(dealer, BackendServer.str(body, "reportNo"));
                return report == null ? BackendServer.error("1002", "任务不存在")
                        : BackendServer.ok(oss().issue(applyFolder(report)));
            }
            case "app/caseTask/queryReportNoByPlateNoOrVin":
                return findReport(dealer, body);
            case "app/caseTask/queryApplyInsurers": {
                JsonObject answer = BackendServer.ok(null);
                answer.add("dataList", data.get("applyInsurers"));
                return answer;
            }
            case "app/caseTask/findAttachmentByInsurer": {
                JsonObject answer = BackendServer.ok(null);
                answer.add("dataList", insurerCategories(BackendServer.str(body, "insurer")));
                return answer;
            }
            case "app/caseTask/commitApply":
                return commitApply(dealer, body);
            case "app/caseTask/deleteFile":
                return deleteImages(dealer, ids(body, "attachmentId"));
            case "app/caseTask/deleteFiles":
                return deleteImages(dealer, ids(body, "attachmentIds"));
            case "app/caseTask/moveFiles":
                return moveImages(dealer, body);
            case "app/caseTask/imageRotation":
                return rotateImage(dealer, body);
            case "app/caseTask/uploadMisDoc":
                return bindImages(dealer, body);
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
                return BackendServer.ok(new JsonPrimitive(BackendServer.str(data, "assessmentImgMaxCount")));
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
    List<JsonObject> clues(String dealer, String queryType, long from, long to) {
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

    /**
     * Submits (PENDING_REVIEW, the coupon is used) or saves as a draft (UNSUBMITTED) the write-off
     * of a coupon; a later call for the same coupon updates its draft. The pictures must be ones
     * the dealer uploaded, and a submit needs as many as the coupon requires.
     */
    private JsonObject submitWriteoff(String dealer, JsonObject body, String status) {
        JsonObject coupon = coupon(BackendServer.str(body, "writeCode"));
        if (coupon == null || !dealer.equals(BackendServer.str(coupon, "dealerCode"))) {
            return BackendServer.error("2001", "无效的券码");
        }
        if (!"UNUSED".equals(BackendServer.str(coupon, "status"))) {
            return BackendServer.error("2003", "该券已核销");
        }
        JsonObject mo = coupon.getAsJsonObject("writeoffMO");
        JsonArray resources = body.has("settlementResourceList") && body.get("settlementResourceList").isJsonArray()
                ? body.getAsJsonArray("settlementResourceList") : new JsonArray();
        for (JsonElement resource : resources) {
            String path = BackendServer.str(resource.getAsJsonObject(), "fileNamePath");
            if (!writeoffImages.contains(path) || !path.startsWith("writeoff/" + dealer + "/" + BackendServer.str(coupon, "code") + "/")) {
                return BackendServer.error("2007", "图片未上传");
            }
        }
        if ("PENDING_REVIEW".equals(status) && resources.size() < mo.get("requiredImageCount").getAsInt()) {
            return BackendServer.error("2008", "请上传必须图片");
        }
        JsonObject order = null;
        for (JsonObject o : settlements) {
            if (BackendServer.str(o, "writeCode").equals(BackendServer.str(coupon, "code"))) {
                order = o;
            }
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("settlementId", nextSettlementId++);
            settlements.add(order);
        }
        if ("PENDING_REVIEW".equals(status)) {
            coupon.addProperty("status", "USED");
        }
        for (String key : new String[]{"vouchersName", "productCategory", "insurer", "licenseNo", "vin"}) {
            order.add(key, mo.get(key));
        }
        for (String key : new String[]{"licenseNo", "vin", "claimNo", "lossDate", "lossPrice", "claimantName", "claimantMobile", "totalLossFlag"}) {
            if (!BackendServer.str(body, key).isEmpty()) {
                order.addProperty(key, BackendServer.str(body, key));
            }
        }
        BigDecimal amount = new BigDecimal(BackendServer.str(mo, "parValue"));
        if (!BackendServer.str(body, "lossPrice").isEmpty()) {
            amount = amount.min(new BigDecimal(BackendServer.str(body, "lossPrice")));
        }
        order.addProperty("writeCode", BackendServer.str(coupon, "code"));
        order.addProperty("dealerCode", dealer);
        order.addProperty("status", status);
        order.addProperty("amount", amount);
        order.add("settlementResourceList", resources);
        order.addProperty("createTime", System.currentTimeMillis());
        order.addProperty("writeOffTime", TIME.format(new java.util.Date()));
        return BackendServer.ok(order.get("settlementId"));
    }

    private JsonObject order(String dealer, JsonObject body) {
        for (JsonObject order : settlements) {
            if (dealer.equals(BackendServer.str(order, "dealerCode"))
                    && BackendServer.str(order, "settlementId").equals(BackendServer.str(body, "settlementId"))) {
                return order;
            }
        }
        return null;
    }

    /** The dealer's orders of a status ("" all), latest first, with the dealer's totals. */
    private JsonObject writeoffOrders(String dealer, JsonObject body) {
        String status = BackendServer.str(body, "status");
        List<JsonObject> chosen = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal settled = BigDecimal.ZERO;
        int returned = 0;
        for (JsonObject order : settlements) {
            if (!dealer.equals(BackendServer.str(order, "dealerCode"))) {
                continue;
            }
            String orderStatus = BackendServer.str(order, "status");
            if (status.isEmpty() || status.equals(orderStatus)) {
                chosen.add(order);
            }
            if (!"UNSUBMITTED".equals(orderStatus) && !"REFUSE".equals(orderStatus)) {
                total = total.add(order.get("amount").getAsBigDecimal());
            }
            if ("SETTLED".equals(orderStatus)) {
                settled = settled.add(order.get("amount").getAsBigDecimal());
            }
            if ("RETURNED".equals(orderStatus)) {
                returned++;
            }
        }
        chosen.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonObject result = new JsonObject();
        result.add("settlements", page(chosen, body));
        result.addProperty("totalAmount", total);
        result.addProperty("totalSettledAmount", settled);
        result.addProperty("totalUnsettledAmount", total.subtract(settled));
        result.addProperty("returnedNum", returned);
        return BackendServer.ok(result);
    }

    /**
     * A write-off picture for a slot (sort, from 1) of a coupon the dealer holds, or of one of its
     * orders reopened: filed under the coupon's folder; answers its path and the coupon's order.
     */
    private JsonObject uploadWriteoffImage(String dealer, JsonObject body) {
        String writeCode = BackendServer.str(body, "writeCode");
        JsonObject coupon = coupon(writeCode);
        JsonObject order = null;
        for (JsonObject o : settlements) {
            if (dealer.equals(BackendServer.str(o, "dealerCode")) && BackendServer.str(o, "writeCode").equals(writeCode)) {
                order = o;
            }
        }
        if ((coupon == null || !dealer.equals(BackendServer.str(coupon, "dealerCode"))) && order == null) {
            return BackendServer.error("2001", "无效的券码");
        }
        String category = coupon != null ? BackendServer.str(coupon.getAsJsonObject("writeoffMO"), "productCategory")
                : BackendServer.str(order, "productCategory");
        if (!category.equals(BackendServer.str(body, "productCategory"))) {
            return BackendServer.error("2014", "券类型不符");
        }
        int sort;
        try {
            sort = Integer.parseInt(BackendServer.str(body, "sort"));
        } catch (NumberFormatException e) {
            sort = 0;
        }
        if (sort < 1) {
            return BackendServer.error("2015", "图片序号错误");
        }
        if (!body.has("files") || body.getAsJsonArray("files").size() == 0) {
            return BackendServer.error("2016", "请选择图片");
        }
        String path = "writeoff/" + dealer + "/" + writeCode + "/" + sort + "_" + (writeoffImages.size() + 1) + ".jpg";
        writeoffImages.add(path);
        JsonObject result = new JsonObject();
        result.addProperty("fileNamePaths", path);
        result.addProperty("settlementId", order == null ? 0 : order.get("settlementId").getAsInt());
        return BackendServer.ok(result);
    }

    /** An order reopened for editing: its coupon's details with what was filled in and uploaded. */
    private JsonObject settlementDetail(String dealer, JsonObject body) {
        JsonObject order = order(dealer, body);
        JsonObject coupon = order == null ? null : coupon(BackendServer.str(order, "writeCode"));
        if (coupon == null) {
            return BackendServer.error("2009", "订单不存在");
        }
        JsonObject detail = coupon.getAsJsonObject("writeoffMO").deepCopy();
        for (Map.Entry<String, JsonElement> e : order.entrySet()) {
            detail.add(e.getKey(), e.getValue());
        }
        return BackendServer.ok(detail);
    }

    private JsonObject returnReason(String dealer, JsonObject body) {
        JsonObject order = order(dealer, body);
        if (order == null) {
            return BackendServer.error("2009", "订单不存在");
        }
        String reason = BackendServer.str(order, "returnReason");
        JsonObject answer = BackendServer.ok(new JsonPrimitive(reason));
        answer.addProperty("responseStr", reason);
        return answer;
    }

    /** The dealer's orders waiting to be settled that are in no bill yet. */
    private List<JsonObject> billable(String dealer) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject order : settlements) {
            if (dealer.equals(BackendServer.str(order, "dealerCode")) && "TO_BE_SETTLED".equals(BackendServer.str(order, "status"))
                    && !order.has("monthlyBillId")) {
                result.add(order);
            }
        }
        result.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return result;
    }

    /** A bill of the chosen orders, to be confirmed by the dealer. */
    private JsonObject generateBill(String dealer, JsonObject body) {
        List<JsonObject> open = billable(dealer);
        List<JsonObject> chosen = new ArrayList<>();
        if (body.has("settlementIds") && body.get("settlementIds").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("settlementIds")) {
                JsonObject found = null;
                for (JsonObject order : open) {
                    if (BackendServer.str(order, "settlementId").equals(id.getAsString())) {
                        found = order;
                    }
                }
                if (found == null) {
                    return BackendServer.error("2010", "订单不可生成账单");
                }
                chosen.add(found);
            }
        }
        if (chosen.isEmpty()) {
            return BackendServer.error("2011", "请选择需要生成的订单");
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        JsonObject bill = new JsonObject();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject order : chosen) {
            order.addProperty("monthlyBillId", nextBillId);
            total = total.add(order.get("amount").getAsBigDecimal());
        }
        bill.addProperty("monthlyBillId", nextBillId++);
        bill.addProperty("dealerCode", dealer);
        bill.addProperty("totalAmount", total);
        bill.addProperty("totalNum", String.valueOf(chosen.size()));
        bill.addProperty("billYear", String.valueOf(now.get(java.util.Calendar.YEAR)));
        bill.addProperty("billMonth", String.valueOf(now.get(java.util.Calendar.MONTH) + 1));
        bill.add("vouchersName", chosen.get(0).get("vouchersName"));
        bill.addProperty("createTime", TIME.format(now.getTime()));
        bill.addProperty("status", "PENDING_CONFIRM");
        bills.add(bill);
        return BackendServer.ok(new JsonPrimitive(bill.get("monthlyBillId").getAsString()));
    }

    private JsonObject billList(String dealer, JsonObject body) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject bill : bills) {
            if (dealer.equals(BackendServer.str(bill, "dealerCode"))) {
                own.add(0, bill);
            }
        }
        return BackendServer.ok(page(own, body));
    }

    private JsonObject applyBill(String dealer) {
        for (JsonObject bill : bills) {
            if (dealer.equals(BackendServer.str(bill, "dealerCode")) && "PENDING_CONFIRM".equals(BackendServer.str(bill, "status"))) {
                return BackendServer.ok(null);
            }
        }
        return BackendServer.error("2012", "没有待确认的账单");
    }

    /** The bills confirmed with the code last sent to the user's mobile wait for payment. */
    private JsonObject confirmBill(String dealer, JsonObject body, JsonObject user) {
        String mobile = BackendServer.str(user, "loginMobile");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(BackendServer.str(body, "checkCode"))) {
            return BackendServer.error("2013", "验证码错误");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : body.has("monthlyBillIds") ? body.getAsJsonArray("monthlyBillIds") : new JsonArray()) {
            for (JsonObject bill : bills) {
                if (dealer.equals(BackendServer.str(bill, "dealerCode")) && "PENDING_CONFIRM".equals(BackendServer.str(bill, "status"))
                        && BackendServer.str(bill, "monthlyBillId").equals(id.getAsString())) {
                    chosen.add(bill);
                }
            }
        }
        if (chosen.isEmpty()) {
            return BackendServer.error("2012", "没有待确认的账单");
        }
        smsCodes.remove(mobile);
        for (JsonObject bill : chosen) {
            bill.addProperty("status", "PENDING_PAYMENT");
        }
        return BackendServer.ok(null);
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

    /** The dealer's tasks of the asked status ("" all) matching the keyword (plate, VIN, report no, owner), in the asked order. */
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
        // The list's sort: orderByType 1 the loss, 2 the report, 3 the return time (none: the apply time), sortType ASC or DESC (the default).
        String[] times = {"scheduleTime", "lossTime", "reportTime", "returnTime"};
        String orderBy = BackendServer.str(body, "orderByType");
        String time = orderBy.matches("[1-3]") ? times[Integer.parseInt(orderBy)] : times[0];
        int sign = "ASC".equals(BackendServer.str(body, "sortType")) ? 1 : -1;
        result.sort((a, b) -> sign * Long.compare(a.has(time) ? a.get(time).getAsLong() : 0L, b.has(time) ? b.get(time).getAsLong() : 0L));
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
            if (!BackendServer.str(image, "attachmentUrl").isEmpty()) {
                String url = oss().getEndpoint() + "/" + BackendServer.str(image, "attachmentUrl");
                dto.addProperty("imageUrl", url);
                dto.addProperty("imageUrlAfterZoom", url);
            }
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

    // ---------------- applying for a task, editing its images ----------------

    /** The dealer's report of an insurer not yet taken as a task, by its number. */
    private JsonObject report(String dealer, String reportNo) {
        for (JsonObject report : ofDealer("reports", dealer)) {
            if (!reportNo.isEmpty() && BackendServer.str(report, "reportNo").equals(reportNo)) {
                return report;
            }
        }
        return null;
    }

    private static String applyFolder(JsonObject report) {
        return "claim/apply/" + BackendServer.str(report, "reportNo");
    }

    private boolean applied(String reportNo) {
        for (JsonObject task : list("caseTasks")) {
            if (BackendServer.str(task, "reportNo").equals(reportNo)) {
                return true;
            }
        }
        return false;
    }

    /** The report of the plate or VIN not yet taken as a task, or no answer body: the user fills it in. */
    private JsonObject findReport(String dealer, JsonObject body) {
        String plate = BackendServer.str(body, "plateNo");
        String vin = BackendServer.str(body, "vin");
        if (plate.isEmpty() && vin.isEmpty()) {
            return BackendServer.error("1006", "请输入车牌号或车架号");
        }
        for (JsonObject report : ofDealer("reports", dealer)) {
            boolean match = !plate.isEmpty() && plate.equals(BackendServer.str(report, "licenseNo"))
                    || !vin.isEmpty() && vin.equals(BackendServer.str(report, "vin"));
            if (match && !applied(BackendServer.str(report, "reportNo"))) {
                JsonObject info = report.deepCopy();
                info.remove("hoursAgo");
                info.remove("modelInfo");
                return BackendServer.ok(info);
            }
        }
        return BackendServer.ok(null);
    }

    private JsonArray insurerCategories(String insurer) {
        JsonObject all = data.getAsJsonObject("insurerAttachments");
        return all.has(insurer) ? all.getAsJsonArray(insurer) : new JsonArray();
    }

    private static JsonObject applyResult(boolean ok, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("applyResultFlag", ok);
        result.addProperty("message", message);
        return BackendServer.ok(result);
    }

    /**
     * A report taken as a new task (waiting to be handled) with the pictures its insurer asks for
     * (at least one in the insurer's first category, unless the report allows none), which must
     * have reached the store under the report's folder.
     */
    private JsonObject commitApply(String dealer, JsonObject body) {
        String vin = BackendServer.str(body, "vin");
        String insurer = BackendServer.str(body, "insurer");
        String type = BackendServer.str(body, "lossVehicleType");
        if (vin.length() != 17 || insurer.isEmpty() || !("0".equals(type) || "1".equals(type))) {
            return BackendServer.error("1007", "申领信息不完整");
        }
        JsonObject report = report(dealer, BackendServer.str(body, "reportNo"));
        if (report == null) {
            return applyResult(false, "未查询到该报案号的报案信息");
        }
        if (applied(BackendServer.str(report, "reportNo"))) {
            return applyResult(false, "该报案已申领");
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : body.has("attachmentList") ? body.getAsJsonArray("attachmentList") : new JsonArray()) {
            String url = BackendServer.str(e.getAsJsonObject(), "attachmentUrl");
            if (!url.startsWith(applyFolder(report) + "/") || !oss().has(url)) {
                return applyResult(false, "影像未上传：" + BackendServer.str(e.getAsJsonObject(), "attachmentName"));
            }
            images.add(e);
        }
        JsonArray categories = insurerCategories(insurer);
        if (!"picc".equals(insurer) && categories.size() > 0 && !"0".equals(BackendServer.str(report, "imgCount")) && images.size() == 0) {
            return applyResult(false, "请上传" + BackendServer.str(categories.get(0).getAsJsonObject(), "subclassName"));
        }
        JsonObject task = new JsonObject();
        String businessNo = "CT" + new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date())
                + String.format("%04d", data.getAsJsonArray("caseTasks").size() + 1);
        task.addProperty("businessNo", businessNo);
        task.addProperty("dealerCode", dealer);
        task.addProperty("vin", vin);
        task.addProperty("plateNo", BackendServer.str(body, "plateNo"));
        task.addProperty("reportNo", BackendServer.str(report, "reportNo"));
        task.addProperty("carOwnerName", BackendServer.str(report, "reporter"));
        task.addProperty("modelInfo", BackendServer.str(report, "modelInfo"));
        task.addProperty("taskStatus", "1");
        task.addProperty("taskTypeName", "定损");
        task.addProperty("insurer", insurer);
        task.addProperty("caseStatusName", "待定损");
        task.addProperty("repairFlag", "0");
        task.addProperty("lossVehicleType", type);
        task.addProperty("readOnly", "0");
        task.addProperty("edit", true);
        task.addProperty("scheduleTime", System.currentTimeMillis());
        task.addProperty("retFacFlag", false);
        data.getAsJsonArray("caseTasks").add(task);
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject();
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachmentId", nextAttachmentId++);
            attachment.addProperty("businessNo", businessNo);
            for (String key : new String[]{"attachmentCategory", "attachmentName", "attachmentUrl", "uniqueCode", "shootingDate", "uploadTime"}) {
                attachment.addProperty(key, BackendServer.str(image, key));
            }
            data.getAsJsonArray("attachments").add(attachment);
        }
        return applyResult(true, "申领成功，任务号" + businessNo);
    }

    private static List<String> ids(JsonObject body, String key) {
        List<String> ids = new ArrayList<>();
        JsonElement value = body.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement id : value.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (value != null && !value.isJsonNull()) {
            ids.add(value.getAsString());
        }
        return ids;
    }

    /** The images of the ids on the dealer's tasks that can still be edited, or null if one isn't. */
    private List<JsonObject> editableImages(String dealer, List<String> ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            JsonObject image = null;
            for (JsonObject a : list("attachments")) {
                if (BackendServer.str(a, "attachmentId").equals(id)) {
                    image = a;
                }
            }
            JsonObject task = image == null ? null : caseTask(dealer, BackendServer.str(image, "businessNo"));
            if (task == null || !"0".equals(BackendServer.str(task, "readOnly"))) {
                return null;
            }
            found.add(image);
        }
        return found.isEmpty() ? null : found;
    }

    /** Deletes the images, and their pictures from the store. */
    private JsonObject deleteImages(String dealer, List<String> ids) {
        List<JsonObject> images = editableImages(dealer, ids);
        if (images == null) {
            return BackendServer.error("1008", "影像不存在或不可编辑");
        }
        for (JsonObject image : images) {
            data.getAsJsonArray("attachments").remove(image);
            if (!BackendServer.str(image, "attachmentUrl").isEmpty()) {
                oss().remove(BackendServer.str(image, "attachmentUrl"));
            }
        }
        return BackendServer.ok(null);
    }

    /** Moves the images to another of the categories. */
    private JsonObject moveImages(String dealer, JsonObject body) {
        List<JsonObject> images = editableImages(dealer, ids(body, "attachmentIds"));
        String target = BackendServer.str(body, "attachmentCategory");
        boolean known = false;
        for (JsonObject c : list("imageCategories")) {
            known |= BackendServer.str(c, "subclassName").equals(target);
        }
        if (images == null || !known) {
            return BackendServer.error("1009", images == null ? "影像不存在或不可编辑" : "目标分类不存在");
        }
        for (JsonObject image : images) {
            image.addProperty("attachmentCategory", target);
        }
        return BackendServer.ok(null);
    }

    /** Turns an image by the angle (kept modulo 360); answers the image as the category list shows it. */
    private JsonObject rotateImage(String dealer, JsonObject body) {
        List<JsonObject> images = editableImages(dealer, ids(body, "attachmentId"));
        if (images == null) {
            return BackendServer.error("1008", "影像不存在或不可编辑");
        }
        JsonObject image = images.get(0);
        int angle = image.has("rotationAngle") ? image.get("rotationAngle").getAsInt() : 0;
        image.addProperty("rotationAngle", Math.floorMod(angle + body.get("rotationAngle").getAsInt(), 360));
        JsonObject dto = image.deepCopy();
        dto.addProperty("relateNo", BackendServer.str(image, "businessNo"));
        dto.addProperty("relateType", "CASE");
        return BackendServer.ok(dto);
    }

    /**
     * Binds pictures uploaded to the store to the task's categories; one that never reached the
     * store is refused.
     */
    private JsonObject bindImages(String dealer, JsonObject body) {
        JsonObject task = caseTask(dealer, BackendServer.str(body, "businessNo"));
        if (task == null) {
            return BackendServer.error("1002", "任务不存在");
        }
        JsonArray list = body.has("attachmentList") ? body.getAsJsonArray("attachmentList") : new JsonArray();
        for (JsonElement e : list) {
            String url = BackendServer.str(e.getAsJsonObject(), "attachmentUrl");
            if (!oss().has(url)) {
                return BackendServer.error("1005", "影像未上传：" + BackendServer.str(e.getAsJsonObject(), "attachmentName"));
            }
        }
        for (JsonElement e : list) {
            JsonObject image = e.getAsJsonObject();
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachmentId", nextAttachmentId++);
            attachment.addProperty("businessNo", BackendServer.str(task, "businessNo"));
            for (String key : new String[]{"attachmentCategory", "attachmentName", "attachmentUrl", "uniqueCode", "shootingDate", "uploadTime"}) {
                attachment.addProperty(key, BackendServer.str(image, key));
            }
            data.getAsJsonArray("attachments").add(attachment);
        }
        return BackendServer.ok(null);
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
