/*
 * Shows the personal message list. createAdapter builds a MessageListAdapter with an empty-state
 * view and keeps it in mAdapter. MessagePersonalPresenter later delivers the loaded messages
 * through initAdapter, which writes into that same adapter.
 */
package net.dorrinix.dorrinix.ui.activity.message

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDecoration
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.ui.activity.message.presenter.BaseMessageView
import net.dorrinix.dorrinix.ui.activity.message.presenter.MessagePersonalPresenter
import net.dorrinix.dorrinix.ui.base.BaseRecyclerListFragment
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter

class MessagePersonalFragment : BaseRecyclerListFragment<MessagePersonalPresenter>(), BaseMessageView {

    /**
     * Set only by createAdapter. Until then, initAdapter's safe call silently drops any list it
     * receives.
     */
    var mAdapter: MessageListAdapter? = null

    override fun createPresenter(): MessagePersonalPresenter? {
        return MessagePersonalPresenter(this)
    }

    override fun initView() {
        // view!! throws if this runs before the fragment's view exists. The decoration is added
        // before super.initView() runs the base setup.
        view!!.findViewById<RecyclerView>(R.id.tdRecyclerView).addItemDecoration(TaskDecoration())
        super.initView()
    }

    override fun initAdapter(list: List<MessageItemDomain>?) {
        mAdapter?.addData(list, true)
    }


    override fun createAdapter(): TDBaseRecycleAdapter<*> {
        val adapter = MessageListAdapter(true)
        val emptyView = View.inflate(context, R.layout.list_empty_view, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyDesc)?.text = "还没有消息"
        // The adapter shows this layout when it has no items, with the text set on the line above.
        adapter.emptyView = emptyView
        mAdapter = adapter
        return adapter
    }
}
