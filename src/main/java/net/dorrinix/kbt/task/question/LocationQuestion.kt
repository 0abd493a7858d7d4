/*
 * Shows a task item that asks for the device's location and saves that location as the answer.
 * createItemView inflates the layout and keeps it in itemView, which bindData and addReloadButton
 * look up later, so createItemView has to run first. bindData shows either the saved address or a
 * fetch button. A fetch goes through the host's starRequestLocation callback, which builds a
 * KBTLocationAnswer, stores it on itemData, passes it to updateAnswer and types the address out
 * one character at a time. completeAnswer holds back submission only for a required question that
 * has no complete location.
 */
package net.dorrinix.kbt.task.question

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.toast.ToastUtils
import net.dorrinix.base.postMain
import net.dorrinix.baseui.dp2px
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTLocationAnswer
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.task.ILocationHost

class LocationQuestion(private val host: ILocationHost) : BaseCacheQuestion() {


    /**
     * The view is inflated with attachToRoot false, so the caller decides when to add it; it is
     * kept in itemView for later lookups.
     */
    override fun createItemView(layoutInflater: LayoutInflater, flTaskContent: FrameLayout): View {
        itemView =
            layoutInflater.inflate(
                R.layout.kbt_item_task_content_detail_location,
                flTaskContent,
                false
            )
        return itemView
    }

    /**
     * Returns false only when the content is a QUESTION, the item is mustAnswer and the location
     * answer is incomplete, and a toast is shown first in that case; every other combination
     * passes.
     */
    override fun completeAnswer(): Boolean {
        return if (taskContentType == TaskContentType.QUESTION) {
            if (itemData.mustAnswer()) {
                itemData.locationAnswer.isComplete().let {
                    if (!it) ToastUtils.show("请获取地理位置信息")
                    // This return leaves completeAnswer itself from inside the let lambda.
                    return it
                }
            } else true
        } else true
    }

    override fun bindData(itemData: KBTTaskContentItem, index: Int, taskType: TaskContentType) {
        super.bindData(itemData, index, taskType)
        val locationAnswer = itemData.locationAnswer
        val locationInfo = itemView.findViewById<TextView>(R.id.tvLocationInfo)
        val tvGetLocation = itemView.findViewById<TextView>(R.id.tvGetLocation)
        if (locationAnswer.isComplete()) {
            tvGetLocation.visibility = View.GONE
            locationInfo.visibility = View.VISIBLE
            locationInfo.text = locationAnswer.fullAddress
            // A complete saved answer is shown directly, and only QUESTION items get the reload
            // control, so other types stay read-only.
            if (taskType == TaskContentType.QUESTION) {
                //只有提交回答的地方可以重新获取
                addReloadButton()
            }

        } else {
            tvGetLocation.visibility = View.VISIBLE
            locationInfo.visibility = View.GONE
            tvGetLocation.setOnClickListener {
                tvGetLocation.text = "正在获取.."
                // The button is disabled while the request runs, so a second tap can't start
                // another one; both branches of the callback enable it again.
                tvGetLocation.isEnabled = false
                tvGetLocation.isClickable = false
                // On success info is dereferenced with !!, so the host must pass a non-null value
                // whenever isSuccess is true.
                host.starRequestLocation { isSuccess, info ->
                    tvGetLocation.text = "获取位置"
                    if (isSuccess) {
                        val answer = KBTLocationAnswer()
                        answer.latitude = info!!.latitude.toString()
                        answer.longitude = info.longitude.toString()
                        answer.fullAddress = info.address
                        itemData.locationAnswer = answer
                        updateAnswer(arrayListOf(answer.toStr()))
                        // Each prefix is posted with a delay of 15*i ms, so an address "abcd"
                        // gives five posts at 0, 15, 30, 45 and 60 ms showing "" up to "abcd"; the
                        // range is inclusive because substring(0, length) is the full text.
                        for (i in 0..answer.fullAddress!!.length) {
                            val str = answer.fullAddress!!.substring(0, i)
                            postMain({
                                locationInfo.text = str
                            }, 15 * i.toLong())
                        }
                        // Once a location exists, the fetch button is hidden and the reload
                        // control in the title row replaces it.
                        tvGetLocation.visibility = View.GONE
                        tvGetLocation.isEnabled = true
                        tvGetLocation.isClickable = true
                        locationInfo.visibility = View.VISIBLE
                        addReloadButton()
                    } else {
                        tvGetLocation.isEnabled = true
                        tvGetLocation.isClickable = true
                    }
                }
            }
        }
    }

    /**
     * Builds a text button with a trailing reload icon and appends it to llTitleName; its click
     * repeats the location request and overwrites the stored answer.
     */
    private fun addReloadButton() {
        val llTitleName = itemView.findViewById<LinearLayout>(R.id.llTitleName)
        val locationInfo = itemView.findViewById<TextView>(R.id.tvLocationInfo)
        val context = itemView.context
        val reLoad = TextView(context)
        reLoad.text = "重新获取"
        reLoad.gravity = Gravity.CENTER
        reLoad.textSize = 14F
        reLoad.setTextColor(context.resources.getColor(R.color.colorPrimary))
        // dp2px turns 5dp into pixels for the gap between the text and the icon.
        reLoad.compoundDrawablePadding = context.dp2px(5F)
        reLoad.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.iv_kbt_reload_icon,
            0
        )
        llTitleName.addView(reLoad)
        reLoad.setOnClickListener {
            reLoad.text = "正在获取"
            reLoad.isEnabled = false
            host.starRequestLocation { isSuccess, info ->
                reLoad.text = "重新获取"
                // On failure only the label and the enabled state are restored, so the previous
                // answer and address stay on screen.
                reLoad.isEnabled = true
                if (isSuccess) {
                    val answer = KBTLocationAnswer()
                    answer.latitude = info!!.latitude.toString()
                    answer.longitude = info.longitude.toString()
                    answer.fullAddress = info.address
                    itemData.locationAnswer = answer
                    // This answer string is longitude, latitude and address joined by commas.
                    updateAnswer(arrayListOf(answer.let { "${it.longitude},${it.latitude},${it.fullAddress}" }))
                    for (i in 0..answer.fullAddress!!.length) {
                        val str = answer.fullAddress!!.substring(0, i)
                        postMain({
                            locationInfo.text = str
                        }, 15 * i.toLong())
                    }
                }
            }
        }
    }

}
