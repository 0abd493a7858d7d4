/*
 * Shows tasks as rows in a RecyclerView. Each row binds an ItemDomain into a TaskView, and tapping
 * the row opens the task's detail page. The open convert hook lets subclasses restyle each row
 * after it is bound. Paging lists can also get one extra row after the tasks, chosen from state
 * flags by footer(): an empty view, or a loading, error or end footer. Binding the loading footer
 * asks the listener for the next page. Tapping the error footer clears the error, and the rebind
 * then shows the loading footer and asks again.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.content.Context
import android.view.LayoutInflater
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import net.dorrinix.base.view.SimpleRecyclerViewAdapter
import net.dorrinix.base.view.SimpleRecyclerViewVH
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter
import net.dorrinix.dorrinix.ui.view.TaskView

/**
 *任务适配器
 */
@Suppress("LeakingThis")
open class TaskAdapter(private val list: MutableList<ItemDomain> = ArrayList()) :
        SimpleRecyclerViewAdapter<ItemDomain>(list) {
    /**
     * Reassigned on every row bind, so it holds the TaskView of the row bound most recently.
     * Subclasses can read it inside convert because convert runs right after the assignment.
     */
    lateinit var taskView: TaskView

    override fun getViewHolder(context: Context): SimpleRecyclerViewVH<ItemDomain> {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_task_normal,null)
        return object :  SimpleRecyclerViewVH<ItemDomain>(itemView) {
            override fun conver(position: Int, data: MutableList<ItemDomain>) {
                val item = data[position]

                // Looked up again on each bind rather than kept in the holder.
                taskView = itemView.findViewById(R.id.tdTaskView)
                taskView.setData(item)
                taskView.getStatus().text = item.reviewStatus
                //跳转任务详情页
                itemView.setOnClickListener {
                    TaskDetailActivity.start(context,"${item.taskId}",item.answerId)
                }
                //自定义
                convert(itemView, item)
            }
        }
    }

    /**
     * Called last in every row bind, after the status text and click listener are set. The default
     * does nothing.
     */
    open fun convert(itemView: View, item: ItemDomain) {

    }

    // The empty view and the load-more footer of the lists that page (TaskFragmentBase); none until set.
    private var loadingView: View? = null
    private var errorView: View? = null
    private var endView: View? = null
    private var emptyView: View? = null
    private var showEmpty = false
    private var loadMoreEnable = false
    private var loadMoreEnd = false
    private var loadMoreError = false
    private var loadMoreListener: TDBaseRecycleAdapter.OnLoadMoreListener? = null

    fun setLoadingView(view: View) { loadingView = view }
    fun setErrorView(view: View) { errorView = view }
    fun setEndView(view: View) { endView = view }
    fun setEmptyView(view: View) { emptyView = view }
    fun setOnLoadMoreListener(listener: TDBaseRecycleAdapter.OnLoadMoreListener) { loadMoreListener = listener }

    /**
     * Resets the end flag so that a new paging run starts with the loading footer. It does not
     * refresh the list; the next notify does.
     */
    fun setLoadMoreEnable(enable: Boolean) {
        loadMoreEnable = enable
        loadMoreEnd = false
    }

    // May come while the footer is bound, so the list is told after the layout pass.
    fun setLoadMoreEnd(end: Boolean) {
        loadMoreEnd = end
        Handler(Looper.getMainLooper()).post { notifyDataSetChanged() }
    }

    /**
     * While this is set, the error footer replaces the loading footer, so no further page is
     * requested until the footer is tapped.
     */
    fun setLoadMoreError(error: Boolean) {
        loadMoreError = error
        Handler(Looper.getMainLooper()).post { notifyDataSetChanged() }
    }

    /** Adds a page of tasks; with [clear] it replaces the list (the first page), and an empty one shows the empty view. */
    fun addData(data: List<ItemDomain>, clear: Boolean = false) {
        // showEmpty is only recomputed for a first page. For example, addData(emptyList(), clear =
        // true) empties the list, sets showEmpty, and makes footer() return the empty view.
        if (clear) {
            list.clear()
            showEmpty = data.isEmpty()
        }
        list.addAll(data)
        notifyDataSetChanged()
    }

    /** The row under the tasks: the empty view, or the footer in its state (loading starts the next page). */
    private fun footer(): View? = when {
        // Checked first, so an empty list never shows the loading footer and never triggers
        // loadMore. Among the footers, error wins over end, and end wins over loading.
        list.isEmpty() -> if (showEmpty) emptyView else null
        !loadMoreEnable -> null
        loadMoreError -> errorView
        loadMoreEnd -> endView
        else -> loadingView
    }

    /**
     * Adds one row when a footer applies. For example, 10 tasks with paging enabled and no error
     * or end give 11 rows, and row 10 is the loading footer.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (footer() != null) 1 else 0

    /**
     * Any position past the tasks is the single footer row, with type 1.
     */
    override fun getItemViewType(position: Int): Int = if (position < list.size) 0 else 1

    /**
     * The footer holder is an empty FrameLayout. The footer view is placed into it at bind time
     * because which view applies changes with state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewVH<ItemDomain> =
            if (viewType == 0) super.onCreateViewHolder(parent, viewType)
            else object : SimpleRecyclerViewVH<ItemDomain>(FrameLayout(parent.context)) {
                override fun conver(position: Int, data: MutableList<ItemDomain>) {}
            }

    override fun onBindViewHolder(holder: SimpleRecyclerViewVH<ItemDomain>, position: Int) {
        // Task rows are delegated to the base adapter.
        if (position < list.size) return super.onBindViewHolder(holder, position)
        // Binds nothing if no footer applies at bind time.
        val footer = footer() ?: return
        (footer.parent as? ViewGroup)?.removeView(footer)
        (holder.itemView as FrameLayout).apply { removeAllViews() }.addView(footer,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Runs on every bind of the footer row, so each full refresh that rebinds the loading
        // footer calls loadMore again.
        when (footer) {
            loadingView -> loadMoreListener?.loadMore()
            errorView -> footer.setOnClickListener { loadMoreError = false; notifyDataSetChanged() }
        }
    }
}
