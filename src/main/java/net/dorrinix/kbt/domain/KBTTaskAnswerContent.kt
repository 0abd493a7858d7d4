/*
 * Holds one task's answer input across location, images, videos, text and choices, and checks it
 * against the configured limits. Each complete check applies a minimum only when the flag marks
 * the answer as required.
 */
package net.dorrinix.kbt.domain

open class KBTTaskAnswerContent {

    private var mustAnswerFlag: String? = null

    /**
     * Only the exact string "1" counts as required, so null or any other value means optional.
     */
    fun mustAnswer(): Boolean {
        return "1" == mustAnswerFlag
    }

    // 选择位置回答
    var locationAnswer: KBTLocationAnswer = KBTLocationAnswer()

    // 图片回答长度
    var minPicNum: Int? = null
    var maxPicNum: Int? = 0
    val imageAnswerList = ArrayList<KBTImageAnswer>()

    fun completeImage(): Boolean {
        return if (mustAnswer()) {
            // A null minPicNum counts as 0 and passes, while a minimum of 2 with one image fails.
            imageAnswerList.size >= this.minPicNum ?: 0
        } else {
            true
        }
    }

    fun arrivedMaxImage(): Boolean {
        // A null maximum, or the default of 0, makes this true even with no images.
        return imageAnswerList.size >= this.maxPicNum ?: 0
    }


    // 选择视频回答长度
    var minVideoNum: Int? = null
    var maxVideoNum: Int? = 0
    var minVideoDuration: Int?  = null
    var maxVideoDuration: Int?  = null
    val videoAnswerList = ArrayList<KBTVideoAnswer>()
    var videoSource: String? = null

    fun arrivedMaxVideo(): Boolean {
        return videoAnswerList.size >= maxVideoNum ?: 0
    }

    fun completeVideo(): Boolean {
        return if (mustAnswer()) {
            videoAnswerList.size >= this.minVideoNum ?: 0
        } else {
            true
        }
    }

    // 图片来源
    var picSource: String? = null

    // 选择文字回答长度
    var minWordNum: Int? = null
    var maxWordNum: Int? = null
    var contentAnswer = ""

    fun completeContent(): Boolean {
        return if (mustAnswer()) {
            contentAnswer.length >= this.minWordNum ?: 0
        } else {
            true
        }
    }

    // 多选回答
    val chooseAnswerList = ArrayList<String>()
}
