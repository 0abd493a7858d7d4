/*
 * An answer to a question that holds at most one chosen string.
 */
package net.dorrinix.kbt.domain

class SingleChooseAnswer : KBTQuestionAnswer() {
    var answer: String? = null
}
