/*
 * A question answer whose value is a nullable list of strings.
 */
package net.dorrinix.kbt.domain

class ImageAnswer:KBTQuestionAnswer() {
    var answer:List<String>? = null
}
