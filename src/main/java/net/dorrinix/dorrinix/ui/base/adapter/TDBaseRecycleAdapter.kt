/*
 * A generic RecyclerView adapter that keeps a list of items and surrounds them with one header
 * container, an empty-state view and a footer showing loading, error or end-of-list states.
 * getItemCount and getItemViewType map positions to type codes, onCreateViewHolder turns each code
 * into a stored view or an inflated row, and onBindViewHolder fires the load-more listener or
 * hands data rows to the subclass's convert. The flags isInit, load_more_end, loadMoreError,
 * loadMoreEnable and showEmptyView are shared by all of these, and addData is what moves the
 * adapter out of its initial placeholder state.
 */
package net.dorrinix.dorrinix.ui.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import net.dorrinix.dorrinix.R

/**
 * Must be non-zero (checked in init); every data row is inflated from this layout.
 */
abstract class TDBaseRecycleAdapter<T>(mLayoutResId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var mLayoutResId: Int = 0  // 请求的 layout id

    var headRootLayout: FrameLayout? = null
        private set

    private val mData: MutableList<T>

    /**
     * Read-only view of the backing list, so callers see later additions without a copy.
     */
    val data: List<T>   // 数据集合
        get() = mData

    /**加载更多*/
    private var load_more_end: Boolean = false
    protected var mContext: Context? = null // 上下文

    private var mLayoutInflater: LayoutInflater? = null // LayoutInflater 用于生產各種 View

    /**
     * Stays true until the first addData call; while true, every position that is not a header or
     * empty slot reports INIT_VIEW and binds a blank View.
     */
    private var isInit: Boolean = false // 判定是否是第一次进入
    private var isFirst: Boolean = false
    private var loadMoreEnable: Boolean = false // 是否可以加载 更多
    private var loadMoreError: Boolean = false
    /**获取headView的个数**/
    private val headViewCount: Int
        get() = headRootLayout?.childCount ?: 0
    // 空布局
    var emptyView: View? = null
        set(emptyView) {
            // An empty view without layout params gets MATCH_PARENT in both directions so it fills
            // the list.
            if (emptyView != null && emptyView.layoutParams == null) {
                emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            field = emptyView
        }
    /**加载更多布局**/
    private var loadView: View? = null
    /**加载更多错误布局**/
    private var errorView: View? = null
    /**加载更多到底布局**/
    private var endView: View? = null
    /**加载更多接口**/
    private var loadMoreListener: OnLoadMoreListener? = null
    /**是否显示 空布局View**/
    private var showEmptyView: Boolean = false
    /**返回item的 count 包括 footview 头部footview，无数据时返回 1**/
    override fun getItemCount(): Int {
        // Example: 10 items, one header child, load-more enabled with a loading view gives 10 + 1
        // + 1 = 12.
        var itemCounts = mData.size
        if (itemCounts != 0) {
            itemCounts += headViewCount
            //heardView 记录数+有更多布局
            itemCounts += if (loadMoreEnable && loadView !=null) 1 else 0
        } else {
            // An empty list always reserves exactly one slot, used for the empty view, the header
            // or the footer.
            itemCounts = 1
        }
        return itemCounts
    }
    /**获取Item type of the element at position**/
    override fun getItemViewType(position: Int): Int {
        // With no data and an empty view requested, the single slot shows the header if one
        // exists, otherwise the empty view.
        if (mData.size == 0 && showEmptyView) {
            return if (headViewCount == 0) EMPTY_VIEW else HEADER_VIEW
        }
        //heardView 数量大于 0
        if (position == 0 && headViewCount != 0) {
            return HEADER_VIEW
        }
        //lodeMore 当前的position 等于 datacount + headView的个数，则当前postion设置loadMoreView显示，初始，全没有，不显示
        if (!isInit && position == headViewCount + mData.size) {//此处只做初始位置判断 不处理加载
            return when {
                !load_more_end && !loadMoreError -> LOADING_VIEW
                !load_more_end -> LOADING_ERROR
                else -> LOADING_END
            }
        }
        // Data rows use the base adapter's type, 0 by default, which falls to the row-inflating
        // branch in onCreateViewHolder.
        return if (isInit) INIT_VIEW else super.getItemViewType(position - headViewCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        mContext = parent.context
        // Default footer and empty views are inflated here because a Context only becomes
        // available from the parent.
        if (isFirst) {
            setLoadingView(View.inflate(mContext, R.layout.layout_load_more, null))
            setErrorView(View.inflate(mContext, R.layout.load_more_error, null))
            setEndView(View.inflate(mContext, R.layout.nomore_data, null))
            if (emptyView == null) {
                emptyView = View.inflate(mContext, R.layout.list_empty_view, null)
            }
        }
        mLayoutInflater = LayoutInflater.from(mContext)
        val holder: BaseViewHolder
        when (viewType) {
            EMPTY_VIEW -> {
                /**returnempty layout*/
                holder = BaseViewHolder(emptyView ?: throw NullPointerException())
            }
            HEADER_VIEW -> {
                /**return header layout*/
                holder = BaseViewHolder(headRootLayout ?: throw NullPointerException())
            }
            LOADING_END -> {
                /**到底的 footview*/
                holder = BaseViewHolder(endView ?: throw NullPointerException())
            }
            LOADING_VIEW -> {
                /**正常footview*/
                holder = BaseViewHolder(loadView ?: throw NullPointerException())
            }
            LOADING_ERROR -> {
                holder = BaseViewHolder(errorView ?: throw NullPointerException())
            }
            // A bare View is the placeholder shown before any data has been added.
            INIT_VIEW -> holder = BaseViewHolder(View(mContext))
            else -> {
                /**返回rootview*/
                holder = onCreateDefViewHolder(parent, viewType)
            }
        }
        return holder
    }
    /**loading view*/
    fun setLoadingView(loadView: View) {
        checkParams(loadView)
        this.loadView = loadView
    }
    fun setLoadMoreEnd(isEnd: Boolean) {
        this.load_more_end = isEnd
        // The refresh is posted 300 ms later on the main thread, so it runs outside the bind pass
        // that may have called this; RecyclerView rejects change notifications made during layout.
        Observable.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(Consumer<Long> { notifyDataSetChanged() })
    }
    fun open() {
        load_more_end = false
    }
    /**恢复加载*/
    fun setLoadMoreEnable(isEnable: Boolean) {
        this.loadMoreEnable = isEnable
        // Re-enabling load-more also clears the end state so the loading footer can show again.
        this.load_more_end = false
    }
    fun setErrorView(errorView: View) {
        checkParams(errorView)
        this.errorView = errorView
    }

    fun setEndView(endView: View) {
        checkParams(endView)
        this.endView = endView
    }

    fun setLoadMoreError(isError: Boolean) {
        loadMoreError = isError
    }


    /**
     * IDs are just positions, so they change whenever items move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, positions: Int) {
        when (holder.itemViewType) {
            INIT_VIEW -> {
            }
            LOADING_END -> {
            }
            // Loading is triggered only when the footer bound is the last slot and no end or error
            // state is set.
            LOADING_VIEW -> if (positions == itemCount - 1) {
                if (loadMoreEnable && !load_more_end && !loadMoreError) {
                    if (loadMoreListener != null) {
                        loadMoreListener!!.loadMore()
                    } else {
                        // Without a listener there is nothing to load, so the footer switches to
                        // the end state.
                        setLoadMoreEnd(true)
                    }
                }
            }
            LOADING_ERROR -> {
                convertLoadMore(holder)
            }
            EMPTY_VIEW -> {

            }
            HEADER_VIEW -> {
            }
            else -> convert(holder as BaseViewHolder, holder.getItemViewType(), mData[getPosition(holder)])
        }
    }

    /**
     * Subtracts the header slot so position 1 with one header reads mData[0].
     */
    private fun getPosition(holder: RecyclerView.ViewHolder): Int {
        return holder.layoutPosition - headViewCount
    }
    private fun convertLoadMore(holder: RecyclerView.ViewHolder) {
        // Tapping the error footer clears the error, redraws the footer as loading, then retries
        // through the listener.
        holder.itemView.setOnClickListener {
            if (loadMoreError) {
                loadMoreError = false
                notifyDataSetChanged()
                if (loadMoreListener != null) {
                    loadMoreListener!!.loadMore()
                }
            }
        }
    }
    protected abstract fun convert(helper: BaseViewHolder, viewType: Int, item: T)
    /**返回rootview*/
    protected fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(getItemView(mLayoutResId, parent))
    }

    /**绑定具体LayoutInflate*/
    protected fun getItemView(@LayoutRes layoutResId: Int, parent: ViewGroup): View {
        // attachToRoot is false because RecyclerView attaches item views itself; this throws if
        // called before onCreateViewHolder has set the inflater.
        return mLayoutInflater?.inflate(layoutResId, parent, false) ?: throw NullPointerException()
    }

    /**加载更多*/
    interface OnLoadMoreListener {
        fun loadMore()
    }

    companion object {

        /**
         * Type codes for the special slots; they differ from 0 so they never collide with the
         * default data row type.
         */
        private const val EMPTY_VIEW = 74499 // 判定页面是否是空页面
        private const val HEADER_VIEW = 74501  // 判定是否是头部page
        private const val LOADING_VIEW = 74500  // 判定是否是加载更多
        private const val LOADING_ERROR = 74497
        private const val LOADING_END = 74498
        private const val INIT_VIEW = 74502

    }

    init {
        mData = ArrayList()
        // A zero layout id is rejected up front rather than failing later at inflation.
        if (mLayoutResId == 0) {
            throw IllegalArgumentException("layoutResId 是非法的")
        }
        this.mLayoutResId = mLayoutResId
        isInit = true
        isFirst = true
    }

    /**加载更多接口*/
    fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        setLoadMoreEnable(true)
        this.loadMoreListener = loadMoreListener
    }

    /**
     * Any call, even with an empty list, ends the initial placeholder state.
     */
    open fun addData(data: List<T>?, clear: Boolean = false) {
        isInit = false
        // Replacing with an empty or null list turns on the empty view.
        if(clear){//清空之前的所有数据
            mData.clear()
            //添加新的数据
            if (data != null && !data.isEmpty()) {
                mData.addAll(data)
                showEmptyView = false
            } else {
                showEmptyView = true
            }
            notifyDataSetChanged()
        }else{
            if (data != null && !data.isEmpty()) {
                mData.addAll(data)
                notifyDataSetChanged()
            } else {
                // Appending nothing is treated as reaching the end of the data.
                setLoadMoreEnd(true)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * -101 means append at the end; any other index goes to MutableList.add, which throws unless
     * it lies between 0 and the current size.
     */
    fun addData(data: T, index: Int = -101) {
        //将要添加的Item的位置，默认是在最后添加，可以指定位置添加
        if (index == -101) {
            mData.add(data)
        } else {
            mData.add(index, data)
        }
        isInit = false
        notifyDataSetChanged()
    }

    /**
     * Footer views without layout params get full width and wrap-content height.
     */
    private fun checkParams(loadView: View) {
        if (loadView.layoutParams == null) {
            loadView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**添加头部**/
    fun addHeaderView(headView: View) {
        // Only the first call creates the FrameLayout container and adds the view; later calls add
        // no view and only refresh.
        if (headRootLayout == null) {//判定第一次进入
            if (headView.layoutParams == null) {
                headView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            headRootLayout = FrameLayout(headView.context)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headRootLayout?.layoutParams = params
            headRootLayout?.removeAllViews()
            headRootLayout?.addView(headView)
        }
        notifyDataSetChanged()
    }
}
