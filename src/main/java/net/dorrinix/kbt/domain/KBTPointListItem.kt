/*
 * Holds one point's ids, plan and progress, and is Parcelable so it can be passed between screens.
 */
package net.dorrinix.kbt.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * One repeat point of a placement point; installPlan and pointPercent are percents.
 */
class KBTPointListItem() : Parcelable {
    var pointId: String = ""
    var terminalId: String? = null
    var installPlan: Int = 0
    var pointPercent: Int = 0
    /**
     * Written to the parcel like the other fields, so this local flag survives being passed on.
     */
    var isCompleteLocal: Boolean = false

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null pointId reads back
     * as empty text, while terminalId may stay null.
     */
    constructor(parcel: Parcel) : this() {
        pointId = parcel.readString() ?: ""
        terminalId = parcel.readString()
        installPlan = parcel.readInt()
        pointPercent = parcel.readInt()
        isCompleteLocal = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pointId)
        parcel.writeString(terminalId)
        parcel.writeInt(installPlan)
        parcel.writeInt(pointPercent)
        // The flag travels as an int, 1 for true and 0 for false, and only 1 reads back as true.
        parcel.writeInt(if (isCompleteLocal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KBTPointListItem> {
        override fun createFromParcel(parcel: Parcel): KBTPointListItem {
            return KBTPointListItem(parcel)
        }

        override fun newArray(size: Int): Array<KBTPointListItem?> {
            return arrayOfNulls(size)
        }
    }
}
