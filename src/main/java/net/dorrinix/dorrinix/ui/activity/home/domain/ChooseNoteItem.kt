/*
 * Parcelable pair of a description and an ImageFolder, so the item can be passed in Intents or
 * Bundles.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

import android.os.Parcel
import android.os.Parcelable

import net.dorrinix.dorrinix.utils.album.ImageFolder

data class ChooseNoteItem(var desc: String, var itemView: ImageFolder) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them: first the description, then the
     * ImageFolder through its class loader. Changing one order without the other breaks
     * unparceling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(ImageFolder::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeParcelable(itemView, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChooseNoteItem> {
        override fun createFromParcel(parcel: Parcel): ChooseNoteItem = ChooseNoteItem(parcel)

        override fun newArray(size: Int): Array<ChooseNoteItem?> = arrayOfNulls(size)
    }
}
