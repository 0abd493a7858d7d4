/*
 * Describes one question. Its type codes choose how it is shown and answered, its options may
 * redirect the path through jumpQuestionId, and the answer state it inherits is filled in while
 * the user answers. The visited path is searched by object identity, so two items with equal
 * fields still count as different questions.
 */
package net.dorrinix.kbt.domain

/**
 * One question of a task point. The answer state comes from KBTTaskAnswerContent. Equality stays
 * identity, because the visited path is searched with contains and indexOf.
 */
class KBTTaskContentItem : KBTTaskAnswerContent() {
    var questionId: String = ""

    // "1" choice, "2" text, "3" image, "4" video, "6" location
    var questionType: String? = null

    // "1" single choice, anything else multiple choice
    var selectDisplayType: String? = null

    // "1" single-line input, anything else multi-line
    var textDisplayType: String? = null
    var options: List<Option> = ArrayList()
    var questionTitle: String? = null
    var note: String? = null

    // comma-separated example image and video urls
    var picDemo: String? = null
    var videoDemo: String? = null

    // hidden questions are skipped when moving to the next one
    var isHide: Boolean = false

    class Option {
        var optionId: String = ""
        var optionContent: String? = null

        // empty means no jump
        var jumpQuestionId: String? = null
    }
}
