/*
 * Holds task details parsed by Gson. Its SerializedName alternates let each of title, amount and
 * list come from either of two JSON keys, and list holds the Details of each question.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

import com.google.gson.annotations.SerializedName

class TaskDetailContent {
    var content: String? = null
    @SerializedName(value = "title", alternate = ["taskName"])
    var title: String? = null
    var deadlineTime: String? = null
    var taskid: String? = null
    var pixel: String? = null
    /**
     * 1-普通， 3-第三方
     *
     */
    var taskType: String? = null

    @SerializedName(value = "amount", alternate = ["gold"])
    var amount: String? = null

    @SerializedName(value = "list", alternate = ["questions"])
    var list: ArrayList<Details>? = null //详细列表
}
