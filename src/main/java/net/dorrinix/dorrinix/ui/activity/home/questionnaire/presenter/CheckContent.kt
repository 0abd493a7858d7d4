/*
 * Value holding a questionnaire link, whether it can be answered, share entries, and the share
 * headline and description; equality compares all five fields.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

import net.dorrinix.dorrinix.dialog.ShareDomain

data class CheckContent(
        /**
         * 问卷链接
         */
        val surveyUrl: String,
        /**
         * 是否能回答
         */
        val isCanAnswered: Boolean,
        /**
         * 分享信息
         */
        val list: List<ShareDomain>,
        /**
         * 分享主题
         */
        val headline: String,
        /**
         * 分享描述
         */
        val description: String
)
