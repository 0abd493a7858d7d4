/*
 * Subfolder name constants, such as the crash folder, for storage.
 */
@file:JvmName("FileUtilsKt")

package net.dorrinix.base.utils

//程序崩溃目录
const val PATH_CRASH = "crash"

const val PATH_LOG = "log"

const val SPLASH_PATH = "splash"

const val IM_PATH = "im"

const val Location_PATH = "location"
const val AUDIO_PATH = "audio"
