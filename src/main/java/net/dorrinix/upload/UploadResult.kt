/*
 * Pairs an upload's success flag with its resulting URL string.
 */
package net.dorrinix.upload

data class UploadResult(val result:Boolean,val url:String)
