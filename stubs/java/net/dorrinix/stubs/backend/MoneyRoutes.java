/*
 * Part of the backend stand-in (BackendServer): the settings', wallet's, gold store's, invites' and messages' endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class MoneyRoutes {
    private MoneyRoutes() {
    }

    static void register(BackendServer b) {
    }
}
