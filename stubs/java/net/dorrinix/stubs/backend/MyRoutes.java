/*
 * Part of the backend stand-in (BackendServer): the My tab's screens' (profile, levels, medals, reputation, task centre, help, product pages) endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class MyRoutes {
    private MyRoutes() {
    }

    static void register(BackendServer b) {
    }
}
