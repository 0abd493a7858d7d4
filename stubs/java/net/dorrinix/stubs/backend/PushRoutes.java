/*
 * Part of the backend stand-in (BackendServer): push's, updates', the data task's and the other shells' endpoints, answered from and written to
 * the server's state. Their seed data is in stubs/seed/push.json (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

public final class PushRoutes {
    private PushRoutes() {
    }

    /** The install ids the app reported. */
    public static String giuids(BackendServer b) {
        synchronized (b) {
            return b.state.get("giuids").toString();
        }
    }

    /** The usage data the user's device sent (JSON), or null. */
    public static String appData(BackendServer b, String userId) {
        synchronized (b) {
            for (com.google.gson.JsonElement u : b.users()) {
                JsonObject user = u.getAsJsonObject();
                if (userId.equals(user.get("userId").getAsString())) return user.has("appData") ? user.get("appData").toString() : null;
            }
            return null;
        }
    }

    static void register(BackendServer b) {
        // push/PushApi: the install's insight id, kept once each.
        b.publicRoutes.put("/app/gx/uid", (p, u) -> {
            JsonArray ids = b.state.getAsJsonArray("giuids");
            String id = p.get("giuid");
            if (id == null || id.isEmpty()) throw new BackendServer.Refusal(0, "giuid为空");
            if (!ids.contains(new JsonPrimitive(id))) ids.add(id);
            return null;
        });
        // data/DataService: the data task's description, and the usage data the user's device sends.
        b.userRoutes.put("/app/center/task/getMysteriousTaskParam", (p, u) -> b.state.get("dataTask").deepCopy());
        b.userRoutes.put("/app/center/task/saveAppDataInfo", (p, u) -> {
            String data = p.get("appDataInfo");
            if (data == null || !data.trim().startsWith("[")) throw new BackendServer.Refusal(0, "数据格式错误");
            u.add("appData", JsonParser.parseString(data));
            b.okMsg = "提交成功";
            return null;
        });
        // update/UpdateApk (outside the envelope): the newest package when the build is older than it, else no body (HTTP 204).
        b.plainRoutes.put("/file/update", p -> {
            JsonObject latest = b.state.getAsJsonObject("apkUpdate");
            String time = p.getOrDefault("time", "");
            if (time.compareTo(latest.get("time").getAsString()) >= 0) return null;
            JsonObject o = BackendServer.copyOf(latest, "version", "description");
            o.addProperty("downloadUrl", "http://127.0.0.1:" + b.getPort() + "/file/update.apk");
            return o;
        });
        b.plainRoutes.put("/file/update.apk", p -> b.state.getAsJsonObject("apkUpdate").get("apk").getAsString().getBytes(StandardCharsets.UTF_8));
    }
}
