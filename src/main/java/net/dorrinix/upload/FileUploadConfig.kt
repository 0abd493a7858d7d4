/*
 * Holds mutable settings for one upload: the bucket, a host read from app resources when built, a
 * remote name, a path and watermark fields.
 */
package net.dorrinix.upload

import net.dorrinix.base.BaseModule
import net.dorrinix.base.R

class FileUploadConfig private constructor(val preFolder: String = "example-app") {

    var bucket: String = "example-app"
    /** The object store's address: the setting `upload_host` (settings.xml). */
    var host: String = BaseModule.getInstance().context.getString(R.string.upload_host)
    var remoteName: String = ""
    var path: String = ""
    var waterMarkLocation: String = ""
    var waterMarkTime: String = ""
    companion object {
        /**
         * Each call returns a fresh instance, and building one reads BaseModule's context, so that
         * context must be ready first.
         */
        fun instance(preFolder: String="example-app"): FileUploadConfig {
            return FileUploadConfig(preFolder)
        }
    }
}
