/*
 * Part of the backend stand-in (BackendServer): push's, updates', the data task's and the other shells' endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register(BackendServer b) {
        // The install's insight id (push/PushModule), kept once.
        b.publicRoutes.put("/app/gx/uid", (p, u) -> {
            if (!b.state.has("giuids")) b.state.add("giuids", new com.google.gson.JsonArray());
            com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(p.getOrDefault("giuid", ""));
            if (!b.state.getAsJsonArray("giuids").contains(id)) b.state.getAsJsonArray("giuids").add(id);
            return null;
        });
    }
}
