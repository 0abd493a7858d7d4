/*
 * Part of the backend stand-in (BackendServer): push's, updates', the data task's and the other shells' endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register(BackendServer b) {
    }
}
