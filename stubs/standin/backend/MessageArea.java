// Part of the backend stand-in (see BackendServer): the user's push messages, their list, unread
// count and read marks, from the "messages" of backend-data.json.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class MessageArea implements BackendServer.Area {

    /** The message centre's filter codes and the business types each one holds. */
    private static final String[][] SYSTEMS = {
            {"PUSH_REPAIR", "MSG_PUSH_TASK", "MSG_PUSH_TASK_AGAIN", "MSG_PUSH_REMIND", "MSG_TASK_OVERTIME", "MSG_PICK_UP_CAR", "MSG_STORE_REMIND"},
            {"ASSESSMENT", "MSG_ACCIDENT_ASSESSMENT_CAR", "MSG_ASSESSMENT_CLOSED", "MSG_ASSESSMENT_REJECT", "MSG_ACCIDENT_VERIFY_PASS", "APPROVE", "VERIFY_PASS", "FAIL"},
            {"POLICY", "MSG_RENEW_REPORT", "MSG_POLICY_ORDER_PAY", "MSG_RENEW_QUOTE_TIP", "MSG_RENEW_POTENTIAL_TIP"},
    };

    private final JsonArray messages;

    MessageArea(JsonArray messages) {
        this.messages = messages;
    }

    @Override
    public JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.startsWith("app/pushMessage/")) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement m : messages) {
            if (BackendServer.str(user, "userCode").equals(BackendServer.str(m.getAsJsonObject(), "userCode"))) {
                mine.add(m.getAsJsonObject());
            }
        }
        switch (path) {
            case "app/pushMessage/unReadCount":
            case "app/pushMessage/appBadgeCount":
                int unread = 0;
                for (JsonObject message : mine) {
                    unread += "YES".equals(BackendServer.str(message, "readFlag")) ? 0 : 1;
                }
                return BackendServer.ok(new JsonPrimitive(unread));
            case "app/pushMessage/messageList":
                return BackendServer.ok(page(mine, body));
            case "app/pushMessage/setReadFlag":
                boolean all = body.has("readAll") && body.get("readAll").getAsBoolean();
                for (JsonObject message : mine) {
                    if (all || body.has("ids") && body.getAsJsonArray("ids").contains(message.get("id"))) {
                        message.addProperty("readFlag", "YES");
                    }
                }
                return BackendServer.ok(null);
            default:
                return null;
        }
    }

    private static JsonObject page(List<JsonObject> mine, JsonObject body) {
        String system = BackendServer.str(body, "businessSystem");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject message : mine) {
            if (system.isEmpty() || system.equals("ALL") || system.equals(systemOf(BackendServer.str(message, "businessType")))) {
                chosen.add(message);
            }
        }
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(chosen.size(), (page + 1) * size); i++) {
            content.add(chosen.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", page);
        result.addProperty("totalPage", (chosen.size() + size - 1) / size);
        result.add("content", content);
        return result;
    }

    private static String systemOf(String businessType) {
        for (String[] system : SYSTEMS) {
            for (int i = 1; i < system.length; i++) {
                if (system[i].equals(businessType)) {
                    return system[0];
                }
            }
        }
        return "SYSTEM";
    }
}
