package net.dorrinix.dorrinix.http

/**
 * One page of a list reply: the items, and the page the server sent (null when it sends none).
 */
class PageResponse<T> {
    val list: List<T> = emptyList()
    val currPage: String? = null
}
