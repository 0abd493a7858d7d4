/*
 * Parcelable holder for a share list and three descriptive strings, so it can be passed in a
 * Bundle or Intent. writeToParcel and the Parcel constructor are the two halves of the round trip,
 * and CREATOR is what Android calls to rebuild instances.
 */
package net.dorrinix.dorrinix.dialog

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * The three strings and then the share list are parcelled, in this order; the reading constructor
 * must match it.
 */
class ShareDataDomain() : Parcelable {
    constructor(parcel: Parcel) : this() {
        typeDesc = parcel.readString()
        typeName = parcel.readString()
        name = parcel.readString()
        // The !! throws if the parcel holds a null list; writeToParcel always writes a list
        // because shareList cannot be null.
        shareList = parcel.createTypedArrayList(ShareDomain.CREATOR)!!
    }

    /**
     * Calling writeToParcel before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var shareList: ArrayList<ShareDomain>
    var typeDesc: String? = null
    var typeName: String? = null
    var name: String? = null
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeDesc)
        parcel.writeString(typeName)
        parcel.writeString(name)
        parcel.writeTypedList(shareList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareDataDomain> {
        override fun createFromParcel(parcel: Parcel): ShareDataDomain {
            return ShareDataDomain(parcel)
        }

        override fun newArray(size: Int): Array<ShareDataDomain?> {
            return arrayOfNulls(size)
        }
    }
}
