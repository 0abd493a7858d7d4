package net.dorrinix.kbt.domain

/**
 * The answers of one repeat point as they are submitted.
 */
class KBTPointAnswer {
    var pointId: String? = null
    var pointNo: String? = null
    var tapeLink: String? = null
    var answers: List<KBTQuestionAnswer> = ArrayList()
}
