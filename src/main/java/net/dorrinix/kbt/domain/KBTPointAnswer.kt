/*
 * Groups one point's id, number and tape link with its list of answers, which is empty by default.
 */
package net.dorrinix.kbt.domain

/**
 * The answers of one repeat point as they are submitted.
 */
class KBTPointAnswer {
    var pointId: String? = null
    var pointNo: String? = null
    var tapeLink: String? = null
    // Without a wildcard in the field's type, Gson sends each answer as its own class, with its answer.
    var answers: List<@JvmSuppressWildcards KBTQuestionAnswer> = ArrayList()
}
