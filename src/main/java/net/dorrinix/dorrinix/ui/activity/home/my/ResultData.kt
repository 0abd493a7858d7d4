/*
 * Holds the image resource and text for a result screen, plus four mutable ad fields, and passes
 * them between components as a Parcelable. The five constructor values are written first and the
 * ad fields after them. The parcel constructor reads everything back in that same order.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.os.Parcel
import android.os.Parcelable

data class ResultData(val imageResId: Int, val titleBar: String, val titleStr: String, val descStr: String, val button: String) : Parcelable {
    var adTitle: String = ""
    var adDesc: String = ""
    var adBtn: String = ""
    var jumpUrl: String = ""

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
        // The read order must match writeToParcel exactly, including jumpUrl before adBtn.
        // Swapping them would put each value into the other field.
        adTitle = parcel.readString()
        adDesc = parcel.readString()
        jumpUrl = parcel.readString()
        adBtn = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(imageResId)
        parcel.writeString(titleBar)
        parcel.writeString(titleStr)
        parcel.writeString(descStr)
        parcel.writeString(button)
        parcel.writeString(adTitle)
        parcel.writeString(adDesc)
        parcel.writeString(jumpUrl)
        parcel.writeString(adBtn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultData> {
        override fun createFromParcel(parcel: Parcel): ResultData {
            return ResultData(parcel)
        }

        override fun newArray(size: Int): Array<ResultData?> {
            return arrayOfNulls(size)
        }
    }
}
