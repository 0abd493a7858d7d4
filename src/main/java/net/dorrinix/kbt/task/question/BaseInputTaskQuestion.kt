/*
 * Binds a text-input question to an EditText and caches its answer as the user types. bindData
 * applies a length limit and shows any saved answer. In edit mode it registers this class as the
 * text watcher, and in display mode it disables the field instead. afterTextChanged stores the
 * text on itemData and persists it, and completeAnswer checks it against the minimum length.
 */
package net.dorrinix.kbt.task.question

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.hjq.toast.ToastUtils
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.domain.KBTTaskContentItem

abstract class BaseInputTaskQuestion : BaseCacheQuestion(), TextWatcher {

    abstract fun getEditText(): EditText

    override fun bindData(itemData: KBTTaskContentItem, index: Int, taskType: TaskContentType) {
        super.bindData(itemData, index, taskType)
        // A missing minimum defaults to 1, so a required question needs at least one character.
        if (itemData.minWordNum == null) {
            itemData.minWordNum = 1
        }
        // A missing maximum limits input to 10 characters.
        getEditText().filters = arrayOf(InputFilter.LengthFilter(itemData.maxWordNum ?: 10))
        // This runs before the watcher is added, so restoring a saved answer is not written back
        // to the cache.
        showIfHaveValue()
        if (taskType == TaskContentType.QUESTION) {// 问题编辑状态
            onTextChange()
        } else {// 问题展示状态
            getEditText().isEnabled = false
            getEditText().isFocusable = false
        }
    }

    private fun showIfHaveValue() {
        val answer = itemData.contentAnswer
        if (answer.isNotEmpty()) {
            getEditText().setText(answer)
            getEditText().setSelection(answer.length)
        }
    }

    private fun onTextChange() {
        getEditText().addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val answer = if (s?.toString().isNullOrEmpty()) {
            ""
        } else {
            s.toString()
        }
        itemData.contentAnswer = answer
        updateAnswer(arrayListOf(itemData.contentAnswer) as List<String>)
    }

    override fun completeAnswer(): Boolean {
        if (taskContentType != TaskContentType.QUESTION) {
            return true
        }
        if (!itemData.mustAnswer()) {
            return true
        }
        var isComplete = true
        // 必须回答时，输入内容不能少于最少字数
        if (itemData.mustAnswer()) {
            // Example: with minWordNum 3, the answer "ab" gives 2 < 3, so the toast asks for at
            // least 3.
            isComplete = itemData.contentAnswer.length >= (itemData.minWordNum ?: 0)
        }
        if (!isComplete) {
            ToastUtils.show("最少输入${itemData.minWordNum}个内容")
        }
        return isComplete
    }

    override fun isChangeAnswer(): Boolean {
        return !itemData.completeContent()
    }

}
