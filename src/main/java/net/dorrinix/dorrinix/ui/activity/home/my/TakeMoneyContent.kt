/*
 * Carries withdrawal amounts between screens as a Parcelable, with optional banner text set after
 * construction. Only takeMoney and rewardMoney go through the parcel. The Parcel constructor reads
 * them back in the same order that writeToParcel writes them.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.os.Parcel
import android.os.Parcelable

data class TakeMoneyContent(
    val takeMoney:String,
    val rewardMoney:String?
):Parcelable {
    /** The result page's banner: its title, description, link and button (sent with the withdrawal's reply). */
    var showContent: String? = null
    var showContentEnd: String? = null
    var redirectUrl: String? = null
    var btn: String? = null

    /**
     * takeMoney is forced non-null with !!, so a parcel whose first string is null throws;
     * rewardMoney may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(takeMoney)
        parcel.writeString(rewardMoney)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through this companion named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<TakeMoneyContent> {
        override fun createFromParcel(parcel: Parcel): TakeMoneyContent {
            return TakeMoneyContent(parcel)
        }

        override fun newArray(size: Int): Array<TakeMoneyContent?> {
            return arrayOfNulls(size)
        }
    }
}
