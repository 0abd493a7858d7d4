/*
 * Carries a task notice with two optional payloads. renewalTaskNotifyVO may stay null, while
 * colseTaskNotifyVO starts as an empty Close whose counts are null.
 */
package net.dorrinix.kbt.domain

/**
 * A task notice: renewal (renewalTaskNotifyVO) or closing (colseTaskNotifyVO, the server's
 * spelling).
 */
class TaskEditData {
    var taskId: String? = null
    var title: String? = null
    var createTime: String? = null
    var content: String? = null
    var renewalTaskNotifyVO: Renewal? = null
    var colseTaskNotifyVO: Close = Close()

    class Renewal {
        var fields: List<Field>? = null
    }

    /**
     * One changed field, before and after the renewal.
     */
    class Field {
        var title: String? = null
        var before: String? = null
        var after: String? = null
    }

    class Close {
        /**
         * The point counts are kept as strings, not numbers.
         */
        var pointNum: String? = null
        var passNum: String? = null
        var failNum: String? = null
    }
}
