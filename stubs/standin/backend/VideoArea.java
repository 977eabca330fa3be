// Part of the backend stand-in (see BackendServer): video damage assessment. It answers
// app/videoAssess/getVideoAssessStartInfo (the start info of an assessment of the user's dealers,
// pointing "ip" at the video survey server stand-in, VideoSurveyServer, started on first use) and
// records app/videoAssess/notifyAfterStopVideoAssess (the assessment is then done). Data:
// backend-video.json.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VideoArea implements BackendServer.Area {

    /** The last one made (a backend has one), for a look at what was recorded. */
    private static volatile VideoArea latest;

    private final JsonObject data;
    private final List<JsonObject> notified = new ArrayList<>();
    private VideoSurveyServer survey;

    VideoArea() {
        try {
            data = BackendServer.readData("backend-video.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        latest = this;
    }

    public static VideoArea latest() {
        return latest;
    }

    /** The video survey server (started on first use). */
    public synchronized VideoSurveyServer survey() {
        if (survey == null) {
            try {
                survey = new VideoSurveyServer(data.getAsJsonObject("survey"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return survey;
    }

    /** The results posted by notifyAfterStopVideoAssess, in order. */
    public synchronized List<JsonObject> getNotified() {
        return new ArrayList<>(notified);
    }

    @Override
    public synchronized JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.startsWith("app/videoAssess/")) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        switch (path) {
            case "app/videoAssess/getVideoAssessStartInfo": {
                JsonObject a = find("assessmentNo", BackendServer.str(body, "assessmentNo"), user);
                if (a == null) {
                    return BackendServer.error("ASSESSMENT_NOT_FOUND", "未找到定损任务");
                }
                if ("3".equals(BackendServer.str(a, "status"))) {
                    return BackendServer.error("ASSESSMENT_DONE", "该任务已完成视频定损");
                }
                JsonObject info = new JsonObject();
                info.add("userId", a.get("videoUserId"));
                info.addProperty("ip", survey().getHostPort());
                info.addProperty("videoIp", survey().getHostPort());
                info.addProperty("publicKey", survey().getPublicKey());
                info.add("dealerCode", a.get("dealerCode"));
                info.add("reportNo", a.get("reportNo"));
                info.add("plateNo", a.get("plateNo"));
                info.add("vin", a.get("vin"));
                return BackendServer.ok(info);
            }
            case "app/videoAssess/notifyAfterStopVideoAssess": {
                JsonObject a = find("reportNo", BackendServer.str(body, "reportNo"), user);
                if (a == null) {
                    return BackendServer.error("ASSESSMENT_NOT_FOUND", "未找到定损任务");
                }
                a.addProperty("status", "3");
                notified.add(body.deepCopy());
                return BackendServer.ok(null);
            }
            default:
                return null;
        }
    }

    /** The assessment with key=value of one of the user's dealers. */
    private JsonObject find(String key, String value, JsonObject user) {
        for (JsonElement e : data.getAsJsonArray("assessments")) {
            JsonObject a = e.getAsJsonObject();
            if (!value.isEmpty() && value.equals(BackendServer.str(a, key)) && ofUser(BackendServer.str(a, "dealerCode"), user)) {
                return a;
            }
        }
        return null;
    }

    private static boolean ofUser(String dealerCode, JsonObject user) {
        if (user.has("dealers")) {
            for (JsonElement d : user.getAsJsonArray("dealers")) {
                if (dealerCode.equals(BackendServer.str(d.getAsJsonObject(), "dealerCode"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
