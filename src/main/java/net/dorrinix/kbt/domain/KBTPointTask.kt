/*
 * Holds one point's answering state, shared by the question click listeners, which move through it
 * and raise pointPercent, and by the submit callback, which clears its flags and sets 100.
 */
package net.dorrinix.kbt.domain

import java.io.File

/**
 * One repeat point while it is answered: all its questions and the path actually visited.
 * pointPercent 99 means completed locally, 100 submitted.
 */
class KBTPointTask {
    var questionList: List<KBTTaskContentItem> = ArrayList()
    var realQuestionList: MutableList<KBTTaskContentItem> = ArrayList()
    var pointId: String = ""
    var terminalId: String? = null
    var installPlan: Int = 0
    var pointPercent: Int = 0
    var isCompleteLocal: Boolean = false
    var isLoadAnswer: Boolean = false

    // the whole-session recording; not copied when the point is copied through Gson
    @Transient
    var audioFile: File? = null
    var audioFileUrl: String? = null
}
