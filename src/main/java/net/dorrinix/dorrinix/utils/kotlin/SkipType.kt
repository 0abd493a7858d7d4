/*
 * Lists the jump targets a link or notification can trigger, each paired with the integer code
 * stored in `type`. The codes are neither contiguous nor in declaration order (30 sits before 27),
 * so match on `type` and never on `ordinal`.
 */
package net.dorrinix.dorrinix.utils.kotlin

enum class SkipType(val type: Int) {

    /**
     * 无动作
     */
    TYPE_NONE(0),

    /**
     * 跳转到指定链接
     */
    TYPE_DIRECT_URL(1),

    /**
     * 跳转到任务详情
     */
    TYPE_TASK_DETAIL(2),

    /**
     * 跳转到找题界面
     */
    TYPE_QUESTION_FIND(5),

    /**
     * 跳转到 Mroc 社区列表
     */
    TYPE_MROC_COMMUNITY_LIST(26),

    /**
     * 跳转到社区主页
     */
    TYPE_COMMUNITY(30),

    /**
     * 跳转到指定讨论
     */
    TYPE_COMMUNITY_DISCUSS(27),

    /**
     * 跳转到指定投票
     */
    TYPE_COMMUNITY_VOTE(28),

    /**
     * 跳转到指定题目
     */
    TYPE_COMMUNITY_QUESTION(29),

    /**
     * 跳转到共享问卷
     */
    TYPE_SHARE_QUESTION(31),

    /**
     * 跳转到金币详情
     */
    TYPE_GOLD_DETAIL(32)

}
