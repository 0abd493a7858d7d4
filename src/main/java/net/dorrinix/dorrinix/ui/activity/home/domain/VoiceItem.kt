/*
 * Holds a path string and a Long time as a Parcelable, so one item can travel through Android
 * intents or bundles.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

import android.os.Parcel
import android.os.Parcelable

data class VoiceItem(var  path :String , var time:Long) :Parcelable {
    /**
     * Reads must match writeToParcel's order, string then long; a null string read fails at the !!
     * assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceItem> {
        override fun createFromParcel(parcel: Parcel): VoiceItem {
            return VoiceItem(parcel)
        }

        override fun newArray(size: Int): Array<VoiceItem?> {
            return arrayOfNulls(size)
        }
    }
}
