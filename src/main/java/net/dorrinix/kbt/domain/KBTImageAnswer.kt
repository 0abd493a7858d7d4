/*
 * A media answer built from a path, left open for subclasses.
 */
package net.dorrinix.kbt.domain

open class KBTImageAnswer(path:String):KBTMediaAnswer(path)
