/*
 * Makes an album image passable between screens as a Parcelable.
 */
package net.dorrinix.dorrinix.utils.album

import android.os.Parcel
import android.os.Parcelable

/**
 * An image of the album: its name and path; isCamera marks one just taken with the camera.
 */
class ImageFolder(var name: String, var path: String) : Parcelable {
    var isCamera: Boolean = false

    /**
     * Reads name, path and the camera byte in the same order writeToParcel writes them, and a null
     * string reads back as empty text.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "") {
        isCamera = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        // isCamera is not a constructor argument, so it travels as its own byte: 1 for true and 0
        // for false.
        parcel.writeByte(if (isCamera) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageFolder> {
        override fun createFromParcel(parcel: Parcel): ImageFolder = ImageFolder(parcel)

        override fun newArray(size: Int): Array<ImageFolder?> = arrayOfNulls(size)
    }
}
