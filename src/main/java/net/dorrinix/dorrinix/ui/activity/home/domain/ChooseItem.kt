/*
 * Carries one chosen answer part across Android components as a Parcelable. filePath and content
 * come from the primary constructor, and fileUrl is set separately.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * One answer part picked for a task question: a file (image or recording) and/or its text.
 */
class ChooseItem(var filePath: String? = null, var content: String? = null) : Parcelable {
    /**
     * The URL the file got when it was uploaded.
     */
    var fileUrl: String? = null

    /**
     * The name the file is uploaded under.
     */
    var saveName: String? = null

    /**
     * Reads filePath and content through the primary constructor, then reads fileUrl, matching the
     * order writeToParcel uses. The two methods must change together.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
        fileUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeString(content)
        parcel.writeString(fileUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChooseItem> {
        override fun createFromParcel(parcel: Parcel): ChooseItem = ChooseItem(parcel)

        override fun newArray(size: Int): Array<ChooseItem?> = arrayOfNulls(size)
    }
}
