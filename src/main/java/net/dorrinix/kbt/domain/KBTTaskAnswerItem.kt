/*
 * Pairs a question id with its raw answer string; both start null.
 */
package net.dorrinix.kbt.domain

/**
 * A submitted answer: answerResult is the raw value (a JSON list, a quoted string, or
 * "lon,lat,address" for a location).
 */
class KBTTaskAnswerItem {
    var questionId: String? = null
    var answerResult: String? = null
}
