@file:JvmName("PreviewImageActivityKt")

package net.dorrinix.baseui

//图片预览列表
const val imageList = "imageList"
//图片预览页index
const val imagePreviewIndex = "imagePreviewIndex"
//图片预览
const val imagePreview = "/base/preview/image"
