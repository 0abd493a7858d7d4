/*
 * Contract for a pull-to-refresh container. Both listeners receive the layout itself, and each
 * refresh or load-more is ended by its finish call.
 */
package net.dorrinix.baseui.impl

interface IPullRefreshLayout {

    fun isAutoRefresh(delay: Int)

    fun onRefresh(refreshListener: (IPullRefreshLayout) -> Unit)

    fun onFinishRefresh()

    fun enableLoad(enableLoadMore: Boolean)

    fun onLoadMore(loadMoreListener: (IPullRefreshLayout) -> Unit)

    fun onFinishLoadMore(sucess: Boolean)

}
