package net.dorrinix.dorrinix.ui.activity.home

/**
 * Every field is nullable, so a reply may lack the download URL.
 */
data class CheckVersionContent constructor(
        val downloadurl: String?,
        val type: String?,
        val description: String?,
        /** 3 when a newer version is there to download. */
        val code: Int = 0) {
    /** The form the other update flow (update/ApkUpdateImpl) builds: its code before the message. */
    constructor(downloadurl: String?, type: String?, code: Int, description: String?) : this(downloadurl, type, description, code)
}
