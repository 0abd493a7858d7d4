/*
 * Generic page wrapper; list is null, not empty, until set.
 */
package net.dorrinix.kbt.domain

/**
 * One page of a paged list.
 */
class PageDomain<T> {
    var list: List<T>? = null
}
