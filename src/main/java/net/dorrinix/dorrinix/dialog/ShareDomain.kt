/*
 * Holds one share target and carries it across a Parcel by writing its eight strings in
 * declaration order and reading them back in that same order, so the constructor and writeToParcel
 * must change together.
 */
package net.dorrinix.dorrinix.dialog

import android.os.Parcel
import android.os.Parcelable

// 单个分享item
/**
 * ( type = 0/1 weixin 2 sina 3/4 QQ 8 更多)
 */
data class ShareDomain(
    val type: String,
    val icon: String,
    val desc: String,
    val typeName: String,
    val name: String,
    val url: String,
    val title: String,
    var platFormName: String = ""
) : Parcelable {
    /**
     * Throws on any null string, so no field may be written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * True only for the "8" (more) entry, which the dialog keeps without an install check.
     */
    fun isUrl(): Boolean {
        return type =="8"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(icon)
        parcel.writeString(desc)
        parcel.writeString(typeName)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(platFormName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Bundle.getParcelable finds this through the CREATOR name to rebuild entries from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShareDomain> {
        override fun createFromParcel(parcel: Parcel): ShareDomain {
            return ShareDomain(parcel)
        }

        override fun newArray(size: Int): Array<ShareDomain?> {
            return arrayOfNulls(size)
        }
    }

}
