// Part of the backend stand-in (see BackendServer): what the app's H5 pages need of it through the
// bridge - the OSS place a picture handed over by a page is uploaded to
// (app/writeoff/getOssFilePath): a folder per dealer of the signed-in user, valid for an hour.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class H5Area implements BackendServer.Area {

    private final JsonObject oss;

    H5Area() {
        try {
            oss = BackendServer.readData("backend-h5.json").getAsJsonObject("oss");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonObject answer(String path, JsonObject body, JsonObject user) {
        if (!path.equals("app/writeoff/getOssFilePath")) {
            return null;
        }
        if (user == null) {
            return BackendServer.timeout();
        }
        String dealerCode = BackendServer.str(body, "dealerCode");
        for (JsonElement dealer : user.getAsJsonArray("dealers")) {
            if (dealerCode.equals(BackendServer.str(dealer.getAsJsonObject(), "dealerCode"))) {
                JsonObject config = oss.deepCopy();
                config.remove("folder");
                config.addProperty("ossFilePath", BackendServer.str(oss, "folder") + dealerCode + "/");
                // The app reads it as local time, "yyyy-MM-dd'T'HH:mm:ss".
                config.addProperty("expiration", LocalDateTime.now().plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                return BackendServer.ok(config);
            }
        }
        return BackendServer.error("DEALER_ERROR", "无此经销商的上传权限");
    }
}
