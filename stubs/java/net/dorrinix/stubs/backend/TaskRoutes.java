/*
 * Part of the backend stand-in (BackendServer): the colorful tasks' and media's endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class TaskRoutes {
    private TaskRoutes() {
    }

    static void register(BackendServer b) {
    }
}
