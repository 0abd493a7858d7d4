/*
 * Callbacks an image grid uses to read selection order and report taps.
 */
package net.dorrinix.baseui.album

interface ChooseHost {

    fun checkFileIndex( item: ChooseImage ):Int

    fun chooseItem( item: ChooseImage, isPreChoose:Boolean ,position:Int)

    fun previewItem( item: ChooseImage ,position:Int)



}
