/*
 * Applies the add-comment response to the comment screen. A success with status "1" inserts the
 * returned comment into the fragment's grouped originList and into the adapter's flat list, where
 * each top-level group row is followed by its children. It then raises the visible counts and
 * clears the draft text and chosen media. Status "0" only shows the message and clears the draft,
 * and any other status or a failed response only shows a message.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

class AddCommentResultHandler(val listener: CommentSubmitClickListener, val content: String): (ResponseDomain<CommunityCommentCommit>) -> Unit {
    override fun invoke(it: ResponseDomain<CommunityCommentCommit>) {
        val fragment = listener.fragment
        if (it.isSuccess && it.data != null) {
            if (it.data!!.status == "1") { //评论成功
                fragment.showToast(it.data!!.info)
                //该位置同时需要更新adapter（mList）和originList
                //自己手动创建得到新的数据
                fragment.adapter.getDetail()?.comment = ((fragment.adapter.getDetail()?.comment ?: "0").toInt() + 1).toString()
                it.data!!.commentOrg = it.data!!.comment
                // An empty parentCommentId means a top-level comment, which goes to the front of
                // originList, and the whole flat list is rebuilt; otherwise the comment is a reply
                // to fragment.current.
                if (fragment.parentCommentId.isEmpty()) {
                    val comentNum = it.data!!.comentNum
                    //父评论没有子评论
                    if (comentNum.isNullOrEmpty()) {
                        it.data!!.comentNum = "0"
                    } else {
                        it.data!!.comentNum = (comentNum.toInt() + 1).toString()
                    }
                    it.data!!.commentLevel = 1
                    fragment.originList.add(0, it.data!!)
                    val list = ArrayList<CommunityCommentItem>()
                    // Rebuilds the flat list group by group, and each child gets its group's
                    // index, its own position and the group's comentNum.
                    fragment.originList.forEachIndexed { index, data ->
                        data.commentLevel = 1
                        data.groupIndex = index
                        list.add(data)
                        if (data.children != null) {
                            data.children!!.forEachIndexed { childIndex, child ->
                                child.groupIndex = index
                                child.index = childIndex
                                child.comentNum = data.comentNum
                            }
                            list.addAll(data.children!!)
                        }
                    }
                    fragment.adapter.addData(list, false)
                    fragment.adapter.notifyDataSetChanged()
                } else {
                    // A null current falls back to group 0.
                    val parentGroup = fragment.originList[fragment.current?.groupIndex ?: 0]
                    if (parentGroup.children == null) {
                        parentGroup.children = ArrayList()
                    }
                    it.data!!.parentComment = fragment.current?.comment ?: ""
                    it.data!!.commentOrg = content
                    it.data!!.parentName = fragment.current?.nickName
                    it.data!!.groupIndex = fragment.current?.groupIndex ?: 0
                    // The reply's index is the children count before it is added, which is the
                    // last position in its group.
                    it.data!!.index = parentGroup.children!!.size
                    val groupNum = parentGroup.comentNum
                    //父评论没有子评论
                    if (groupNum.isNullOrEmpty()) {
                        parentGroup.comentNum = "1"
                    } else {
                        parentGroup.comentNum = (groupNum.toInt() + 1).toString()
                    }
                    val itemNum = it.data!!.comentNum
                    if (itemNum.isNullOrEmpty()) {
                        it.data!!.comentNum = "1"
                    } else {
                        it.data!!.comentNum = (itemNum.toInt() + 1).toString()
                    }
                    (parentGroup.children!! as MutableList<CommunityCommentItem>).add(it.data!!)
                    // Counts rows up to and including the parent group, with the new reply already
                    // among its children. For example, group 0 with 2 children (3 rows) and group
                    // 1 holding only the new reply (2 rows) give 5, so the reply is inserted at
                    // flat position 4, at the end of group 1.
                    var index = 0
                    (0 until ((fragment.current?.groupIndex ?: 0) + 1)).map {
                        fragment.originList[it]
                    }.forEach {
                        index += if (it.children != null && it.children!!.isNotEmpty()) {
                            it.children!!.size + 1
                        } else {
                            1
                        }
                    }
                    fragment.adapter.mList.add(index - 1, it.data!!)
                    fragment.adapter.notifyDataSetChanged()
                }
                // Clears the saved draft keyed by the current parent id, the chosen media and the
                // input field.
                fragment.comment["id${fragment.parentCommentId}"] = ""
                fragment.chooseImageData.clear()
                fragment.view!!.findViewById<RecyclerView>(R.id.imageRecyclerImage).visibility = View.GONE
                fragment.view!!.findViewById<EditText>(R.id.etComment).setText("")
            } else if (it.data!!.status == "0") {
                fragment.showToast(it.data!!.info)
                fragment.comment["id${fragment.parentCommentId}"] = ""
                fragment.chooseImageData.clear()
                fragment.view!!.findViewById<RecyclerView>(R.id.imageRecyclerImage).visibility = View.GONE
                fragment.view!!.findViewById<EditText>(R.id.etComment).setText("")
            } else {
                fragment.showToast(it.data!!.info)
            }
        } else {
            fragment.showToast(it.msg)
        }
    }
}
