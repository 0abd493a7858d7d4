/*
 * Bottom-anchored dialog that shows an HTML rule text and records when the user acknowledges it.
 * create() stores the text in the fragment arguments, which are read lazily as content. bindView()
 * sizes the scroll area to half the screen, converts the text off the main thread with RxJava and
 * puts the result into tvDetail. The subscription is disposed both on rebinding and on dismissal,
 * so a late conversion is not delivered to a closed dialog.
 */
package net.dorrinix.dorrinix.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.getScreenHeight

class QuestionRuleDialog : BottomDialog() {

    companion object {
        /**
         * The text is passed in the arguments bundle so it survives the fragment being recreated;
         * content falls back to an empty string when the entry is missing.
         */
        fun create(content: String): QuestionRuleDialog {
            return QuestionRuleDialog().apply {
                arguments = Bundle().apply {
                    putString("key_intent_data", content)
                }
            }
        }
    }

    var disposable: Disposable? = null
    private val content: String by lazy {
        arguments?.getString("key_intent_data") ?: ""
    }

    override fun getLayoutRes(): Int = R.layout.dialog_question_rule_notify
    /**
     * Stretches the window to full width and height with bottom gravity and applies the inherited
     * dimAmount to what lies behind it.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val fab = window?.attributes
        fab?.dimAmount = dimAmount
        fab?.width = WindowManager.LayoutParams.MATCH_PARENT
        fab?.height = WindowManager.LayoutParams.MATCH_PARENT
        fab?.gravity = Gravity.BOTTOM
        window?.attributes = fab
    }

    override fun getHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disposable?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun bindView(v: View) {
        disposable?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        v.findViewById<NestedScrollView>(R.id.nest).also {
            val nestLayoutParam = it.layoutParams as RelativeLayout.LayoutParams
            // The scroll view's parent must use RelativeLayout params or this cast throws. For
            // example, a 1920-pixel screen gives a 960-pixel height.
            nestLayoutParam.height = (getScreenHeight()*0.5).toInt()
            it.layoutParams = nestLayoutParam
        }
        // fromHtml runs on an io thread, and the text is set on the main thread because views may
        // only be touched there.
        disposable = Observable.just(content)
            .subscribeOn(Schedulers.io())
            .map { it.fromHtml(v.context) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                v.findViewById<TextView>(R.id.tvDetail)?.also { view ->
                    view.text = it
                }
            }
        // Both controls store the current time through DataManager before closing, so either one
        // counts as acknowledging the rules.
        v.findViewById<View>(R.id.ivOk)?.setOnClickListener {
            DataManager.questionRuleNotify(System.currentTimeMillis())
            dismiss()
        }
        v.findViewById<View>(R.id.tvConver)?.setOnClickListener {
            DataManager.questionRuleNotify(System.currentTimeMillis())
            dismiss()
        }
    }
}
