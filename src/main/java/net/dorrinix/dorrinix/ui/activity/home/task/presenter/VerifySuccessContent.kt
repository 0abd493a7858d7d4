/*
 * Data for a successful verification, parcelled as three strings: money, description and headline.
 * The Parcel constructor must read them in the order writeToParcel writes them, and CREATOR lets
 * Android rebuild instances from a Parcel.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import android.os.Parcel
import android.os.Parcelable
import net.dorrinix.dorrinix.dialog.ShareDomain

class VerifySuccessContent:Parcelable {
    var list: ArrayList<ShareDomain>? = null
    var money: String  = ""
    var description: String = ""
    var headline: String = ""

    /**
     * No-argument constructor that the Parcel constructor delegates to before filling fields.
     */
    constructor()

    constructor(parcel: Parcel) : this() {
        money = parcel.readString()
        description = parcel.readString()
        headline = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(money)
        parcel.writeString(description)
        parcel.writeString(headline)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifySuccessContent> {
        override fun createFromParcel(parcel: Parcel): VerifySuccessContent {
            return VerifySuccessContent(parcel)
        }

        override fun newArray(size: Int): Array<VerifySuccessContent?> {
            return arrayOfNulls(size)
        }
    }

}
