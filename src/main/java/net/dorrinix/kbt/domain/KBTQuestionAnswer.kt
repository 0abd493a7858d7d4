/*
 * Base answer type holding a question's id and type for subclasses.
 */
package net.dorrinix.kbt.domain

open class KBTQuestionAnswer {
    var questionId: String? = null
    var questionType: String? = null
}
