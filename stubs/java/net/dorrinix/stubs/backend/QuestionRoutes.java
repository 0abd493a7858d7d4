/*
 * Part of the backend stand-in (BackendServer): the questionnaires', share sheets' and survey pages' endpoints, answered from and written to
 * the server's state. Their seed data, if any, is in stubs/seed/ (merged into the state at start).
 */
package net.dorrinix.stubs.backend;

final class QuestionRoutes {
    private QuestionRoutes() {
    }

    static void register(BackendServer b) {
    }
}
