/*
 * Holds one message item as Gson reads it from JSON; every field is nullable except createTime,
 * which is lateinit and throws if read before it is set.
 */
package net.dorrinix.dorrinix.ui.activity.message.domain

import com.google.gson.annotations.SerializedName

class MessageItemDomain {
    var linkType: Int? = null
    var linkUri: String? = null
    var linkUrl: String? = null
    var msgType: String? = null
    var mpType: String? = null
    var taskId: String? = null
    lateinit var createTime: String
    /**
     * Gson fills this field from either the "content" key or the "mpTitle" key.
     */
    @SerializedName(value = "content", alternate = ["mpTitle"])
    var mpTitle: String? = ""
    var mpContent: String? = null
    var surveyChannelCode: String? = null
}
