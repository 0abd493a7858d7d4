/*
 * Part of the backend stand-in (BackendServer): the community's endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(BackendServer b) {
    }
}
