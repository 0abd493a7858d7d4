/*
 * Writes name, path and video to a parcel in that order, and the parcel constructor reads them
 * back in the same order.
 */
package net.dorrinix.dorrinix.ui.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A picked image or video file: its name and path.
 */
class AlbumFile(var name: String = "", var path: String? = null) : Parcelable {
    var video: Boolean = false
        /**
         * Renamed so the property's own setter does not clash on the JVM with setVideo(Boolean)
         * below.
         */
        @JvmName("assignVideo") set

    /**
     * A null name read back becomes "", which keeps name non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString()) {
        video = parcel.readByte() != 0.toByte()
    }

    fun setVideo(video: Boolean) {
        this.video = video
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeByte(if (video) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AlbumFile> {
        override fun createFromParcel(parcel: Parcel): AlbumFile = AlbumFile(parcel)

        override fun newArray(size: Int): Array<AlbumFile?> = arrayOfNulls(size)
    }
}
