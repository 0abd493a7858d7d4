/*
 * Holds one task entry that Gson fills from either of two JSON key sets, via SerializedName
 * alternates, and that moves between Android components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemDomain() : Parcelable {
    var taskId: String? = null//": "任务id，一旦不为空，则跳转到任务接口",
    /**
     * Gson accepts taskTitle or taskName for this field.
     */
    @SerializedName(value = "taskTitle", alternate = ["taskName"])
    var taskTitle: String? = null

    @SerializedName(value = "deadline", alternate = ["time"])
    var deadline: String? = null//": "任务截止时间 任务列表接口的时候 是截止时间  我的任务列表 是剩余时间",
    @SerializedName(value = "gold", alternate = ["amount"])
    var money: String? = null

    var answerId: String = ""
    var taskType: String = "3"//1 普通任务  2是积分任务 3是三方问卷
    var remainTime: Int = 0
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has this null.
     */
    var reviewCode: String? = null//是否已经审核通过 1:未开始 2:审核中 3：审核通过 0：审核拒绝' 我的任务会有
    var reviewStatus: String? = null//审核状态：1-审核中 0-审核拒绝


    /**
     * Reads must match writeToParcel one for one, because swapping any two shifts every later
     * field. taskType and answerId are written from non-null fields, so their reads are asserted
     * non-null.
     */
    constructor(parcel: Parcel) : this() {
        taskId = parcel.readString()
        taskTitle = parcel.readString()
        deadline = parcel.readString()
        taskType = parcel.readString()!!
        money = parcel.readString()
        remainTime = parcel.readInt()
        answerId = parcel.readString()!!
        reviewStatus = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskId)
        parcel.writeString(taskTitle)
        parcel.writeString(deadline)
        parcel.writeString(taskType)
        parcel.writeString(money)
        parcel.writeInt(remainTime)
        parcel.writeString(answerId)
        parcel.writeString(reviewStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemDomain> {
        override fun createFromParcel(parcel: Parcel): ItemDomain {
            return ItemDomain(parcel)
        }

        override fun newArray(size: Int): Array<ItemDomain?> {
            return arrayOfNulls(size)
        }
    }
}
