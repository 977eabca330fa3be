// Part of the backend stand-in (see BackendServer): the claim area's repair-task leads (lists with
// status counts, details, new leads, status/result/info changes, overtime leads, repair analysis,
// virtual numbers, repair values, insurance ends by plate, call monitoring and call records),
// pick-up staff and pick-ups (app/pick/), not-pushed leads, cases, policies by plate and the
// report export (app/webReport/export), from backend-claim.json (the coupon report from the
// aftermarket part's entrances), for the signed-in user's dealers.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ClaimArea implements BackendServer.Area {

    private static final long DAY = 24L * 3600 * 1000;
    /** A lead not contacted this long after its push is overtime. */
    private static final long OVERTIME = 3600 * 1000L;
    /** The brands the demo dealers sell. */
    private static final List<String> OWN_BRANDS = java.util.Arrays.asList("别克", "雪佛兰", "凯迪拉克");

    private final JsonArray tasks;
    private final JsonArray noPushTasks;
    private final JsonArray cases;
    private final JsonArray policies;
    private final JsonArray insurers;
    private final JsonArray pickUpUsers;
    private final int renewDays;
    /** The aftermarket part: its coupon entrances are the rows of the coupon report. */
    private final AftermarketArea aftermarket;

    ClaimArea(AftermarketArea aftermarket) {
        this.aftermarket = aftermarket;
        JsonObject data;
        try {
            data = BackendServer.readData("backend-claim.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        datesFromDaysAgo(data, System.currentTimeMillis());
        tasks = data.getAsJsonArray("tasks");
        noPushTasks = data.getAsJsonArray("noPushTasks");
        cases = data.getAsJsonArray("cases");
        policies = data.getAsJsonArray("policies");
        insurers = data.getAsJsonArray("insurers");
        pickUpUsers = data.getAsJsonArray("pickUpUsers");
        renewDays = data.get("renewDays").getAsInt();
    }

    /** The data gives times as "xxxDaysAgo": n; they become "xxx": the time n days before now. */
    private static void datesFromDaysAgo(JsonElement element, long now) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                datesFromDaysAgo(e, now);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : new ArrayList<>(object.entrySet())) {
                if (e.getKey().endsWith("DaysAgo")) {
                    object.remove(e.getKey());
                    object.addProperty(e.getKey().substring(0, e.getKey().length() - "DaysAgo".length()),
                            now - Math.round(e.getValue().getAsDouble() * DAY));
                } else {
                    datesFromDaysAgo(e.getValue(), now);
                }
            }
        }
    }

    @Override
    public synchronized JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.startsWith("app/pushRepair/") && !path.startsWith("app/pick/") && !"app/webReport/export".equals(path)) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        List<String> dealers = new ArrayList<>();
        Map<String, String> dealerNames = new HashMap<>();
        if (user.has("dealers")) {
            for (JsonElement d : user.getAsJsonArray("dealers")) {
                dealers.add(BackendServer.str(d.getAsJsonObject(), "dealerCode"));
                dealerNames.put(BackendServer.str(d.getAsJsonObject(), "dealerCode"), BackendServer.str(d.getAsJsonObject(), "dealerName"));
            }
        }
        switch (path) {
            case "app/pushRepair/clueOrArriveIndex":
                return clueList(mine(tasks, dealers), body);
            case "app/pushRepair/findOvertimeTaskByDealerCode": {
                // Leads not contacted within an hour of their push, the latest push first.
                List<JsonObject> chosen = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (JsonObject task : mine(tasks, dealers)) {
                    if ("NO_CONTACT".equals(BackendServer.str(task, "taskStatus")) && BackendServer.str(task, "taskResult").isEmpty()
                            && now - task.get("pushTime").getAsLong() > OVERTIME) {
                        chosen.add(task);
                    }
                }
                chosen.sort(Comparator.comparingLong((JsonObject t) -> t.get("pushTime").getAsLong()).reversed());
                return BackendServer.ok(page(chosen, body, false));
            }
            case "app/pushRepair/noPushTaskList": {
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject task : mine(noPushTasks, dealers)) {
                    if (inDates(task, "lossTime", body, "lossStartDate", "lossEndDate")) {
                        chosen.add(task);
                    }
                }
                return BackendServer.ok(page(chosen, body, false));
            }
            case "app/pushRepair/caseList": {
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject c : mine(cases, dealers)) {
                    if (inDates(c, "lossTime", body, "lossStartDate", "lossEndDate")) {
                        JsonObject row = c.deepCopy();
                        row.remove("caseTraceMOList");
                        chosen.add(row);
                    }
                }
                return BackendServer.ok(page(chosen, body, true));
            }
            case "app/pushRepair/caseDetail": {
                JsonObject c = find(mine(cases, dealers), "caseId", BackendServer.str(body, "caseId"));
                return c == null ? BackendServer.error("CASE_NOT_FOUND", "案件不存在") : BackendServer.ok(c);
            }
            case "app/pushRepair/detail": {
                JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
                return task == null ? BackendServer.error("TASK_NOT_FOUND", "任务不存在") : BackendServer.ok(detail(task, dealerNames));
            }
            case "app/pushRepair/taskDetail": {
                JsonObject task = find(mine(noPushTasks, dealers), "lossId", BackendServer.str(body, "lossId"));
                if (task == null || !BackendServer.str(body, "dealerCode").isEmpty()
                        && !BackendServer.str(body, "dealerCode").equals(BackendServer.str(task, "dealerCode"))) {
                    return BackendServer.error("TASK_NOT_FOUND", "任务不存在");
                }
                JsonObject detail = detail(task, dealerNames);
                detail.add("id", task.get("lossId"));
                return BackendServer.ok(detail);
            }
            case "app/pushRepair/policyQueryByLicenseNo":
                return policy(body, dealers);
            case "app/pushRepair/queryInsurerByUser": {
                JsonObject answer = BackendServer.ok(null);
                answer.add("dataList", insurers.deepCopy());
                return answer;
            }
            case "app/pushRepair/createTask":
                return createTask(body, dealers, user);
            case "app/pushRepair/updateTaskInfo":
                return updateTaskInfo(body, dealers);
            case "app/pushRepair/updateTaskStatus":
            case "app/pushRepair/resetTaskStatus":
                return updateTask(body, dealers, true);
            case "app/pushRepair/updateTaskResult":
                return updateTask(body, dealers, false);
            case "app/pushRepair/arriveLocale": {
                JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
                if (task == null) {
                    return BackendServer.error("TASK_NOT_FOUND", "任务不存在");
                }
                task.addProperty("isArriveLocale", "Y");
                task.addProperty("arriveLocaleTime", System.currentTimeMillis());
                return BackendServer.ok(null);
            }
            case "app/pushRepair/findTaskLocal": {
                JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
                if (task == null) {
                    return BackendServer.error("TASK_NOT_FOUND", "任务不存在");
                }
                JsonObject local = new JsonObject();
                local.addProperty("isArriveLocale", BackendServer.str(task, "isArriveLocale").isEmpty() ? "N" : BackendServer.str(task, "isArriveLocale"));
                local.add("arriveLocaleTime", task.get("arriveLocaleTime"));
                local.add("listAttachmentDto", new JsonArray());
                return BackendServer.ok(local);
            }
            case "app/pushRepair/repairAnalyse": {
                JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
                return task == null ? BackendServer.error("TASK_NOT_FOUND", "任务不存在") : BackendServer.ok(repairAnalyse(task));
            }
            case "app/pushRepair/queryMobileForPaic": {
                JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
                if (task == null || !"paic".equals(BackendServer.str(task, "insureCode"))) {
                    return BackendServer.error("NOT_PAIC_TASK", "非平安任务，无虚拟号");
                }
                // The virtual number: 170 and the last eight digits of the owner's mobile, valid from now.
                String mobile = BackendServer.str(task, "mobile");
                task.addProperty("mobile", "170" + mobile.substring(Math.max(0, mobile.length() - 8)));
                task.addProperty("paicRefreshTime", System.currentTimeMillis());
                JsonObject answer = new JsonObject();
                answer.add("securityPhoneNumber", task.get("mobile"));
                answer.add("paicRefreshTime", task.get("paicRefreshTime"));
                return BackendServer.ok(answer);
            }
            case "app/pushRepair/queryRepairValue":
                return repairValue(body, dealers);
            case "app/pushRepair/queryTaskByLic":
                return renewInfo(body, dealers);
            case "app/pushRepair/callMonitor": {
                JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
                if (task == null) {
                    return BackendServer.error("TASK_NOT_FOUND", "任务不存在");
                }
                if (!task.has("callMonitorList")) {
                    task.add("callMonitorList", new JsonArray());
                }
                task.getAsJsonArray("callMonitorList").add(body.deepCopy());
                return BackendServer.ok(null);
            }
            case "app/pushRepair/uploadCallList":
                return uploadCallList(body, dealers, user);
            case "app/pick/findPicUpCarUsers": {
                JsonObject answer = BackendServer.ok(null);
                JsonArray users = new JsonArray();
                for (JsonObject u : mine(pickUpUsers, dealers)) {
                    users.add(u.deepCopy());
                }
                answer.add("dataList", users);
                return answer;
            }
            case "app/pick/savePickUpCarTask":
                return savePickUp(body, dealers);
            case "app/webReport/export":
                return export(body, dealers);
            default:
                return null;
        }
    }

    /** The key factors of a lead's repair chance: own brand or not, days since the loss, follow-ups so far. */
    private static JsonObject repairAnalyse(JsonObject task) {
        JsonArray factors = new JsonArray();
        String brand = BackendServer.str(task, "vehBrand");
        if (!brand.isEmpty()) {
            factors.add(OWN_BRANDS.contains(brand) ? "本品牌车辆" : "非本品牌车辆");
        }
        long days = (System.currentTimeMillis() - task.get("lossTime").getAsLong()) / DAY;
        factors.add(days < 1 ? "出险不足1天" : "出险" + days + "天");
        int follows = task.has("taskTraceList") ? task.getAsJsonArray("taskTraceList").size() : 0;
        factors.add(follows == 0 ? "尚未跟进" : "已跟进" + follows + "次");
        JsonObject analysis = new JsonObject();
        analysis.add("listKeyFactor", factors);
        return analysis;
    }

    /** The repair value of a lead: the loss assessment of its case (by report number), else the value already recorded. */
    private JsonObject repairValue(JsonObject body, List<String> dealers) {
        String reportNo = BackendServer.str(body, "reportNo");
        String vehicle = BackendServer.str(body, "licenseNo");
        JsonObject task = find(mine(tasks, dealers), "reportNo", reportNo);
        if (task == null || !vehicle.equalsIgnoreCase(BackendServer.str(task, "vin")) && !vehicle.equalsIgnoreCase(BackendServer.str(task, "licenseNo"))) {
            return BackendServer.error("TASK_NOT_FOUND", "未查询到推修任务");
        }
        JsonObject value = new JsonObject();
        JsonObject c = find(mine(cases, dealers), "reportNo", reportNo);
        if (c != null && !BackendServer.str(c, "pricingAmount").isEmpty() && Double.parseDouble(BackendServer.str(c, "pricingAmount")) > 0) {
            value.addProperty("repairValue", BackendServer.str(c, "pricingAmount"));
            value.addProperty("remark", "保险公司定损金额" + BackendServer.str(c, "pricingAmount") + "元");
        } else if (!BackendServer.str(task, "repairValue").isEmpty()) {
            value.addProperty("repairValue", BackendServer.str(task, "repairValue"));
        }
        return BackendServer.ok(value);
    }

    /** The insurance ends (yyyy-MM-dd HH:mm) of the dealer's policy for the plate, and the renewal window in days. */
    private JsonObject renewInfo(JsonObject body, List<String> dealers) {
        String dealer = BackendServer.str(body, "dealerCode");
        String plate = BackendServer.str(body, "licenseNo");
        if (!dealers.contains(dealer)) {
            return BackendServer.error("DEALER_ERROR", "无此经销商的权限");
        }
        JsonObject info = new JsonObject();
        info.addProperty("licenseNo", plate);
        info.addProperty("canRenwDays", renewDays);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonObject p : mine(policies, dealers)) {
            if (dealer.equals(BackendServer.str(p, "dealerCode")) && plate.equalsIgnoreCase(BackendServer.str(p.getAsJsonObject("vehicleEO"), "licenseNo"))) {
                info.add("vin", p.getAsJsonObject("vehicleEO").get("vin"));
                info.add("customerName", p.getAsJsonObject("partyEOMap").getAsJsonObject("owner").get("name"));
                if (p.has("bizPolicyEO")) {
                    info.addProperty("bizEndDate", format.format(p.getAsJsonObject("bizPolicyEO").get("endDate").getAsLong()));
                    info.add("bizInsurer", p.get("insurer"));
                }
                if (p.has("ctpPolicyEO")) {
                    info.addProperty("ctpEndDate", format.format(p.getAsJsonObject("ctpPolicyEO").get("endDate").getAsLong()));
                    info.add("ctpInsurer", p.get("insurer"));
                }
            }
        }
        return BackendServer.ok(info);
    }

    /** Call records of dialled leads: each call becomes a 电话联系客户 (CALLING) node of the lead's trace, holding its seconds. */
    private JsonObject uploadCallList(JsonObject body, List<String> dealers, JsonObject user) {
        if (!body.has("taskCallList") || !body.get("taskCallList").isJsonArray()) {
            return BackendServer.error("PARAM_ERROR", "通话记录不能为空");
        }
        for (JsonElement e : body.getAsJsonArray("taskCallList")) {
            JsonObject record = e.getAsJsonObject();
            JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(record, "taskId"));
            if (task == null) {
                continue;
            }
            if (!task.has("taskTraceList")) {
                task.add("taskTraceList", new JsonArray());
            }
            JsonArray calls = record.has("taskTraceCallList") ? record.getAsJsonArray("taskTraceCallList") : new JsonArray();
            long calledAt;
            try {
                calledAt = Long.parseLong(BackendServer.str(record.getAsJsonObject("task"), "callOutTime"));
            } catch (RuntimeException ex) {
                calledAt = System.currentTimeMillis();
            }
            int seconds = 0;
            for (JsonElement call : calls) {
                seconds += call.getAsJsonObject().get("callTimeInSecond").getAsInt();
            }
            JsonObject trace = new JsonObject();
            trace.addProperty("traceId", task.getAsJsonArray("taskTraceList").size() + 1);
            trace.addProperty("traceStatus", "CALLING");
            trace.addProperty("createTime", calledAt);
            trace.addProperty("traceContent", String.valueOf(seconds));
            trace.addProperty("operatorName", BackendServer.str(user, "userName"));
            trace.addProperty("operatorCode", BackendServer.str(user, "userCode"));
            task.getAsJsonArray("taskTraceList").add(trace);
        }
        return BackendServer.ok(null);
    }

    /** A pick-up at the owner's: the lead goes to PICK_UP_CAR with its place, time and the dealer's pick-up staff member. */
    private JsonObject savePickUp(JsonObject body, List<String> dealers) {
        JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
        if (task == null) {
            return BackendServer.error("TASK_NOT_FOUND", "任务不存在");
        }
        JsonObject picker = find(mine(pickUpUsers, dealers), "userCode", BackendServer.str(body, "pickUpUserCode"));
        if (picker == null || !BackendServer.str(picker, "dealerCode").equals(BackendServer.str(task, "dealerCode"))) {
            return BackendServer.error("PICKER_ERROR", "接车人员不属于该经销商");
        }
        body.addProperty("taskStatus", "PICK_UP_CAR");
        task.addProperty("pickUpTime", body.get("pickUpTime").getAsLong());
        task.addProperty("pickUpMobile", BackendServer.str(body, "mobile"));
        body.remove("mobile");
        return updateTask(body, dealers, true);
    }

    /** The report of the asked type mailed for the chosen dealers (all the user's) over at most three months; refused when it holds no row. */
    private JsonObject export(JsonObject body, List<String> dealers) {
        List<String> chosen = new ArrayList<>();
        if (body.has("dealerCodes") && body.get("dealerCodes").isJsonArray()) {
            for (JsonElement d : body.getAsJsonArray("dealerCodes")) {
                chosen.add(d.getAsString());
            }
        }
        if (chosen.isEmpty() || !dealers.containsAll(chosen)) {
            return BackendServer.error("DEALER_ERROR", "无此经销商的权限");
        }
        if (!BackendServer.str(body, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BackendServer.error("PARAM_ERROR", "邮箱格式不正确");
        }
        long start = body.get("startTime").getAsLong();
        long end = body.get("endTime").getAsLong() + DAY;
        if (start >= end || end - start > 93 * DAY) {
            return BackendServer.error("PARAM_ERROR", "报表的时间区间不超过三个月");
        }
        // The rows of the asked type: the coupon entrances, the claim cases (ASSESSMENT) by their loss, the leads (CLAIM) by their push.
        String type = BackendServer.str(body, "exportType");
        List<JsonObject> rows = new ArrayList<>();
        if ("COUPON".equals(type)) {
            for (String dealer : chosen) {
                rows.addAll(aftermarket.clues(dealer, "COUPON", start, end - 1));
            }
        } else {
            boolean assessment = "ASSESSMENT".equals(type);
            for (JsonObject row : mine(assessment ? cases : tasks, chosen)) {
                long time = row.get(assessment ? "lossTime" : "pushTime").getAsLong();
                if (time >= start && time < end) {
                    rows.add(row);
                }
            }
        }
        if (rows.isEmpty()) {
            return BackendServer.error("NO_DATA", "所选时间内没有可导出的数据");
        }
        return BackendServer.ok(null);
    }

    private static List<JsonObject> mine(JsonArray all, List<String> dealers) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : all) {
            if (dealers.contains(BackendServer.str(e.getAsJsonObject(), "dealerCode"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (!value.isEmpty() && value.equals(BackendServer.str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** The lead lists: each status's count over the tasks that pass the other filters, and a page of those of the asked status. */
    private JsonObject clueList(List<JsonObject> mine, JsonObject body) {
        String status = BackendServer.str(body, "taskStatus");
        String result = BackendServer.str(body, "taskResult");
        String keyword = BackendServer.str(body, "keyword").toUpperCase();
        String reportNo = BackendServer.str(body, "reportNo");
        List<String> insureCodes = new ArrayList<>();
        if (body.has("insureCodeList") && body.get("insureCodeList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("insureCodeList")) {
                insureCodes.add(e.getAsString());
            }
        }
        JsonObject counts = new JsonObject();
        String[][] countNames = {{"NO_CONTACT", "countCall"}, {"CONFIRMING", "countTrack"}, {"ARRIVING", "countArriving"},
                {"ARRIVE", "countArrive"}, {"PICK_UP_CAR", "countPickUp"}, {"FAIL", "counFail"}, {"SUCCESS", "countSuccess"}, {"CLOSED", "countClose"}};
        for (String[] name : countNames) {
            counts.addProperty(name[1], 0);
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject task : mine) {
            String plate = BackendServer.str(task, "licenseNo").toUpperCase();
            String vin = BackendServer.str(task, "vin").toUpperCase();
            if (!keyword.isEmpty() && !plate.contains(keyword) && !vin.contains(keyword)
                    || !reportNo.isEmpty() && !BackendServer.str(task, "reportNo").contains(reportNo)
                    || !insureCodes.isEmpty() && !insureCodes.contains(BackendServer.str(task, "insureCode"))
                    || !inDates(task, "lossTime", body, "lossStartDate", "lossEndDate")
                    || !inDates(task, "pushTime", body, "pushStartDate", "pushEndDate")) {
                continue;
            }
            String taskResult = BackendServer.str(task, "taskResult");
            String state = taskResult.isEmpty() ? BackendServer.str(task, "taskStatus") : taskResult;
            for (String[] name : countNames) {
                if (name[0].equals(state)) {
                    counts.addProperty(name[1], counts.get(name[1]).getAsInt() + 1);
                }
            }
            if (!result.isEmpty() ? result.equals(taskResult) : status.isEmpty() || taskResult.isEmpty() && status.equals(BackendServer.str(task, "taskStatus"))) {
                chosen.add(task);
            }
        }
        String orderBy = BackendServer.str(body, "orderByType");
        String field = "OrderByUpdateTime".equals(orderBy) ? "updateTime"
                : "OrderByAppointmentTime".equals(orderBy) ? "appointmentTime" : "pushTime";
        Comparator<JsonObject> order = Comparator.comparingLong(t -> t.has(field) ? t.get(field).getAsLong() : 0L);
        // Without a sortType: the latest follow-up first, the nearest appointment first, the oldest push first.
        String sortType = BackendServer.str(body, "sortType");
        boolean descending = sortType.isEmpty() ? "updateTime".equals(field) : "DESC".equals(sortType);
        chosen.sort(descending ? order.reversed() : order);
        counts.add("pageResult", page(chosen, body, false));
        return BackendServer.ok(counts);
    }

    /** Whether the object's time lies in the request's yyyy-MM-dd range (both ends included; an empty end is open). */
    private static boolean inDates(JsonObject object, String timeKey, JsonObject body, String startKey, String endKey) {
        String start = BackendServer.str(body, startKey);
        String end = BackendServer.str(body, endKey);
        if (start.isEmpty() && end.isEmpty()) {
            return true;
        }
        long time = object.has(timeKey) ? object.get(timeKey).getAsLong() : 0L;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return (start.isEmpty() || time >= format.parse(start).getTime())
                    && (end.isEmpty() || time < format.parse(end).getTime() + DAY);
        } catch (ParseException e) {
            return true;
        }
    }

    /** One page (from page 0) of the list, in the shape of BaseListResponse, or ResultCaseListBean with its totals. */
    private static JsonObject page(List<JsonObject> list, JsonObject body, boolean withTotals) {
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
            content.add(list.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", page);
        result.addProperty("totalPage", (list.size() + size - 1) / size);
        result.add("content", content);
        if (withTotals) {
            result.addProperty("total", list.size());
            result.addProperty("pageSize", size);
        }
        return result;
    }

    /** A task in the shape of RepairDetailBean: its fields, its id, and its trace. */
    private JsonObject detail(JsonObject task, Map<String, String> dealerNames) {
        JsonObject detail = task.deepCopy();
        detail.add("id", task.get("taskId"));
        detail.addProperty("dealerName", dealerNames.get(BackendServer.str(task, "dealerCode")));
        if (!detail.has("taskTraceList")) {
            detail.add("taskTraceList", new JsonArray());
        }
        for (JsonElement c : cases) {
            if (BackendServer.str(c.getAsJsonObject(), "reportNo").equals(BackendServer.str(task, "reportNo"))) {
                JsonObject info = new JsonObject();
                info.add("caseId", c.getAsJsonObject().get("caseId"));
                info.add("insureCode", c.getAsJsonObject().get("insureCode"));
                info.add("caseStatus", c.getAsJsonObject().get("caseStatus"));
                info.add("updateTime", c.getAsJsonObject().get("updateTime"));
                detail.add("taskCaseStatusInfoMO", info);
            }
        }
        return detail;
    }

    private JsonObject policy(JsonObject body, List<String> dealers) {
        String plate = BackendServer.str(body, "licenseNo");
        String vin = BackendServer.str(body, "vin");
        for (JsonObject p : mine(policies, dealers)) {
            JsonObject vehicle = p.getAsJsonObject("vehicleEO");
            if (!plate.isEmpty() && plate.equalsIgnoreCase(BackendServer.str(vehicle, "licenseNo"))
                    || !vin.isEmpty() && vin.equalsIgnoreCase(BackendServer.str(vehicle, "vin"))) {
                return BackendServer.ok(p);
            }
        }
        return BackendServer.error("POLICY_NOT_FOUND", "未查询到保单信息");
    }

    private JsonObject createTask(JsonObject body, List<String> dealers, JsonObject user) {
        String dealer = BackendServer.str(body, "insaicDealerCode");
        if (BackendServer.str(body, "licenseNo").isEmpty() || BackendServer.str(body, "mobile").isEmpty()) {
            return BackendServer.error("PARAM_ERROR", "车牌号和手机号不能为空");
        }
        if (!dealers.contains(dealer)) {
            return BackendServer.error("DEALER_ERROR", "无此经销商的权限");
        }
        int id = 0;
        for (JsonElement t : tasks) {
            id = Math.max(id, t.getAsJsonObject().get("taskId").getAsInt());
        }
        long now = System.currentTimeMillis();
        JsonObject task = new JsonObject();
        task.addProperty("taskId", id + 1);
        task.addProperty("dealerCode", dealer);
        task.addProperty("taskStatus", "NO_CONTACT");
        task.addProperty("licenseNo", BackendServer.str(body, "licenseNo").toUpperCase());
        task.addProperty("vin", BackendServer.str(body, "vin"));
        task.addProperty("vehContactor", BackendServer.str(body, "reporter"));
        task.addProperty("mobile", BackendServer.str(body, "mobile"));
        task.addProperty("insureCode", BackendServer.str(body, "insureCode"));
        task.addProperty("pushSource", BackendServer.str(body, "pushSource"));
        task.addProperty("lossDesc", BackendServer.str(body, "lossDesc"));
        task.addProperty("createUser", BackendServer.str(user, "userCode"));
        task.addProperty("lossTime", now);
        task.addProperty("pushTime", now);
        task.addProperty("createTime", now);
        task.addProperty("updateTime", now);
        tasks.add(task);
        return BackendServer.ok(null);
    }

    private JsonObject updateTaskInfo(JsonObject body, List<String> dealers) {
        JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
        if (task == null) {
            return BackendServer.error("TASK_NOT_FOUND", "任务不存在");
        }
        if (!BackendServer.str(body, "mobile").matches("1\\d{10}")) {
            return BackendServer.error("PARAM_ERROR", "手机号格式不正确");
        }
        for (String key : new String[]{"licenseNo", "mobile", "vehContactor"}) {
            if (!BackendServer.str(body, key).isEmpty()) {
                task.addProperty(key, BackendServer.str(body, key));
            }
        }
        task.addProperty("updateTime", System.currentTimeMillis());
        return BackendServer.ok(null);
    }

    /** A status change (clears the result) or a result (FAIL / SUCCESS), with its times, added to the task's trace. */
    private JsonObject updateTask(JsonObject body, List<String> dealers, boolean isStatus) {
        JsonObject task = find(mine(tasks, dealers), "taskId", BackendServer.str(body, "taskId"));
        if (task == null) {
            return BackendServer.error("TASK_NOT_FOUND", "任务不存在");
        }
        String value = BackendServer.str(body, isStatus ? "taskStatus" : "taskResult");
        if (value.isEmpty()) {
            return BackendServer.error("PARAM_ERROR", isStatus ? "任务状态不能为空" : "任务结果不能为空");
        }
        long now = System.currentTimeMillis();
        if (isStatus) {
            task.addProperty("taskStatus", value);
            task.remove("taskResult");
        } else {
            task.addProperty("taskResult", value);
        }
        for (String key : new String[]{"appointmentTime", "arrivalTime", "finishTime"}) {
            try {
                task.addProperty(key, Long.parseLong(BackendServer.str(body, key)));
            } catch (NumberFormatException ignored) {
                // not sent with this change
            }
        }
        for (String key : new String[]{"failReason", "repairValue", "pickUpPlace", "pickUpUserCode", "pickUpUserName"}) {
            if (!BackendServer.str(body, key).isEmpty()) {
                task.addProperty(key, BackendServer.str(body, key));
            }
        }
        task.addProperty("updateTime", now);
        if (!task.has("taskTraceList")) {
            task.add("taskTraceList", new JsonArray());
        }
        JsonObject trace = new JsonObject();
        trace.addProperty("traceId", task.getAsJsonArray("taskTraceList").size() + 1);
        trace.addProperty("traceStatus", value);
        trace.addProperty("createTime", now);
        trace.addProperty("traceContent", BackendServer.str(body, "traceContent"));
        trace.addProperty("operatorName", BackendServer.str(body, "operatorName"));
        trace.addProperty("operatorCode", BackendServer.str(body, "operatorCode"));
        trace.addProperty("failReason", BackendServer.str(body, "failReason"));
        task.getAsJsonArray("taskTraceList").add(trace);
        return BackendServer.ok(null);
    }
}
