package net.dorrinix.kbt.Impl

/**
 * The kind of content a task shows: question, preview or answer.
 */
enum class TaskContentType {
    QUESTION, // 题目
    PREVIEW, // 预览
    ANSWER // 答案
}
