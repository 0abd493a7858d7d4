/*
 * Part of the backend stand-in (BackendServer): the colorful tasks' and media's endpoints, answered from and written to
 * the server's state. Their seed data is in stubs/seed/task.json (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class TaskRoutes {
    private TaskRoutes() {
    }

    static void register(BackendServer b) {
        // A product's videos (VideoActivity), by the product's id; none for an unknown one.
        b.publicRoutes.put("/app/introduction/listVideo", (p, u) -> {
            JsonObject all = b.state.getAsJsonObject("productVideos");
            String id = p.getOrDefault("id", "");
            return all.has(id) ? all.get(id).deepCopy() : new JsonArray();
        });
    }
}
