package net.dorrinix.upload

class FileUploadConfig private constructor(val preFolder: String = "example-app") {

    var bucket: String = "example-app"
    var host: String = "https://cdnfiles.example/"
    var remoteName: String = ""
    var path: String = ""
    var waterMarkLocation: String = ""
    var waterMarkTime: String = ""
    companion object {
        /**
         * Each call builds a fresh config with nothing cached, so settings never carry over.
         */
        fun instance(preFolder: String="example-app"): FileUploadConfig {
            return FileUploadConfig(preFolder)
        }
    }
}
