/*
 * Data for a failed verification that can be passed between Android components as a Parcelable.
 * The Parcel constructor reads the same five strings, in the same order, that writeToParcel
 * writes, so any field added to one must be added to the other at the same position.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import android.os.Parcel
import android.os.Parcelable
import net.dorrinix.dorrinix.dialog.ShareDomain

class VerifyFailedContent() : Parcelable {
    var list: ArrayList<ShareDomain>? = null
    var cause: String = ""
    var description: String = ""
    var answerid: String = ""
    var headline: String = ""
    var appeal: String = ""

    /**
     * Only the exact string "1" counts as appealed; empty or any other value gives false.
     */
    fun isAppealed(): Boolean = appeal == "1"

    companion object CREATOR : Parcelable.Creator<VerifyFailedContent> {
        override fun createFromParcel(parcel: Parcel): VerifyFailedContent {
            return VerifyFailedContent(parcel)
        }

        override fun newArray(size: Int): Array<VerifyFailedContent?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        cause = parcel.readString()
        description = parcel.readString()
        answerid = parcel.readString()
        headline = parcel.readString()
        appeal = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cause)
        parcel.writeString(description)
        parcel.writeString(answerid)
        parcel.writeString(headline)
        parcel.writeString(appeal)
    }

    override fun describeContents(): Int {
        return 0
    }

}
