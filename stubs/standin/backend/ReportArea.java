// Part of the backend stand-in (see BackendServer): the renew (policy) and push-repair (claim) reports
// under app/webReport/, computed from the dated demo figures of backend-report.json for the user's dealers.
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
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ReportArea implements BackendServer.Area {

    private static final String[] REPAIR_FAIL_REASONS = {"uncertainRepairTime", "unContactCustomer", "externalAreaCar",
            "bothSideAccident", "repairTime", "contactRepairShopBySelf", "deductibleOrOtherReason", "nearFixedLoss",
            "other4sShopCustomer", "smallLoss", "otherFailReason"};
    private static final String[] STAFF_COUNTS = {"followUpCarsNum", "quoteCarsNum", "keepFollowUpNum", "orderEnterNum",
            "expiredSum", "callNum", "messageNum", "failedNum", "converseNum"};

    private final JsonObject data;

    ReportArea() {
        try {
            data = BackendServer.readData("backend-report.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.startsWith("app/webReport/")) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        switch (path) {
            case "app/webReport/queryDisplayFlag":
                boolean show = user.has("functions")
                        && user.getAsJsonArray("functions").contains(data.get("todayDisplayFunction"));
                return BackendServer.ok(new JsonPrimitive(show));
            case "app/webReport/renewQueryReport":
                return renewReport(body, user);
            case "app/webReport/renewReportDetail":
                return renewDetail(body, user);
            case "app/webReport/getManagementKanbanDetail":
                return todayPolicies(body, user);
            case "app/webReport/reportIndex":
                return reportIndex(body, user);
            case "app/webReport/getPushRepairStatisticsInfo":
                return repairStatistics(body, user);
            default:
                return null;
        }
    }

    // ---- renew (policy) report ----

    private JsonObject renewReport(JsonObject body, JsonObject user) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to = today;
        switch (BackendServer.str(body, "periodType")) {
            case "TODAY":
                from = today;
                break;
            case "YESTODAY":
                from = to = today.minusDays(1);
                break;
            case "THIS_MONTH":
                from = today.withDayOfMonth(1);
                break;
            case "LAST_MONTH":
                from = today.minusMonths(1).withDayOfMonth(1);
                to = from.plusMonths(1).minusDays(1);
                break;
            case "THIS_WEEK":
                from = today.with(DayOfWeek.MONDAY);
                break;
            default:
                return BackendServer.error("1001", "统计周期不正确");
        }
        int page = intOf(body, "page", 0);
        int size = intOf(body, "size", 50);
        String only = BackendServer.str(body, "dealerCode");
        JsonArray list = new JsonArray();
        for (JsonObject dealer : dealersOf(user)) {
            String dealerCode = BackendServer.str(dealer, "dealerCode");
            if (!only.isEmpty() && !only.equals(dealerCode)) {
                continue;
            }
            Map<String, JsonObject> staff = new LinkedHashMap<>();
            for (JsonObject a : rows("renewActivities", dealerCode)) {
                if (within(a, today, from, to)) {
                    JsonObject row = staffRow(staff, dealer, BackendServer.str(a, "specialistCode"), BackendServer.str(a, "specialist"));
                    for (String key : STAFF_COUNTS) {
                        row.addProperty(key, row.get(key).getAsInt() + a.get(key).getAsInt());
                    }
                }
            }
            for (JsonObject p : rows("policies", dealerCode)) {
                if (within(p, today, from, to)) {
                    JsonObject row = staffRow(staff, dealer, BackendServer.str(p, "userCode"), BackendServer.str(p, "taskOwner"));
                    row.addProperty("issueCarNum", row.get("issueCarNum").getAsInt() + 1);
                    row.addProperty("premium", round2(row.get("premium").getAsDouble() + p.get("premium").getAsDouble()));
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("orderCnt", sum(staff, "issueCarNum"));
            info.addProperty("premium", round2(sumDouble(staff, "premium")));
            info.addProperty("followUpCnt", sum(staff, "followUpCarsNum"));
            info.addProperty("quoteCnt", sum(staff, "quoteCarsNum"));
            info.addProperty("proceedFollowUpCnt", sum(staff, "keepFollowUpNum"));
            info.addProperty("reserveInStoreCnt", sum(staff, "orderEnterNum"));
            info.addProperty("overshootCnt", sum(staff, "failedNum"));
            info.addProperty("converseCnt", sum(staff, "converseNum"));
            info.addProperty("smsCnt", sum(staff, "messageNum"));
            info.addProperty("expiredSum", sum(staff, "expiredSum"));
            List<JsonObject> all = new ArrayList<>(staff.values());
            JsonObject vo = page(all, page, size);
            vo.addProperty("total", all.size());
            vo.addProperty("pageSize", size);
            info.add("staffDetailVO", vo);
            JsonObject bean = new JsonObject();
            bean.addProperty("dealerCode", dealerCode);
            bean.addProperty("dealerName", BackendServer.str(dealer, "dealerName"));
            bean.addProperty("shortName", BackendServer.str(dealer, "shortName"));
            bean.add("renewReportInfo", info);
            list.add(bean);
        }
        JsonObject result = new JsonObject();
        result.add("renewReportList", list);
        return BackendServer.ok(result);
    }

    private static JsonObject staffRow(Map<String, JsonObject> staff, JsonObject dealer, String code, String name) {
        JsonObject row = staff.get(code);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("specialistCode", code);
            row.addProperty("specialist", name);
            row.addProperty("dealerName", BackendServer.str(dealer, "dealerName"));
            for (String key : STAFF_COUNTS) {
                row.addProperty(key, 0);
            }
            row.addProperty("issueCarNum", 0);
            row.addProperty("premium", 0.0);
            staff.put(code, row);
        }
        return row;
    }

    private JsonObject todayPolicies(JsonObject body, JsonObject user) {
        String dealerCode = BackendServer.str(body, "dealerCode");
        String userCode = BackendServer.str(body, "userCode");
        if (!ownsDealer(user, dealerCode)) {
            return BackendServer.error("1002", "无权查看该经销商");
        }
        LocalDate today = LocalDate.now();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject p : rows("policies", dealerCode)) {
            if (p.get("daysAgo").getAsInt() == 0 && (userCode.isEmpty() || userCode.equals(BackendServer.str(p, "userCode")))) {
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"licenseNo", "vin", "policyType", "insurer", "policySource", "premium", "taskOwner"}) {
                    bean.add(key, p.get(key));
                }
                bean.addProperty("issueTime", today + " " + BackendServer.str(p, "time"));
                chosen.add(bean);
            }
        }
        chosen.sort((a, b) -> BackendServer.str(b, "issueTime").compareTo(BackendServer.str(a, "issueTime")));
        return BackendServer.ok(page(chosen, intOf(body, "page", 0), intOf(body, "size", 20)));
    }

    private JsonObject renewDetail(JsonObject body, JsonObject user) {
        String dealerCode = BackendServer.str(body, "dealerCode");
        if (!ownsDealer(user, dealerCode)) {
            return BackendServer.error("1002", "无权查看该经销商");
        }
        YearMonth now = YearMonth.now();
        YearMonth chosen;
        String queryMonth = BackendServer.str(body, "queryMonth");
        if (!queryMonth.isEmpty()) {
            chosen = YearMonth.parse(queryMonth.substring(0, 7));
        } else if ("LAST_MONTH".equals(BackendServer.str(body, "periodType"))) {
            chosen = now.minusMonths(1);
        } else {
            chosen = now;
        }
        // renew rate per month of the chosen year, up to the current month: this store and the average of all stores
        JsonArray store = new JsonArray();
        JsonArray region = new JsonArray();
        for (YearMonth m = chosen.withMonth(1); !m.isAfter(now) && m.getYear() == chosen.getYear(); m = m.plusMonths(1)) {
            long ago = ChronoUnit.MONTHS.between(m, now);
            JsonObject mine = month(dealerCode, ago);
            if (mine == null) {
                break;
            }
            double total = 0;
            int count = 0;
            for (JsonElement e : data.getAsJsonArray("renewMonths")) {
                if (e.getAsJsonObject().get("monthsAgo").getAsLong() == ago) {
                    total += rate(e.getAsJsonObject());
                    count++;
                }
            }
            store.add(rateBean(m, rate(mine)));
            region.add(rateBean(m, round1(total / count)));
        }
        JsonObject statistics = new JsonObject();
        statistics.add("storeRenewRateVO", store);
        statistics.add("regionAverageRenewRateVO", region);

        JsonObject result = new JsonObject();
        result.add("statisticsRenewInfo", statistics);
        JsonArray tasks = new JsonArray();
        JsonArray insurers = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonObject sel = month(dealerCode, ChronoUnit.MONTHS.between(chosen, now));
        for (int back = 2; back >= 0; back--) {
            JsonObject m = month(dealerCode, ChronoUnit.MONTHS.between(chosen.minusMonths(back), now));
            if (m == null) {
                continue;
            }
            int tasksNum = m.get("renewTaskNum").getAsInt();
            int failedNum = total(m.getAsJsonObject("failed"));
            JsonObject task = new JsonObject();
            task.addProperty("insMaturityMonth", chosen.minusMonths(back).toString());
            task.addProperty("renewTaskNum", tasksNum);
            task.add("issueCarNum", m.get("issueCarNum"));
            task.addProperty("renewRate", rate(m));
            task.add("premium", m.get("premium"));
            task.addProperty("failedCarsNum", failedNum);
            task.addProperty("failedRate", round1(100.0 * failedNum / tasksNum));
            task.add("followedTaskNum", m.get("followedTaskNum"));
            task.add("noFollowUpTaskNum", m.get("noFollowUpTaskNum"));
            task.add("followingTaskNum", m.get("followingTaskNum"));
            tasks.add(task);
        }
        if (sel != null) {
            int issued = sel.get("issueCarNum").getAsInt();
            for (Map.Entry<String, JsonElement> e : sel.getAsJsonObject("insurers").entrySet()) {
                int n = e.getValue().getAsInt();
                JsonObject ins = new JsonObject();
                ins.addProperty("insCompany", e.getKey());
                ins.addProperty("issueCarsNum", n);
                ins.addProperty("issueRate", issued == 0 ? 0 : round1(100.0 * n / issued));
                ins.addProperty("premium", issued == 0 ? 0 : round2(sel.get("premium").getAsDouble() * n / issued));
                insurers.add(ins);
            }
            JsonObject reasons = sel.getAsJsonObject("failed");
            int failedTotal = total(reasons);
            for (Map.Entry<String, JsonElement> e : reasons.entrySet()) {
                JsonObject fail = new JsonObject();
                fail.addProperty("failedReason", e.getKey());
                fail.addProperty("failedCarsNum", e.getValue().getAsInt());
                fail.addProperty("failedRate", failedTotal == 0 ? 0 : round1(100.0 * e.getValue().getAsInt() / failedTotal));
                failed.add(fail);
            }
        }
        result.add("renewTaskList", tasks);
        result.add("insuranceList", insurers);
        result.add("failedList", failed);
        return BackendServer.ok(result);
    }

    private JsonObject month(String dealerCode, long monthsAgo) {
        for (JsonObject m : rows("renewMonths", dealerCode)) {
            if (m.get("monthsAgo").getAsLong() == monthsAgo) {
                return m;
            }
        }
        return null;
    }

    private static double rate(JsonObject month) {
        return round1(100.0 * month.get("issueCarNum").getAsInt() / month.get("renewTaskNum").getAsInt());
    }

    private static JsonObject rateBean(YearMonth m, double rate) {
        JsonObject bean = new JsonObject();
        bean.addProperty("month", m.getMonthValue() + "月");
        bean.addProperty("renewRate", rate);
        return bean;
    }

    // ---- push-repair (claim) report ----

    private JsonObject reportIndex(JsonObject body, JsonObject user) {
        JsonArray dealerInfos = new JsonArray();
        for (JsonObject dealer : dealersOf(user)) {
            dealerInfos.add(dealerRepairRow(dealer, repairTasks(BackendServer.str(dealer, "dealerCode"), body)));
        }
        JsonObject repairInfo = new JsonObject();
        repairInfo.add("dealerInfos", dealerInfos);
        JsonObject result = new JsonObject();
        result.add("repairInfo", repairInfo);
        return BackendServer.ok(result);
    }

    private JsonObject repairStatistics(JsonObject body, JsonObject user) {
        String dealerCode = BackendServer.str(body, "dealerCode");
        JsonObject dealer = null;
        for (JsonObject d : dealersOf(user)) {
            if (dealerCode.equals(BackendServer.str(d, "dealerCode"))) {
                dealer = d;
            }
        }
        if (dealer == null) {
            return BackendServer.error("1002", "无权查看该经销商");
        }
        List<JsonObject> tasks = repairTasks(dealerCode, body);
        JsonObject row = dealerRepairRow(dealer, tasks);
        JsonObject summary = new JsonObject();
        summary.addProperty("totalRepairCount", tasks.size());
        for (String key : new String[]{"respond5min", "respond5To10min", "respond10min"}) {
            summary.add(key, row.get(key));
        }
        for (String reason : REPAIR_FAIL_REASONS) {
            int n = 0;
            for (JsonObject t : tasks) {
                n += reason.equals(BackendServer.str(t, "failReason")) ? 1 : 0;
            }
            summary.addProperty(reason, n);
        }
        Map<String, JsonObject> insurers = new LinkedHashMap<>();
        for (JsonObject t : tasks) {
            JsonObject ins = insurers.computeIfAbsent(BackendServer.str(t, "insureCode"), code -> {
                JsonObject o = new JsonObject();
                o.addProperty("insureCode", code);
                for (String key : new String[]{"totalTaskCount", "sendRepairCount", "sendRepairArrivedStoreCount", "returnRepairCount",
                        "returnRepairArrivedStoreCount", "thirdPartyCarCount", "thirdPartyCarArrivedStoreCount"}) {
                    o.addProperty(key, 0);
                }
                return o;
            });
            boolean arrived = "ARRIVED_STORE".equals(BackendServer.str(t, "status"));
            String kind = "SEND".equals(BackendServer.str(t, "repairType")) ? "sendRepair" : "returnRepair";
            inc(ins, "totalTaskCount", true);
            inc(ins, kind + "Count", true);
            inc(ins, kind + "ArrivedStoreCount", arrived);
            inc(ins, "thirdPartyCarCount", t.get("thirdParty").getAsBoolean());
            inc(ins, "thirdPartyCarArrivedStoreCount", t.get("thirdParty").getAsBoolean() && arrived);
        }
        JsonArray ratios = new JsonArray();
        for (String code : insurers.keySet()) {
            double newPremium = 0;
            double renewPremium = 0;
            for (JsonObject p : rows("policies", dealerCode)) {
                if (code.equals(BackendServer.str(p, "insurer")) && inRange(p, body)) {
                    if ("续保".equals(BackendServer.str(p, "policySource"))) {
                        renewPremium += p.get("premium").getAsDouble();
                    } else {
                        newPremium += p.get("premium").getAsDouble();
                    }
                }
            }
            double repairValue = 0;
            double sendRepairValue = 0;
            for (JsonObject t : tasks) {
                if (code.equals(BackendServer.str(t, "insureCode")) && t.has("repairValue")) {
                    repairValue += t.get("repairValue").getAsDouble();
                    sendRepairValue += "SEND".equals(BackendServer.str(t, "repairType")) ? t.get("repairValue").getAsDouble() : 0;
                }
            }
            JsonObject ratio = new JsonObject();
            ratio.addProperty("insCompanyCode", code);
            ratio.addProperty("insCompany", code);
            ratio.addProperty("newInsPremium", round2(newPremium));
            ratio.addProperty("renewInsPremium", round2(renewPremium));
            ratio.addProperty("repairValue", repairValue);
            ratio.addProperty("sendRepairValue", sendRepairValue);
            ratio.addProperty("productRatio", newPremium + renewPremium == 0 ? 0 : round1(100 * repairValue / (newPremium + renewPremium)));
            ratios.add(ratio);
        }
        JsonObject result = new JsonObject();
        result.add("dealerSummaryInfo", summary);
        JsonArray dealerInfos = new JsonArray();
        dealerInfos.add(row);
        result.add("dealerInfos", dealerInfos);
        JsonArray insurerInfos = new JsonArray();
        insurers.values().forEach(insurerInfos::add);
        result.add("insurerInfos", insurerInfos);
        result.add("productionRatios", ratios);
        return BackendServer.ok(result);
    }

    private List<JsonObject> repairTasks(String dealerCode, JsonObject body) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject t : rows("repairTasks", dealerCode)) {
            if (inRange(t, body)) {
                chosen.add(t);
            }
        }
        return chosen;
    }

    private static JsonObject dealerRepairRow(JsonObject dealer, List<JsonObject> tasks) {
        JsonObject row = new JsonObject();
        row.add("dealerCode", dealer.get("dealerCode"));
        row.add("dealerName", dealer.get("dealerName"));
        row.add("shortName", dealer.get("shortName"));
        row.addProperty("repairCount", tasks.size());
        String[][] states = {{"noFollowedUp", "NO_FOLLOWED_UP"}, {"waitForStore", "WAIT_FOR_STORE"},
                {"arrivedStore", "ARRIVED_STORE"}, {"repairFailure", "REPAIR_FAILURE"}};
        for (String[] state : states) {
            row.addProperty(state[0], 0);
        }
        row.addProperty("respond5min", 0);
        row.addProperty("respond5To10min", 0);
        row.addProperty("respond10min", 0);
        for (JsonObject t : tasks) {
            for (String[] state : states) {
                inc(row, state[0], state[1].equals(BackendServer.str(t, "status")));
            }
            int minutes = t.get("respondMinutes").getAsInt();
            inc(row, minutes <= 5 ? "respond5min" : minutes <= 10 ? "respond5To10min" : "respond10min", true);
        }
        return row;
    }

    /** Whether a dated row falls within queryBeginTime..queryEndTime (yyyy-MM-dd; an empty bound is open). */
    private static boolean inRange(JsonObject row, JsonObject body) {
        LocalDate day = LocalDate.now().minusDays(row.get("daysAgo").getAsInt());
        String begin = BackendServer.str(body, "queryBeginTime");
        String end = BackendServer.str(body, "queryEndTime");
        return (begin.isEmpty() || !day.isBefore(LocalDate.parse(begin))) && (end.isEmpty() || !day.isAfter(LocalDate.parse(end)));
    }

    // ---- shared ----

    private List<JsonObject> dealersOf(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement d : data.getAsJsonArray("dealers")) {
            if (ownsDealer(user, BackendServer.str(d.getAsJsonObject(), "dealerCode"))) {
                mine.add(d.getAsJsonObject());
            }
        }
        return mine;
    }

    private static boolean ownsDealer(JsonObject user, String dealerCode) {
        if (user.has("dealers")) {
            for (JsonElement d : user.getAsJsonArray("dealers")) {
                if (dealerCode.equals(BackendServer.str(d.getAsJsonObject(), "dealerCode"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<JsonObject> rows(String table, String dealerCode) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (dealerCode.equals(BackendServer.str(e.getAsJsonObject(), "dealerCode"))) {
                chosen.add(e.getAsJsonObject());
            }
        }
        return chosen;
    }

    private static boolean within(JsonObject row, LocalDate today, LocalDate from, LocalDate to) {
        LocalDate day = today.minusDays(row.get("daysAgo").getAsInt());
        return !day.isBefore(from) && !day.isAfter(to);
    }

    private static JsonObject page(List<JsonObject> all, int page, int size) {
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

    private static int intOf(JsonObject body, String key, int fallback) {
        String value = BackendServer.str(body, key);
        return value.isEmpty() || Integer.parseInt(value) <= 0 && !"page".equals(key) ? fallback : Integer.parseInt(value);
    }

    private static void inc(JsonObject o, String key, boolean when) {
        if (when) {
            o.addProperty(key, o.get(key).getAsInt() + 1);
        }
    }

    private static int sum(Map<String, JsonObject> rows, String key) {
        int n = 0;
        for (JsonObject row : rows.values()) {
            n += row.get(key).getAsInt();
        }
        return n;
    }

    private static double sumDouble(Map<String, JsonObject> rows, String key) {
        double n = 0;
        for (JsonObject row : rows.values()) {
            n += row.get(key).getAsDouble();
        }
        return n;
    }

    private static int total(JsonObject counts) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
            n += e.getValue().getAsInt();
        }
        return n;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
