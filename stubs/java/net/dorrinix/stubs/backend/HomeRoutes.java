/*
 * Part of the backend stand-in (BackendServer): the start, onboarding and home tab's endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer b) {
    }
}
