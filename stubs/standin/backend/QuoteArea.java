// Part of the backend stand-in (see BackendServer): renewal tasks and quotes of backend-quote.json -
// quote records, vehicle and task details, insurers, premium calculation from the coverages asked,
// follow tracks, today's store visits / records / reminders, the car-model library, the quote lookup
// of a scanned car (app/calc/queryCalcInfo), the dealers' coupons (spendable, checked, deducted),
// submitting a quote to insure (app/calc/submit), the insurers' coverages and a task's last ones, a
// quote's detail, the district lists, the model-only quote (询价), saving a task's details,
// assigning a task, texts and calls to customers, and plate scans (app/ocr/scan) with their records.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class QuoteArea implements BackendServer.Area {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final JsonObject data;
    private final List<JsonObject> tasks = new ArrayList<>();
    private final List<JsonObject> quotes = new ArrayList<>();
    /** The last calculation of each quote (its QuoteResponse), by order number. */
    private final java.util.Map<String, JsonObject> calculations = new java.util.HashMap<>();
    private int nextOrder = 1;
    /** Where an insured quote becomes an order to pay. */
    private final PolicyArea orders;

    QuoteArea(PolicyArea orders) {
        this.orders = orders;
        try {
            data = BackendServer.readData("backend-quote.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Offsets in days from today become dates, so the demo's "today" is always the real one.
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            task.addProperty("endDate", day(task.get("dueOffset").getAsInt()).toString());
            task.addProperty("lastEnterTime", day(task.get("enterOffset").getAsInt()) + " " + str(task, "enterTime"));
            for (JsonElement t : task.getAsJsonArray("renewTracks")) {
                JsonObject track = t.getAsJsonObject();
                track.addProperty("taskId", task.get("taskId").getAsInt());
                track.addProperty("createTime", day(track.get("createOffset").getAsInt()) + " " + str(track, "createTime"));
                if (track.has("nextTrackOffset")) {
                    track.addProperty("nextTrackDate", day(track.get("nextTrackOffset").getAsInt()) + " 14:00");
                }
            }
            tasks.add(task);
        }
        for (JsonElement e : data.getAsJsonArray("quotes")) {
            JsonObject quote = e.getAsJsonObject();
            quote.addProperty("quoteTime", millis(day(quote.get("quoteOffset").getAsInt()) + " " + str(quote, "quoteTime")));
            quotes.add(quote);
        }
        orders.calculated(this::calculatedOrders);
    }

    @Override
    public JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.startsWith("app/quote/") && !path.startsWith("app/renew/") && !path.startsWith("app/calc/")
                && !path.startsWith("app/ocr/") && !path.startsWith("app/renewTask/") && !path.equals("app/call/callOut")) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        synchronized (this) {
            switch (path) {
                case "app/quote/quoteRecords":
                    return quoteRecords(body, user);
                case "app/renew/queryVehicleInfo":
                    return queryVehicleInfo(body, user);
                case "app/renew/queryInsurerList":
                    return queryInsurerList(body, user);
                case "app/quote/getInsurers":
                    return getInsurers(body, user);
                case "app/quote/calculatePremium":
                case "app/quote/quotation":
                    return calculatePremium(body, user);
                case "app/renew/queryVehicleEntryDetail":
                    return vehicleEntryDetail(body, user);
                case "app/renew/taskTrack":
                    return taskTrack(body, user);
                case "app/renew/todayShopList":
                    return todayShopList(body, user);
                case "app/renew/todayRecordList":
                    return todayRecordList(body, user);
                case "app/renew/todayRemindList":
                    return todayRemindList(body, user);
                case "app/renew/getJyVehicleInfo":
                    return carModels(body);
                case "app/calc/queryCalcInfo":
                    return queryCalcInfo(body, user);
                case "app/calc/submit":
                    return submit(body, user);
                case "app/quote/getCoverages":
                    return getCoverages(body, user);
                case "app/renewTask/getLastCoverageInfo":
                    return lastCoverages(body, user);
                case "app/renew/getQuickQuoteDetail":
                    return quickQuoteDetail(body, user);
                case "app/renew/getDistrict":
                    return district(body);
                case "app/renew/queryConfigInfo":
                    return handlers(body, user);
                case "app/quote/findAllSpendableCouponsByCondition": {
                    JsonArray coupons = new JsonArray();
                    for (JsonObject coupon : spendable(user, str(body, "dealerCode"), str(body, "vin"), str(body, "insurer"))) {
                        JsonObject row = new JsonObject();
                        row.add("couponNo", coupon.get("couponNo"));
                        row.add("couponDefNo", coupon.get("couponDefNo"));
                        row.add("couponName", coupon.get("couponName"));
                        row.add("compatibleCouponDefNoList", coupon.get("compatible"));
                        row.addProperty("enable", true);
                        coupons.add(row);
                    }
                    JsonObject answer = BackendServer.ok(null);
                    answer.add("dataList", coupons);
                    return answer;
                }
                case "app/quote/validCouponByCondition":
                    return validCoupons(body, user);
                case "app/quote/fuzzyQuotation":
                    return fuzzyQuotation(body, user);
                case "app/renew/updateRenewInfo":
                    return updateRenewInfo(body, user);
                case "app/renew/assign":
                    return assign(body, user);
                case "app/renewTask/sendSms":
                    return sendSms(body, user);
                case "app/call/callOut":
                    return callOut(body, user);
                case "app/ocr/scan":
                    return scanPlate(body, user);
                case "app/ocr/save":
                    return saveOcr(body, user);
                default:
                    return null;
            }
        }
    }

    /* ---------------- quotes ---------------- */

    private JsonObject quoteRecords(JsonObject body, JsonObject user) {
        String type = str(body, "businessType");
        String status = str(body, "quoteStatus");
        String plate = str(body, "licenseNo");
        String insurer = str(body, "insurerCode");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject quote : quotes) {
            if (ownDealer(user, body, str(quote, "dealerCode"))
                    && (type.isEmpty() || type.equals(str(quote, "businessType")))
                    && (status.isEmpty() || status.equals(str(quote, "quoteStatus")))
                    && (plate.isEmpty() || str(quote, "licenseNo").contains(plate))
                    && (insurer.isEmpty() || insurer.equals(str(quote, "insurer")))) {
                chosen.add(quote);
            }
        }
        chosen.sort(Comparator.comparingLong((JsonObject q) -> q.get("quoteTime").getAsLong()).reversed());
        JsonObject page = page(chosen, body);
        page.addProperty("total", chosen.size());
        page.addProperty("pageSize", size(body));
        return BackendServer.ok(page);
    }

    private JsonObject calculatePremium(JsonObject body, JsonObject user) {
        JsonObject insurer = insurer(str(body, "insurer"));
        if (insurer == null) {
            return BackendServer.error("INSURER_ERROR", "请选择保险公司");
        }
        JsonObject task = task(str(body, "taskId"));
        JsonObject vehicle = body.has("vehicle") && body.get("vehicle").isJsonObject() ? body.getAsJsonObject("vehicle") : new JsonObject();
        if (task != null && !ownDealer(user, null, str(task, "dealerCode"))) {
            return BackendServer.error("TASK_NOT_FOUND", "续保任务不存在");
        }
        JsonObject response = price(body, insurer, task, "1".equals(str(body, "isSelectedBiz")), "1".equals(str(body, "isSelectedCTP")));
        if (response.has("errCode")) {
            return response;
        }

        JsonObject quote = null;
        for (JsonObject q : quotes) {
            if (!str(body, "orderNo").isEmpty() && str(body, "orderNo").equals(str(q, "orderNo"))) {
                quote = q;
            }
        }
        if (quote == null) {
            quote = new JsonObject();
            quote.addProperty("orderNo", String.format("QT%s%03d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), nextOrder++));
            quotes.add(quote);
        }
        quote.addProperty("taskId", task != null ? task.get("taskId").getAsInt() : 0);
        quote.addProperty("dealerCode", task != null ? str(task, "dealerCode") : dealerOf(user, body));
        quote.addProperty("licenseNo", task != null ? str(task, "licenseNo") : str(vehicle, "licenseNo"));
        quote.addProperty("vin", task != null ? str(task, "vin") : str(vehicle, "vin"));
        quote.addProperty("ownerName", task != null ? str(task, "ownerName") : ownerName(body));
        quote.addProperty("insurer", str(insurer, "insurerCode"));
        quote.addProperty("agreementCode", str(body, "agreementCode"));
        quote.addProperty("businessType", task != null ? "AUTO_RENEW" : "AUTO_NEW");
        quote.addProperty("quoteStatus", "SUCESS");
        quote.remove("failReson");
        quote.addProperty("inputMode", inputMode(quote));
        quote.add("totalPremium", response.get("totalPremium"));
        quote.add("bizPremium", response.get("bizTotalPremium"));
        quote.add("ctpPremium", response.get("ctpTotalPremium"));
        quote.addProperty("isSelectedBIZ", "1".equals(str(body, "isSelectedBiz")) ? "1" : "0");
        quote.addProperty("isSelectedCTP", "1".equals(str(body, "isSelectedCTP")) ? "1" : "0");
        quote.addProperty("quoteTime", System.currentTimeMillis());
        quote.add("vehicleTaxAmount", response.get("vehicleTaxAmount"));
        quote.add("calcCoverages", response.get("coverages"));

        response.add("orderNo", quote.get("orderNo"));
        for (String key : new String[]{"bizStartDate", "bizEndDate", "ctpStartDate", "ctpEndDate", "agreementCode", "dealerCode", "vehicleTax"}) {
            if (body.has(key)) {
                response.add(key, body.get(key));
            }
        }
        response.add("vehicleMO", task != null ? vehicleOf(task) : vehicle);
        if (body.has("parties")) {
            response.add("parties", body.get("parties"));
        }
        response.addProperty("orderStatus", "CALC");
        response.addProperty("isPayFlag", onePay(str(quote, "dealerCode")));
        response.add("taskId", quote.get("taskId"));
        response.add("businessType", quote.get("businessType"));
        calculations.put(str(quote, "orderNo"), response.deepCopy());
        return BackendServer.ok(response);
    }

    /**
     * The premium of a car with one insurer (QuoteResponse's premiums, tax and priced coverages),
     * or an error answer. The car is the task's, else the one asked, its price and seats from the
     * car-model library when the request has none. The commercial coverages are the ones asked;
     * a request without any is priced on the task's last policy, and a car without one (a walk-in
     * or a model asked about) on the standard plan of the data.
     */
    private JsonObject price(JsonObject body, JsonObject insurer, JsonObject task, boolean biz, boolean ctp) {
        JsonObject vehicle = body.has("vehicle") && body.get("vehicle").isJsonObject() ? body.getAsJsonObject("vehicle") : new JsonObject();
        JsonObject model = carModel(task != null ? str(task, "modelCode") : str(vehicle, "modelCode"));
        double price = number(task != null ? str(task, "price") : !str(vehicle, "price").isEmpty() ? str(vehicle, "price") : str(model, "purchasePrice"));
        if (biz && price <= 0) {
            return BackendServer.error("QUOTE_FAIL", "新车购置价缺失");
        }
        double factor = insurer.get("factor").getAsDouble();
        JsonObject rates = data.getAsJsonObject("coverageRates");
        JsonArray coverages = new JsonArray();
        BigDecimal bizPremium = BigDecimal.ZERO;
        JsonArray asks = body.has("coverages") && body.get("coverages").isJsonArray() && body.getAsJsonArray("coverages").size() > 0
                ? body.getAsJsonArray("coverages") : task != null && task.has("lastCoverages") ? task.getAsJsonArray("lastCoverages")
                : data.getAsJsonArray("standardCoverages");
        if (biz) {
            for (JsonElement e : asks) {
                JsonObject asked = e.getAsJsonObject();
                String code = str(asked, "code");
                if (code.endsWith("_EXEMPT_CLAUSE")) {
                    // 不计免赔: a share of its main coverage's premium, asked right after it.
                    String main = code.substring(0, code.length() - "_EXEMPT_CLAUSE".length());
                    JsonObject mainCoverage = null;
                    for (JsonElement c : coverages) {
                        mainCoverage = main.equals(str(c.getAsJsonObject(), "code")) ? c.getAsJsonObject() : mainCoverage;
                    }
                    if (mainCoverage == null || !rates.has(main) || !rates.getAsJsonObject(main).has("exempt")) {
                        return BackendServer.error("COVERAGE_ERROR", "不计免赔须随主险投保：" + code);
                    }
                    BigDecimal premium = money(number(str(mainCoverage, "value")) * data.get("exemptRate").getAsDouble());
                    bizPremium = bizPremium.add(premium);
                    JsonObject coverage = asked.deepCopy();
                    coverage.addProperty("name", str(rates.getAsJsonObject(main), "name") + "不计免赔");
                    coverage.addProperty("sumInsured", "0");
                    coverage.addProperty("value", premium.toPlainString());
                    coverages.add(coverage);
                    continue;
                }
                JsonObject rate = rates.getAsJsonObject(code);
                if (rate == null || !offers(insurer, code)) {
                    return BackendServer.error("COVERAGE_ERROR", "不支持的险种：" + code);
                }
                double sum = rate.has("insuredAtPrice") && number(str(asked, "sumInsured")) <= 0
                        ? price : number(str(asked, "sumInsured"));
                BigDecimal premium = money((rate.get("base").getAsDouble() + rate.get("rate").getAsDouble() * sum) * factor);
                bizPremium = bizPremium.add(premium);
                JsonObject coverage = asked.deepCopy();
                coverage.addProperty("name", str(rate, "name"));
                coverage.addProperty("sumInsured", money(sum).toPlainString());
                coverage.addProperty("value", premium.toPlainString());
                coverages.add(coverage);
            }
        }
        if (biz && coverages.size() == 0) {
            return BackendServer.error("COVERAGE_ERROR", "请选择商业险险种");
        }
        if (!biz && !ctp) {
            return BackendServer.error("QUOTE_FAIL", "请至少选择商业险或交强险");
        }
        int seats = task != null ? task.get("seatCount").getAsInt() : vehicle.has("seatCount") && vehicle.get("seatCount").getAsInt() > 0
                ? vehicle.get("seatCount").getAsInt() : model.has("seatCount") ? model.get("seatCount").getAsInt() : 0;
        BigDecimal ctpPremium = ctp ? money(data.get(seats > 6 ? "ctpPremiumLarge" : "ctpPremium").getAsDouble()) : BigDecimal.ZERO;
        BigDecimal tax = ctp ? money(data.get("vehicleTax").getAsDouble()) : BigDecimal.ZERO;
        JsonObject response = new JsonObject();
        response.addProperty("totalPremium", bizPremium.add(ctpPremium).add(tax).toPlainString());
        response.addProperty("bizTotalPremium", bizPremium.toPlainString());
        response.addProperty("ctpTotalPremium", ctpPremium.toPlainString());
        response.addProperty("vehicleTaxAmount", tax.toPlainString());
        response.addProperty("insurer", str(insurer, "insurerCode"));
        response.add("coverages", coverages);
        return response;
    }

    /**
     * app/quote/getCoverages: the coverages the insurer offers under the dealer's agreement, with
     * their amount options and whether they take 不计免赔, in dataList (CXCoverageBean).
     */
    private JsonObject getCoverages(JsonObject body, JsonObject user) {
        JsonObject insurer = insurer(str(body, "insurer"));
        boolean agreed = false;
        for (JsonElement e : insurer == null ? new JsonArray() : agreements(user, body, str(insurer, "insurerCode"))) {
            String code = str(body, "agreementCode");
            agreed |= code.isEmpty() || code.equals(str(e.getAsJsonObject(), "agreementCode"));
        }
        if (!agreed) {
            return BackendServer.error("AGREEMENT_ERROR", "该保险公司无可用的店端协议");
        }
        JsonArray list = new JsonArray();
        for (String code : data.getAsJsonObject("coverageRates").keySet()) {
            JsonObject rate = data.getAsJsonObject("coverageRates").getAsJsonObject(code);
            if (offers(insurer, code)) {
                JsonObject coverage = new JsonObject();
                coverage.addProperty("code", code);
                coverage.add("name", rate.get("name"));
                coverage.addProperty("hasExemptClause", rate.has("exempt"));
                if (rate.has("options")) {
                    coverage.add("options", rate.get("options"));
                    coverage.add("sumInsured", rate.getAsJsonArray("options").get(0));
                }
                list.add(coverage);
            }
        }
        JsonObject answer = BackendServer.ok(null);
        answer.add("dataList", list);
        return answer;
    }

    private boolean offers(JsonObject insurer, String coverage) {
        return !insurer.has("noCoverages") || !insurer.getAsJsonArray("noCoverages").contains(new com.google.gson.JsonPrimitive(coverage));
    }

    /** app/renewTask/getLastCoverageInfo: the coverages of the task's last policy, in dataList. */
    private JsonObject lastCoverages(JsonObject body, JsonObject user) {
        JsonObject task = task(str(body, "taskId"));
        if (task == null || !ownDealer(user, null, str(task, "dealerCode"))) {
            return BackendServer.error("TASK_NOT_FOUND", "续保任务不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : task.has("lastCoverages") ? task.getAsJsonArray("lastCoverages") : new JsonArray()) {
            JsonObject coverage = e.getAsJsonObject().deepCopy();
            coverage.add("name", data.getAsJsonObject("coverageRates").getAsJsonObject(str(coverage, "code")).get("name"));
            list.add(coverage);
        }
        JsonObject answer = BackendServer.ok(null);
        answer.add("dataList", list);
        return answer;
    }

    /**
     * app/renew/getQuickQuoteDetail: a quote of the dealer by its order number - its last
     * calculation, or for a quote calculated elsewhere its premiums and car.
     */
    private JsonObject quickQuoteDetail(JsonObject body, JsonObject user) {
        for (JsonObject quote : quotes) {
            if (str(body, "orderNo").equals(str(quote, "orderNo")) && ownDealer(user, null, str(quote, "dealerCode"))) {
                if (calculations.containsKey(str(quote, "orderNo"))) {
                    JsonObject detail = calculations.get(str(quote, "orderNo")).deepCopy();
                    if (quote.has("orderStatus")) {
                        detail.add("orderStatus", quote.get("orderStatus"));
                    }
                    return BackendServer.ok(detail);
                }
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"orderNo", "taskId", "insurer", "agreementCode", "dealerCode", "businessType", "totalPremium"}) {
                    detail.add(key, quote.get(key));
                }
                detail.addProperty("bizTotalPremium", str(quote, "bizPremium").isEmpty() ? "0" : str(quote, "bizPremium"));
                detail.addProperty("ctpTotalPremium", str(quote, "ctpPremium").isEmpty() ? "0" : str(quote, "ctpPremium"));
                JsonObject task = task(str(quote, "taskId"));
                if (task != null) {
                    detail.add("vehicleMO", vehicleOf(task));
                }
                detail.addProperty("orderStatus", "SUCESS".equals(str(quote, "quoteStatus")) ? "CALC" : "FAIL");
                return BackendServer.ok(detail);
            }
        }
        return BackendServer.error("QUOTE_NOT_FOUND", "报价单不存在");
    }

    /**
     * app/renew/getDistrict: the provinces (areaCode PROVINCE), a province's cities or a city's
     * counties, in dataList (AddressBean); the level asked must be the one below the code's.
     */
    private JsonObject district(JsonObject body) {
        String code = str(body, "areaCode");
        String level = code.equals("PROVINCE") ? "PROVINCE" : code.endsWith("0000") ? "CITY" : code.endsWith("00") ? "COUNTY" : "";
        if (!level.equals(str(body, "areaType"))) {
            return BackendServer.error("PARAM_ERROR", "地址级别不符：" + code);
        }
        JsonObject districts = data.getAsJsonObject("districts");
        JsonObject answer = BackendServer.ok(null);
        answer.add("dataList", districts.has(code) ? districts.get(code) : new JsonArray());
        return answer;
    }

    /** app/renew/queryConfigInfo: the insurer's handlers (经办人) for the dealer; shown when it has any. */
    private JsonObject handlers(JsonObject body, JsonObject user) {
        JsonObject insurer = insurer(str(body, "insurer"));
        if (insurer == null) {
            return BackendServer.error("INSURER_ERROR", "请选择保险公司");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : insurer.has("handlers") ? insurer.getAsJsonArray("handlers") : new JsonArray()) {
            if (ownDealer(user, body, str(e.getAsJsonObject(), "dealerCode"))) {
                list.add(e);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("showHandler", list.size() > 0);
        answer.add("handlers", list);
        return BackendServer.ok(answer);
    }

    private JsonObject getInsurers(JsonObject body, JsonObject user) {
        JsonObject byInsurer = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("insurers")) {
            String code = str(e.getAsJsonObject(), "insurerCode");
            JsonArray agreements = agreements(user, body, code);
            if (agreements.size() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("insurer", code);
                row.add("agreementCode", agreements.get(0).getAsJsonObject().get("agreementCode"));
                row.add("agreements", agreements);
                JsonArray list = new JsonArray();
                list.add(row);
                byInsurer.add(code, list);
            }
        }
        // The insurer map also comes as text in the answer's responseStr (BaseResponse), which the
        // insurer list parses.
        JsonObject answer = BackendServer.ok(byInsurer);
        answer.addProperty("responseStr", byInsurer.toString());
        return answer;
    }

    private JsonObject queryInsurerList(JsonObject body, JsonObject user) {
        JsonObject task = task(str(body, "taskId"));
        JsonObject bean = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("insurers")) {
            String code = str(e.getAsJsonObject(), "insurerCode");
            JsonArray agreements = agreements(user, body, code);
            if (agreements.size() == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("insurer", code);
            row.add("agreementCode", agreements.get(0).getAsJsonObject().get("agreementCode"));
            row.addProperty("lastInsurer", task != null && code.equals(str(task, "lastInsurer")));
            row.add("agreements", agreements);
            for (JsonObject quote : quotes) {
                if (task != null && task.get("taskId").getAsInt() == quote.get("taskId").getAsInt()
                        && code.equals(str(quote, "insurer")) && "SUCESS".equals(str(quote, "quoteStatus"))) {
                    row.add("orderNo", quote.get("orderNo"));
                    row.add("premium", quote.get("totalPremium"));
                }
            }
            list.add(row);
        }
        if (task != null) {
            bean.add("taskId", task.get("taskId"));
            bean.add("endDate", task.get("endDate"));
            bean.add("taskStatus", task.get("status"));
        }
        bean.addProperty("canQuote", list.size() > 0);
        bean.add("insurerAgreements", list);
        return BackendServer.ok(bean);
    }

    /**
     * app/calc/queryCalcInfo: the renewal task of the car (by plate or VIN) when the dealer has one,
     * else the car as asked with no task (a new quote).
     */
    private JsonObject queryCalcInfo(JsonObject body, JsonObject user) {
        String plate = str(body, "licenseNo");
        String vin = str(body, "vin");
        if (plate.isEmpty() && vin.isEmpty()) {
            return BackendServer.error("PARAM_ERROR", "请输入车牌号或车架号");
        }
        JsonObject bean = new JsonObject();
        for (JsonObject task : tasks) {
            if (ownDealer(user, body, str(task, "dealerCode"))
                    && (plate.isEmpty() || plate.equalsIgnoreCase(str(task, "licenseNo")))
                    && (vin.isEmpty() || vin.equalsIgnoreCase(str(task, "vin")))) {
                bean.add("taskId", task.get("taskId"));
                bean.add("vehicleOwner", task.get("ownerName"));
                bean.add("vehicleMO", vehicleOf(task));
                return BackendServer.ok(bean);
            }
        }
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("licenseNo", plate);
        vehicle.addProperty("vin", vin);
        vehicle.addProperty("engineNo", str(body, "engineNo"));
        bean.addProperty("taskId", 0);
        bean.add("vehicleMO", vehicle);
        return BackendServer.ok(bean);
    }

    /**
     * app/calc/submit: insures a calculated quote of the dealer. The quote becomes an order waiting
     * for payment; a delivery address needs a recipient mobile of 11 digits. The coupons chosen
     * (deductions) must be spendable for the quote's dealer, car and insurer and go together; their
     * amounts come off what is paid, and they are used up. The order is paid in the insurer's pay
     * ways, within its pay hours.
     */
    private JsonObject submit(JsonObject body, JsonObject user) {
        JsonObject quote = null;
        for (JsonObject q : quotes) {
            if (!str(body, "orderNo").isEmpty() && str(body, "orderNo").equals(str(q, "orderNo")) && ownDealer(user, null, str(q, "dealerCode"))) {
                quote = q;
            }
        }
        if (quote == null || !"SUCESS".equals(str(quote, "quoteStatus"))) {
            return BackendServer.error("QUOTE_NOT_FOUND", "报价单不存在或未报价成功");
        }
        if (body.has("delivery") && body.get("delivery").isJsonObject()
                && !str(body.getAsJsonObject("delivery"), "mobile").matches("1\\d{10}")) {
            return BackendServer.error("DELIVERY_ERROR", "请输入正确的收件人手机号");
        }
        List<String> numbers = new ArrayList<>();
        for (JsonElement e : body.has("deductions") && body.get("deductions").isJsonArray() ? body.getAsJsonArray("deductions") : new JsonArray()) {
            numbers.add(str(e.getAsJsonObject(), "couponNo"));
        }
        List<JsonObject> chosen = new ArrayList<>();
        String refused = refusedCoupon(numbers, spendable(user, str(quote, "dealerCode"), str(quote, "vin"), str(quote, "insurer")), chosen);
        if (refused != null) {
            return BackendServer.error("COUPON_ERROR", "卡券不可用：" + refused);
        }
        BigDecimal total = new BigDecimal(str(quote, "totalPremium"));
        BigDecimal giving = BigDecimal.ZERO;
        for (JsonObject coupon : chosen) {
            giving = giving.add(coupon.get("amount").getAsBigDecimal());
            coupon.add("usedOrderNo", quote.get("orderNo"));
        }
        giving = money(Math.min(giving.doubleValue(), total.doubleValue()));
        quote.addProperty("orderStatus", "TOBEPAID");
        JsonObject order = order(quote, body, user);
        if (giving.signum() > 0) {
            order.addProperty("marketingMode", "PREMIUM_DEDUCTED");
            order.addProperty("givingPremium", giving.toPlainString());
            order.addProperty("actualPayPremium", total.subtract(giving).toPlainString());
        }
        orders.addOrder(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderStatus", "TOBEPAID");
        answer.addProperty("payAmount", total.subtract(giving).doubleValue());
        answer.addProperty("givingAmount", giving.doubleValue());
        answer.add("marketingMode", order.get("marketingMode"));
        answer.addProperty("payNo", "PN" + str(quote, "orderNo"));
        answer.add("dealerCode", quote.get("dealerCode"));
        answer.addProperty("warmTip", "请于" + LocalDateTime.now().plusHours(insurer(str(quote, "insurer")).get("payHours").getAsInt()).format(MINUTE) + "前完成支付");
        return BackendServer.ok(answer);
    }

    /**
     * The dealer's quotes calculated and not insured yet, as orders in status CALC (quote history's
     * success list reads them through app/order/query), issued when quoted.
     */
    private List<JsonObject> calculatedOrders(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject quote : quotes) {
            if ("SUCESS".equals(str(quote, "quoteStatus")) && !quote.has("orderStatus") && ownDealer(user, null, str(quote, "dealerCode"))) {
                JsonObject order = order(quote, new JsonObject(), user);
                order.addProperty("orderStatus", "CALC");
                order.addProperty("issueTime", java.time.Instant.ofEpochMilli(quote.get("quoteTime").getAsLong()).atZone(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                order.add("inputMode", quote.get("inputMode"));
                order.add("agreement", quote.get("agreementCode"));
                list.add(order);
            }
        }
        return list;
    }

    /** The policy order (PolicyArea's fields) an insured quote becomes: waiting for payment. */
    private JsonObject order(JsonObject quote, JsonObject body, JsonObject user) {
        JsonObject task = task(str(quote, "taskId"));
        JsonObject order = new JsonObject();
        for (String key : new String[]{"orderNo", "dealerCode", "licenseNo", "vin", "businessType", "bizPremium"}) {
            order.add(key, quote.get(key));
        }
        order.add("insurer", quote.get("insurer"));
        order.add("insurerName", insurer(str(quote, "insurer")).get("insurerName"));
        for (JsonElement d : user.getAsJsonArray("dealers")) {
            if (str(d.getAsJsonObject(), "dealerCode").equals(str(quote, "dealerCode"))) {
                order.add("dealerName", d.getAsJsonObject().get("dealerName"));
            }
        }
        order.addProperty("orderStatus", "TOBEPAID");
        order.add("name", quote.get("ownerName"));
        JsonObject owner = body.has("parties") && body.get("parties").isJsonObject() && body.getAsJsonObject("parties").has("owner")
                ? body.getAsJsonObject("parties").getAsJsonObject("owner") : new JsonObject();
        order.addProperty("mobile", !str(owner, "mobile").isEmpty() ? str(owner, "mobile") : task != null ? str(task, "ownerPhone") : "");
        order.addProperty("engineNo", task != null ? str(task, "engineNo") : "");
        boolean biz = "1".equals(str(quote, "isSelectedBIZ"));
        boolean ctp = "1".equals(str(quote, "isSelectedCTP"));
        order.addProperty("policyType", biz && ctp ? "BIZ,CTP" : biz ? "BIZ" : "CTP");
        if (!biz) {
            order.remove("bizPremium");
        }
        if (ctp) {
            order.addProperty("ctpPremium", number(str(quote, "ctpPremium")));
            order.addProperty("tax", number(str(quote, "vehicleTaxAmount")));
        }
        order.add("amount", quote.get("totalPremium"));
        order.addProperty("marketingMode", "");
        order.addProperty("givingPremium", "");
        order.add("actualPayPremium", quote.get("totalPremium"));
        order.addProperty("imgUploadFlag", "N");
        order.add("pay", insurer(str(quote, "insurer")).get("pay").deepCopy());
        JsonArray coverage = new JsonArray();
        for (JsonElement e : quote.has("calcCoverages") ? quote.getAsJsonArray("calcCoverages") : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("code", c.get("code"));
            row.add("name", c.get("name"));
            row.add("shortName", c.get("name"));
            row.addProperty("exempt", false);
            row.add("actualPremium", c.get("value"));
            row.add("sumInsured", c.get("sumInsured"));
            row.addProperty("quantity", "");
            coverage.add(row);
        }
        order.add("coverage", coverage);
        return order;
    }

    /**
     * app/quote/fuzzyQuotation (询价): a car model asked without its VIN, priced with each insurer
     * the dealer has an agreement with - commercial (on the coverages asked, else the standard
     * plan) and compulsory; the cheapest answers. Nothing is recorded.
     */
    private JsonObject fuzzyQuotation(JsonObject body, JsonObject user) {
        JsonObject best = null;
        JsonObject refused = BackendServer.error("AGREEMENT_ERROR", "无可用的店端协议");
        for (JsonElement e : data.getAsJsonArray("insurers")) {
            JsonArray agreements = agreements(user, body, str(e.getAsJsonObject(), "insurerCode"));
            if (agreements.size() == 0) {
                continue;
            }
            JsonObject priced = price(body, e.getAsJsonObject(), null, true, true);
            if (priced.has("errCode")) {
                refused = priced;
            } else if (best == null || number(str(priced, "totalPremium")) < number(str(best, "totalPremium"))) {
                best = priced;
                best.add("agreementCode", agreements.get(0).getAsJsonObject().get("agreementCode"));
            }
        }
        if (best == null) {
            return refused;
        }
        best.add("vehicleMO", body.has("vehicle") && body.get("vehicle").isJsonObject() ? body.get("vehicle") : new JsonObject());
        best.addProperty("dealerCode", dealerOf(user, body));
        return BackendServer.ok(best);
    }

    /* ---------------- coupons ---------------- */

    /**
     * The dealer's coupons not used yet that a car may spend with an insurer: a coupon names the
     * insurers it is good for (none: any) and may be one car's own (vin). An empty dealer or
     * insurer asks for any.
     */
    private List<JsonObject> spendable(JsonObject user, String dealerCode, String vin, String insurer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            String dealer = str(coupon, "dealerCode");
            JsonArray insurers = coupon.getAsJsonArray("insurers");
            if (ownDealer(user, null, dealer) && (dealerCode.isEmpty() || dealerCode.equals(dealer)) && !coupon.has("usedOrderNo")
                    && (insurer.isEmpty() || insurers.size() == 0 || insurers.contains(new com.google.gson.JsonPrimitive(insurer)))
                    && (!coupon.has("vin") || str(coupon, "vin").equalsIgnoreCase(vin))) {
                list.add(coupon);
            }
        }
        return list;
    }

    /**
     * Puts the coupons of the numbers into chosen; answers the first number that is not among the
     * spendable ones or does not go with another one chosen (their compatible definitions), else
     * null.
     */
    private static String refusedCoupon(List<String> numbers, List<JsonObject> spendable, List<JsonObject> chosen) {
        for (String number : numbers) {
            JsonObject coupon = null;
            for (JsonObject c : spendable) {
                coupon = number.equals(str(c, "couponNo")) ? c : coupon;
            }
            if (coupon == null) {
                return number;
            }
            chosen.add(coupon);
        }
        for (JsonObject a : chosen) {
            for (JsonObject b : chosen) {
                if (a != b && !a.getAsJsonArray("compatible").contains(b.get("couponDefNo"))) {
                    return str(b, "couponNo");
                }
            }
        }
        return null;
    }

    /** app/quote/validCouponByCondition: the coupons chosen for a car of the dealer can be spent together. */
    private JsonObject validCoupons(JsonObject body, JsonObject user) {
        List<String> numbers = new ArrayList<>();
        for (JsonElement e : body.has("selectedCouponNoList") && body.get("selectedCouponNoList").isJsonArray()
                ? body.getAsJsonArray("selectedCouponNoList") : new JsonArray()) {
            numbers.add(e.getAsString());
        }
        String refused = refusedCoupon(numbers, spendable(user, str(body, "dealerCode"), str(body, "vin"), ""), new ArrayList<>());
        if (refused != null) {
            return BackendServer.error("COUPON_ERROR", "卡券不可用：" + refused);
        }
        return BackendServer.ok(new com.google.gson.JsonPrimitive(String.join(",", numbers)));
    }

    /* ---------------- OCR ---------------- */

    /** The OCR records saved (app/ocr/save), each with the dealer it was saved for. */
    private final List<JsonObject> ocrRecords = new ArrayList<>();

    /**
     * app/ocr/save: a scan's record (its type, supplier and the fields read, ocrContent as JSON) is
     * kept for the user's dealer; a quote of a car read this way counts as entered by OCR.
     */
    private JsonObject saveOcr(JsonObject body, JsonObject user) {
        if (str(body, "ocrType").isEmpty()) {
            return BackendServer.error("PARAM_ERROR", "识别类型为空");
        }
        JsonObject record = body.deepCopy();
        try {
            record.add("content", JsonParser.parseString(str(body, "ocrContent")).getAsJsonObject());
        } catch (RuntimeException e) {
            return BackendServer.error("PARAM_ERROR", "识别内容格式错误");
        }
        record.addProperty("dealerCode", dealerOf(user, body));
        record.add("userCode", user.get("userCode"));
        ocrRecords.add(record);
        return BackendServer.ok(null);
    }

    /**
     * How a quoted car was entered (inputMode): R read by OCR (a saved scan of the dealer names its
     * plate or VIN), N taken from its renewal task, S typed in.
     */
    private String inputMode(JsonObject quote) {
        for (JsonObject record : ocrRecords) {
            JsonObject read = record.getAsJsonObject("content");
            String plate = str(quote, "licenseNo");
            String vin = str(quote, "vin");
            if (str(record, "dealerCode").equals(str(quote, "dealerCode"))
                    && (!plate.isEmpty() && plate.equalsIgnoreCase(str(read, "licenseNo"))
                    || !vin.isEmpty() && (vin.equalsIgnoreCase(str(read, "vin")) || vin.equalsIgnoreCase(str(read, "vinNo"))))) {
                return "R";
            }
        }
        return quote.get("taskId").getAsInt() != 0 ? "N" : "S";
    }

    /**
     * app/ocr/scan (imgType LICENCENO): reads the plate in the picture uploaded (files) by comparing
     * it, upright or turned a quarter, with the plates of the dealer's cars as they look (plate);
     * the closest one answers, a picture like none of them is refused.
     */
    private JsonObject scanPlate(JsonObject body, JsonObject user) {
        if (!"LICENCENO".equals(str(body, "imgType"))) {
            return BackendServer.error("OCR_TYPE_ERROR", "不支持的识别类型：" + str(body, "imgType"));
        }
        JsonArray files = body.has("files") ? body.getAsJsonArray("files") : new JsonArray();
        java.awt.image.BufferedImage picture = null;
        try {
            picture = files.size() == 0 ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                    java.util.Base64.getDecoder().decode(str(files.get(0).getAsJsonObject(), "data"))));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            return BackendServer.error("OCR_FAIL", "图片无法识别");
        }
        String read = null;
        double closest = PLATE_LIKENESS;
        for (String plate : plates(user)) {
            double difference = difference(picture, plate(plate));
            if (difference < closest) {
                closest = difference;
                read = plate;
            }
        }
        if (read == null) {
            return BackendServer.error("OCR_FAIL", "未识别到车牌");
        }
        JsonObject licensePlate = new JsonObject();
        licensePlate.addProperty("licenseNo", read);
        JsonObject answer = new JsonObject();
        answer.add("licensePlate", licensePlate);
        return BackendServer.ok(answer);
    }

    /**
     * The largest mean grey difference (0 to 1) at which a picture is read as a plate: a photo of
     * a plate differs from its own by far less, from another plate's by more.
     */
    private static final double PLATE_LIKENESS = 0.03;

    /** The plates of the user's dealers' cars: their renewal tasks and quotes. */
    private List<String> plates(JsonObject user) {
        List<String> plates = new ArrayList<>();
        for (JsonObject record : tasks) {
            if (ownDealer(user, null, str(record, "dealerCode"))) {
                addOnce(plates, str(record, "licenseNo"));
            }
        }
        for (JsonObject record : quotes) {
            if (ownDealer(user, null, str(record, "dealerCode"))) {
                addOnce(plates, str(record, "licenseNo"));
            }
        }
        return plates;
    }

    /** A plate as it looks: white characters on blue, 440 by 140 (the plate's millimetres). */
    static java.awt.image.BufferedImage plate(String licenseNo) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(440, 140, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0, 60, 170));
        g.fillRect(0, 0, 440, 140);
        g.setColor(java.awt.Color.WHITE);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 72));
        g.drawString(licenseNo, 440 / 2 - g.getFontMetrics().stringWidth(licenseNo) / 2, 96);
        g.dispose();
        return image;
    }

    /**
     * The mean grey difference (0 to 1) of a picture and a plate at a common small size, the
     * picture taken as it is and turned each quarter that lies it the plate's way.
     */
    private static double difference(java.awt.image.BufferedImage picture, java.awt.image.BufferedImage plate) {
        double[] wanted = greys(plate, 0);
        double best = 1;
        for (int quarter = 0; quarter < 4; quarter++) {
            if ((quarter % 2 == 0) == (picture.getWidth() >= picture.getHeight())) {
                double[] seen = greys(picture, quarter);
                double sum = 0;
                for (int i = 0; i < seen.length; i++) {
                    sum += Math.abs(seen[i] - wanted[i]);
                }
                best = Math.min(best, sum / seen.length);
            }
        }
        return best;
    }

    /** The grey levels (0 to 1) of a picture turned by quarters clockwise, scaled to 110 by 35. */
    private static double[] greys(java.awt.image.BufferedImage picture, int quarters) {
        int width = 110;
        int height = 35;
        java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
        java.awt.Graphics2D g = small.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        java.awt.geom.AffineTransform turn = new java.awt.geom.AffineTransform();
        turn.translate(width / 2.0, height / 2.0);
        turn.rotate(-quarters * Math.PI / 2);
        boolean across = quarters % 2 == 1;
        turn.scale((across ? height : width) / (double) picture.getWidth(), (across ? width : height) / (double) picture.getHeight());
        turn.translate(-picture.getWidth() / 2.0, -picture.getHeight() / 2.0);
        g.drawImage(picture, turn, null);
        g.dispose();
        double[] greys = new double[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                greys[y * width + x] = (small.getRaster().getSample(x, y, 0)) / 255.0;
            }
        }
        return greys;
    }

    /* ---------------- tasks ---------------- */

    private JsonObject queryVehicleInfo(JsonObject body, JsonObject user) {
        String plate = str(body, "licenseNo");
        String vin = str(body, "vin");
        if (plate.isEmpty() && vin.isEmpty()) {
            return BackendServer.error("PARAM_ERROR", "请输入车牌号或车架号");
        }
        for (JsonObject task : tasks) {
            if (ownDealer(user, body, str(task, "dealerCode"))
                    && (plate.isEmpty() || plate.equalsIgnoreCase(str(task, "licenseNo")))
                    && (vin.isEmpty() || vin.equalsIgnoreCase(str(task, "vin")))) {
                JsonObject bean = new JsonObject();
                bean.add("taskId", task.get("taskId"));
                bean.add("vehicle", vehicleOf(task));
                bean.add("vehicleOwner", task.get("ownerName"));
                bean.add("insurerMOList", data.getAsJsonArray("insurers"));
                return BackendServer.ok(bean);
            }
        }
        return BackendServer.error("VEHICLE_NOT_FOUND", "未查询到该车辆的续保任务");
    }

    private JsonObject vehicleEntryDetail(JsonObject body, JsonObject user) {
        JsonObject task = task(str(body, "taskId"));
        if (task == null || !ownDealer(user, null, str(task, "dealerCode"))) {
            return BackendServer.error("TASK_NOT_FOUND", "续保任务不存在");
        }
        JsonObject bean = new JsonObject();
        bean.add("vehicle", vehicleOf(task));
        JsonObject owner = new JsonObject();
        owner.add("name", task.get("ownerName"));
        owner.addProperty("nature", "PERSON");
        owner.addProperty("certificateType", "ID_CARD");
        owner.add("certificateNo", task.get("certificateNo"));
        owner.add("phoneNumber", task.get("ownerPhone"));
        owner.add("mobile", task.get("ownerPhone"));
        JsonObject parties = new JsonObject();
        parties.add("owner", owner);
        parties.add("insured", owner);
        parties.add("applicant", owner);
        bean.add("parties", parties);
        bean.add("bizEndDate", task.get(task.has("bizEndDate") ? "bizEndDate" : "endDate"));
        bean.add("ctpEndDate", task.get(task.has("ctpEndDate") ? "ctpEndDate" : "endDate"));
        JsonArray quotations = new JsonArray();
        for (JsonObject quote : quotes) {
            if (quote.get("taskId").getAsInt() == task.get("taskId").getAsInt() && "SUCESS".equals(str(quote, "quoteStatus"))) {
                JsonObject q = new JsonObject();
                q.add("bizInsurer", quote.get("insurer"));
                q.add("ctpInsurer", quote.get("insurer"));
                q.add("orderNo", quote.get("orderNo"));
                q.addProperty("bizPremium", number(str(quote, "bizPremium")));
                q.addProperty("ctpPremium", number(str(quote, "ctpPremium")));
                quotations.add(q);
            }
        }
        bean.add("quotations", quotations);
        bean.add("taskId", task.get("taskId"));
        bean.add("licenseNo", task.get("licenseNo"));
        bean.addProperty("expireDay", dueDays(task));
        bean.add("taskOwnerName", task.get("taskOwnerName"));
        bean.add("enterDate", task.get("lastEnterTime"));
        JsonObject arrival = new JsonObject();
        arrival.add("taskId", task.get("taskId"));
        arrival.add("licenseNo", task.get("licenseNo"));
        arrival.add("enterDate", task.get("lastEnterTime"));
        arrival.addProperty("expireDay", String.valueOf(dueDays(task)));
        arrival.add("taskOwnerName", task.get("taskOwnerName"));
        arrival.add("taskStatus", task.get("status"));
        arrival.add("dealerCode", task.get("dealerCode"));
        arrival.add("customerMobile", task.get("ownerPhone"));
        bean.add("arrivalResult", arrival);
        bean.add("dealerCode", task.get("dealerCode"));
        bean.addProperty("isPayFlag", onePay(str(task, "dealerCode")));
        bean.add("contactsName", task.get(task.has("contactsName") ? "contactsName" : "ownerName"));
        bean.add("contactsMobile", task.get(task.has("contactsMobile") ? "contactsMobile" : "ownerPhone"));
        JsonArray tracks = new JsonArray();
        List<JsonObject> sorted = list(task.getAsJsonArray("renewTracks"));
        sorted.sort(Comparator.comparing((JsonObject t) -> str(t, "createTime")).reversed());
        sorted.forEach(tracks::add);
        bean.add("renewTracks", tracks);
        return BackendServer.ok(bean);
    }

    private JsonObject taskTrack(JsonObject body, JsonObject user) {
        if (!body.has("taskIds") || body.getAsJsonArray("taskIds").size() == 0) {
            return BackendServer.error("PARAM_ERROR", "请选择续保任务");
        }
        String result = str(body, "trackResult");
        if (!data.getAsJsonObject("trackStatus").has(result)) {
            return BackendServer.error("PARAM_ERROR", "请选择跟进结果");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("taskIds")) {
            JsonObject task = task(id.getAsString());
            if (task == null || !ownDealer(user, null, str(task, "dealerCode"))) {
                return BackendServer.error("TASK_NOT_FOUND", "续保任务不存在");
            }
            chosen.add(task);
        }
        for (JsonObject task : chosen) {
            JsonObject track = new JsonObject();
            track.add("taskId", task.get("taskId"));
            track.addProperty("trackResult", result);
            track.addProperty("trackContent", str(body, "trackContent"));
            track.addProperty("trackingCategory", str(body, "trackingCategory"));
            track.addProperty("nextTrackDate", str(body, "nextTrackDate"));
            track.addProperty("createTime", LocalDateTime.now().format(MINUTE));
            for (String key : new String[]{"bizInsurer", "bizPolicyNo", "bizEndDate", "ctpInsurer", "ctpPolicyNo", "ctpEndDate", "totalPremium"}) {
                if (!str(body, key).isEmpty()) {
                    track.addProperty(key, str(body, key));
                }
            }
            task.getAsJsonArray("renewTracks").add(track);
            // The task's state (RENEW_STATUS of the app) follows the result of its last track.
            task.add("status", data.getAsJsonObject("trackStatus").get(result));
        }
        return BackendServer.ok(new JsonObject());
    }

    /**
     * app/renew/updateRenewInfo (保存 on the task details): the task's car, contacts and policy end
     * dates as edited, each field as sent when it is not empty; a VIN must have 17 characters and
     * a contact mobile 11 digits.
     */
    private JsonObject updateRenewInfo(JsonObject body, JsonObject user) {
        JsonObject task = task(str(body, "taskId"));
        if (task == null || !ownDealer(user, null, str(task, "dealerCode"))) {
            return BackendServer.error("TASK_NOT_FOUND", "续保任务不存在");
        }
        if (!str(body, "vin").isEmpty() && str(body, "vin").length() != 17) {
            return BackendServer.error("PARAM_ERROR", "请输入正确的车架号");
        }
        if (!str(body, "contactsMobile").isEmpty() && !str(body, "contactsMobile").matches("1\\d{10}")) {
            return BackendServer.error("PARAM_ERROR", "请输入正确的联系电话");
        }
        for (String key : new String[]{"licenseNo", "vin", "engineNo", "modelCode", "modelName", "vehicleAlias", "carYear", "registerDate",
                "usage", "chgOwnerFlag", "contactsName", "contactsMobile", "bizEndDate", "ctpEndDate"}) {
            if (!str(body, key).isEmpty()) {
                task.addProperty(key, str(body, key));
            }
        }
        if (!str(body, "transferDate").isEmpty()) {
            task.addProperty("chgOwnerDate", str(body, "transferDate"));
        }
        return BackendServer.ok(new JsonObject());
    }

    /**
     * app/renew/assign (抢单, or the follower picked on the task details): the task goes to the user
     * named, a renewal operator of the task's dealer; answers the operator's name.
     */
    private JsonObject assign(JsonObject body, JsonObject user) {
        JsonObject task = task(str(body, "taskId"));
        if (task == null || !ownDealer(user, null, str(task, "dealerCode"))) {
            return BackendServer.error("TASK_NOT_FOUND", "续保任务不存在");
        }
        String name = orders.operatorName(str(task, "dealerCode"), str(body, "userCode"));
        if (name == null) {
            return BackendServer.error("USER_NOT_FOUND", "续保专员不存在：" + str(body, "userCode"));
        }
        task.addProperty("taskOwner", str(body, "userCode"));
        task.addProperty("taskOwnerName", name);
        return BackendServer.ok(new com.google.gson.JsonPrimitive(name));
    }

    /**
     * app/renewTask/sendSms: texts to customers (smsList of mobile, content and dealer); each needs
     * a mobile of 11 digits, a content and one of the user's dealers (the first when none is named).
     */
    private JsonObject sendSms(JsonObject body, JsonObject user) {
        JsonArray list = body.has("smsList") && body.get("smsList").isJsonArray() ? body.getAsJsonArray("smsList") : new JsonArray();
        if (list.size() == 0) {
            return BackendServer.error("PARAM_ERROR", "请选择短信接收人");
        }
        for (JsonElement e : list) {
            JsonObject sms = e.getAsJsonObject();
            if (!str(sms, "mobile").matches("1\\d{10}")) {
                return BackendServer.error("SMS_ERROR", "手机号格式不正确：" + str(sms, "mobile"));
            }
            if (str(sms, "content").isEmpty()) {
                return BackendServer.error("SMS_ERROR", "短信内容为空");
            }
            if (!ownDealer(user, null, dealerOf(user, sms))) {
                return BackendServer.error("DEALER_ERROR", "经销商不存在：" + str(sms, "dealerCode"));
            }
        }
        return BackendServer.ok(null);
    }

    /**
     * app/call/callOut: the call platform rings the user, then the task's customer at the number
     * given (a mobile of 11 digits or a fixed line); a placed call (respCode 0) is recorded for the
     * task's dealer, not connected yet.
     */
    private JsonObject callOut(JsonObject body, JsonObject user) {
        JsonObject task = task(str(body, "taskId"));
        if (task == null || !ownDealer(user, null, str(task, "dealerCode"))) {
            return BackendServer.error("TASK_NOT_FOUND", "续保任务不存在");
        }
        String mobile = str(body, "mobile");
        JsonObject answer = new JsonObject();
        if (!mobile.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
            answer.addProperty("respCode", "1");
            answer.addProperty("respMessage", "号码格式不正确：" + mobile);
            return BackendServer.ok(answer);
        }
        orders.addCallRecord(str(task, "dealerCode"), str(task, "taskId"), str(user, "userCode"), mobile);
        answer.addProperty("respCode", "0");
        answer.addProperty("respMessage", "已呼出：" + mobile);
        return BackendServer.ok(answer);
    }

    /* ---------------- today ---------------- */

    private JsonObject todayShopList(JsonObject body, JsonObject user) {
        Predicate<JsonObject> enteredToday = t -> str(t, "lastEnterTime").startsWith(LocalDate.now().toString());
        Predicate<JsonObject> renewTime = t -> enteredToday.test(t) && dueDays(t) <= 90;
        List<JsonObject> all = todayRows(user, body, enteredToday);
        List<JsonObject> renew = todayRows(user, body, renewTime);
        JsonObject response = new JsonObject();
        response.addProperty("countAll", all.size());
        response.addProperty("countRenewTime", renew.size());
        response.add("pageResult", page("1".equals(str(body, "shopType")) ? renew : all, body));
        return BackendServer.ok(response);
    }

    private JsonObject todayRecordList(JsonObject body, JsonObject user) {
        String today = LocalDate.now().toString();
        Predicate<JsonObject> renewed = t -> trackedToday(t, "SUCCESS");
        Predicate<JsonObject> tracked = t -> trackedToday(t, null);
        List<JsonObject> renew = todayRows(user, body, renewed);
        for (JsonObject row : renew) {
            // 今日续保: the order the success track registered.
            JsonObject success = null;
            for (JsonElement e : task(str(row, "taskId")).getAsJsonArray("renewTracks")) {
                if ("SUCCESS".equals(str(e.getAsJsonObject(), "trackResult"))) {
                    success = e.getAsJsonObject();
                }
            }
            JsonObject order = new JsonObject();
            order.addProperty("status", "SUCCESS");
            order.addProperty("insurer", str(success, "bizInsurer").isEmpty() ? str(success, "ctpInsurer") : str(success, "bizInsurer"));
            String orderNo = str(success, "bizPolicyNo").isEmpty() ? str(success, "ctpPolicyNo") : str(success, "bizPolicyNo");
            for (JsonObject quote : quotes) {
                if (str(quote, "taskId").equals(str(row, "taskId")) && "SUCESS".equals(str(quote, "quoteStatus"))) {
                    orderNo = str(quote, "orderNo");
                }
            }
            order.addProperty("orderNo", orderNo);
            order.addProperty("totalPremium", str(success, "totalPremium"));
            row.add("orderInfo", order);
            row.addProperty("price", str(success, "totalPremium"));
        }
        List<JsonObject> track = todayRows(user, body, tracked);
        List<JsonObject> quoted = new ArrayList<>();
        for (JsonObject quote : quotes) {
            String day = java.time.Instant.ofEpochMilli(quote.get("quoteTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            if (day.equals(today) && ownDealer(user, body, str(quote, "dealerCode"))) {
                JsonObject task = task(str(quote, "taskId"));
                JsonObject row = task != null ? todayRow(task) : new JsonObject();
                row.add("licenseNo", quote.get("licenseNo"));
                row.add("vin", quote.get("vin"));
                row.add("customerName", quote.get("ownerName"));
                JsonObject order = new JsonObject();
                order.add("status", quote.get("quoteStatus"));
                order.add("insurer", quote.get("insurer"));
                order.add("orderNo", quote.get("orderNo"));
                order.addProperty("totalPremium", str(quote, "totalPremium"));
                row.add("orderInfo", order);
                row.addProperty("price", str(quote, "totalPremium"));
                quoted.add(row);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("countRenew", renew.size());
        response.addProperty("countQuote", quoted.size());
        response.addProperty("countTrack", track.size());
        String type = str(body, "recordType");
        response.add("pageResult", page("1".equals(type) ? renew : "2".equals(type) ? quoted : track, body));
        return BackendServer.ok(response);
    }

    private JsonObject todayRemindList(JsonObject body, JsonObject user) {
        String today = LocalDate.now().toString();
        List<List<JsonObject>> lists = new ArrayList<>();
        // 1 可报价 (within 90 days of expiry, no successful quote yet), 2 预约回访 and 3 预约进店
        // (the newest track's next date is today), 4 即将到期 (within 30 days).
        lists.add(todayRows(user, body, t -> dueDays(t) >= 0 && dueDays(t) <= 90 && !quotedOk(t)));
        lists.add(todayRows(user, body, t -> nextTrackToday(t, "TRACKING", today)));
        lists.add(todayRows(user, body, t -> nextTrackToday(t, "APPOINTED", today)));
        lists.add(todayRows(user, body, t -> dueDays(t) >= 0 && dueDays(t) <= 30));
        JsonObject response = new JsonObject();
        response.addProperty("countTodayCanQuote", lists.get(0).size());
        response.addProperty("countTodayPreVisit", lists.get(1).size());
        response.addProperty("countTodayPreShop", lists.get(2).size());
        response.addProperty("countTodayDue", lists.get(3).size());
        int type;
        try {
            type = Integer.parseInt(str(body, "remindType"));
        } catch (NumberFormatException e) {
            type = 1;
        }
        response.add("pageResult", page(lists.get(Math.max(1, Math.min(4, type)) - 1), body));
        return BackendServer.ok(response);
    }

    /* ---------------- car models ---------------- */

    private JsonObject carModels(JsonObject body) {
        String name = str(body, "modelName");
        String series = str(body, "seriesName");
        String year = str(body, "year");
        List<JsonObject> rows = new ArrayList<>();
        List<String> years = new ArrayList<>();
        List<String> brands = new ArrayList<>();
        List<String> families = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("carModels")) {
            JsonObject model = e.getAsJsonObject();
            if ((name.isEmpty() || (str(model, "manufacturer") + str(model, "brandName") + str(model, "seriesName") + str(model, "modelName") + str(model, "vehicleAlias") + str(model, "modelCode")).contains(name))
                    && (series.isEmpty() || str(model, "seriesName").contains(series))
                    && (year.isEmpty() || year.equals(str(model, "carYear")))) {
                rows.add(model);
                addOnce(years, str(model, "carYear"));
                addOnce(brands, str(model, "brandName"));
                addOnce(families, str(model, "seriesName"));
            }
        }
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = size(body);
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            content.add(rows.get(i));
        }
        JsonObject pageBean = new JsonObject();
        pageBean.addProperty("page", page);
        pageBean.addProperty("total", rows.size());
        pageBean.addProperty("totalPage", (rows.size() + size - 1) / size);
        pageBean.add("rows", content);
        JsonObject bean = new JsonObject();
        bean.add("insurerModelPage", pageBean);
        bean.add("yearList", strings(years));
        bean.add("brandNameList", strings(brands));
        bean.add("familyNameList", strings(families));
        return BackendServer.ok(bean);
    }

    /* ---------------- helpers ---------------- */

    private List<JsonObject> todayRows(JsonObject user, JsonObject body, Predicate<JsonObject> rule) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : tasks) {
            if (ownDealer(user, body, str(task, "dealerCode")) && rule.test(task)) {
                rows.add(todayRow(task));
            }
        }
        return rows;
    }

    private JsonObject todayRow(JsonObject task) {
        JsonObject row = new JsonObject();
        row.addProperty("taskId", str(task, "taskId"));
        row.add("vin", task.get("vin"));
        row.add("licenseNo", task.get("licenseNo"));
        row.add("customerName", task.get("ownerName"));
        row.add("vehicleModel", task.get("modelName"));
        row.add("taskOwner", task.get("taskOwner"));
        row.add("taskOwnerName", task.get("taskOwnerName"));
        row.add("endDate", task.get("endDate"));
        row.addProperty("dueDays", dueDays(task));
        row.add("status", task.get("status"));
        row.addProperty("quotedFlag", quotedOk(task) ? "Y" : quoted(task) ? "F" : "N");
        row.add("lastEnterTime", task.get("lastEnterTime"));
        row.addProperty("enterType", dueDays(task) <= 90 ? "1" : "2");
        JsonArray tracks = task.getAsJsonArray("renewTracks");
        if (tracks.size() > 0) {
            row.add("nextTrackDate", tracks.get(tracks.size() - 1).getAsJsonObject().get("nextTrackDate"));
        }
        return row;
    }

    private boolean trackedToday(JsonObject task, String result) {
        for (JsonElement e : task.getAsJsonArray("renewTracks")) {
            JsonObject track = e.getAsJsonObject();
            if (str(track, "createTime").startsWith(LocalDate.now().toString())
                    && (result == null || result.equals(str(track, "trackResult")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean nextTrackToday(JsonObject task, String result, String today) {
        JsonArray tracks = task.getAsJsonArray("renewTracks");
        if (tracks.size() == 0) {
            return false;
        }
        JsonObject last = tracks.get(tracks.size() - 1).getAsJsonObject();
        return result.equals(str(last, "trackResult")) && str(last, "nextTrackDate").startsWith(today);
    }

    /** Whether the task has any quote, failed ones included. */
    private boolean quoted(JsonObject task) {
        for (JsonObject quote : quotes) {
            if (quote.get("taskId").getAsInt() == task.get("taskId").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    private boolean quotedOk(JsonObject task) {
        for (JsonObject quote : quotes) {
            if (quote.get("taskId").getAsInt() == task.get("taskId").getAsInt() && "SUCESS".equals(str(quote, "quoteStatus"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject task(String taskId) {
        for (JsonObject task : tasks) {
            if (!taskId.isEmpty() && taskId.equals(str(task, "taskId"))) {
                return task;
            }
        }
        return null;
    }

    private JsonObject insurer(String code) {
        for (JsonElement e : data.getAsJsonArray("insurers")) {
            if (code.equals(str(e.getAsJsonObject(), "insurerCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray agreements(JsonObject user, JsonObject body, String insurer) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("agreements")) {
            JsonObject agreement = e.getAsJsonObject();
            if (insurer.equals(str(agreement, "insurer")) && ownDealer(user, body, str(agreement, "dealerCode"))) {
                list.add(agreement);
            }
        }
        return list;
    }

    /** Y when the dealer has one-click pay (isPayFlag), which sends texts through the platform. */
    private String onePay(String dealerCode) {
        return data.getAsJsonArray("onePayDealers").contains(new com.google.gson.JsonPrimitive(dealerCode)) ? "Y" : "N";
    }

    /** The car model of the library with the code, or an empty one. */
    private JsonObject carModel(String modelCode) {
        for (JsonElement e : data.getAsJsonArray("carModels")) {
            if (!modelCode.isEmpty() && modelCode.equals(str(e.getAsJsonObject(), "modelCode"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject vehicleOf(JsonObject task) {
        JsonObject vehicle = new JsonObject();
        for (String key : new String[]{"licenseNo", "vin", "engineNo", "modelCode", "modelName", "vehicleAlias", "carYear",
                "usage", "registerDate", "brandName", "price", "chgOwnerDate"}) {
            vehicle.add(key, task.get(key));
        }
        vehicle.addProperty("chgOwnerFlag", task.has("chgOwnerFlag") ? str(task, "chgOwnerFlag") : "0");
        return vehicle;
    }

    /** The record's dealer is one of the user's, and the one asked for when the request names one. */
    private static boolean ownDealer(JsonObject user, JsonObject body, String dealerCode) {
        boolean own = false;
        for (JsonElement e : user.getAsJsonArray("dealers")) {
            own |= dealerCode.equals(str(e.getAsJsonObject(), "dealerCode"));
        }
        if (!own || body == null || !body.has("dealerCode") || body.get("dealerCode").isJsonNull()) {
            return own;
        }
        JsonElement asked = body.get("dealerCode");
        if (asked.isJsonArray()) {
            return asked.getAsJsonArray().size() == 0 || asked.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(dealerCode));
        }
        String codes = asked.getAsString();
        return codes.isEmpty() || java.util.Arrays.asList(codes.split(",")).contains(dealerCode);
    }

    private static String dealerOf(JsonObject user, JsonObject body) {
        String asked = str(body, "dealerCode");
        return !asked.isEmpty() ? asked : str(user.getAsJsonArray("dealers").get(0).getAsJsonObject(), "dealerCode");
    }

    private static String ownerName(JsonObject body) {
        if (body.has("parties") && body.get("parties").isJsonObject() && body.getAsJsonObject("parties").has("owner")) {
            return str(body.getAsJsonObject("parties").getAsJsonObject("owner"), "name");
        }
        return "";
    }

    private static JsonObject page(List<JsonObject> rows, JsonObject body) {
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = size(body);
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            content.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", page);
        result.addProperty("totalPage", (rows.size() + size - 1) / size);
        result.add("content", content);
        return result;
    }

    private static int size(JsonObject body) {
        return body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
    }

    private static long dueDays(JsonObject task) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(task, "endDate")));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static void addOnce(List<String> list, String value) {
        if (!value.isEmpty() && !list.contains(value)) {
            list.add(value);
        }
    }

    private static LocalDate day(int offset) {
        return LocalDate.now().plusDays(offset);
    }

    private static long millis(String minute) {
        return LocalDateTime.parse(minute, MINUTE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static double number(String text) {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    private static String str(JsonObject object, String key) {
        return BackendServer.str(object, key);
    }
}
