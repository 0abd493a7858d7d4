/*
 * Declares two queries, both returning non-null strings, that the map asks of its host.
 */
package net.dorrinix.kbt.Impl

/**
 * The screen holding the task map: which tasks the map asks for.
 */
interface IMapHost {
    fun findType(): String

    fun findTaskId(): String
}
