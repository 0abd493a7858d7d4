/*
 * Wraps one optional file name as a Parcelable so it can be passed between Android components.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

import android.os.Parcel
import android.os.Parcelable

class Shili() : Parcelable{

    var filename:String? = null

    /**
     * Reads back the single string that writeToParcel writes, so a null name comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        filename = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Shili> {
        override fun createFromParcel(parcel: Parcel): Shili {
            return Shili(parcel)
        }

        override fun newArray(size: Int): Array<Shili?> {
            return arrayOfNulls(size)
        }
    }
}
