package net.dorrinix.dorrinix.ui.activity.invite

interface InviteCenterView {
    /**
     * 显示邀请规则按钮
     *
     * @param rule 邀请规则
     */
    fun showRuleButton(rule: String)

    /**
     * MyPrenticeFragment calls this from its empty view when the host activity implements this
     * interface.
     */
    fun toInvitePage()

}
