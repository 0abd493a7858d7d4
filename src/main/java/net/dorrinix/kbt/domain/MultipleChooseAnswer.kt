/*
 * An answer to a question that holds a list of chosen strings.
 */
package net.dorrinix.kbt.domain

class MultipleChooseAnswer : KBTQuestionAnswer() {
    var answer: List<String> = ArrayList()
}
