/*
 * A question answer whose value is a single nullable string.
 */
package net.dorrinix.kbt.domain

class InputAnswer:KBTQuestionAnswer() {
    var answer:String? = null
}
