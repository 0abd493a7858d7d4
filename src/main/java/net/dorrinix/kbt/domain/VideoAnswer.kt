/*
 * An answer to a question holding a nullable list of strings.
 */
package net.dorrinix.kbt.domain

class VideoAnswer : KBTQuestionAnswer() {
    var answer: List<String>? = null
}
