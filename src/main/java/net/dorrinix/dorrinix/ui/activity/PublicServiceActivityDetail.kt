/*
 * Shows the current support activity. initView starts two independent requests, one for the detail
 * and one for the progress, with no order between them. The detail response also stores detailId,
 * which the share action later sends to fetch the data for ShareDialogImpl. The history text opens
 * the history page by its route.
 */
package net.dorrinix.dorrinix.ui.activity

import android.content.Intent
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_public_service.*

import net.dorrinix.base.net.SZNet
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 公益支持活动详情
 */
const val publicServiceActivity = "/app/service/activity"

/**
 * The current public-welfare activity: its theme and text, how far the support has come, sharing
 * it, and the past activities.
 */
@Route(path = publicServiceActivity)
class PublicServiceActivityDetail : UIBaseActivity() {
    override fun getContentLayoutResource(): Int = R.layout.activity_public_service

    /**
     * Stays empty until the detail request succeeds, so sharing before then sends an empty id.
     */
    private var detailId = ""

    override fun initView(intent: Intent) {
        setTitleBar("公益助力活动")
        val share = TextView(this).apply { text = "分享" }
        getTitleBar().addAction(arrayListOf(share), true)
        share.setOnClickListener { loadShare() }
        tvHistory.setOnClickListener { startActivityWithoutHost(publicServiceActivityHistory) }
        SZNet.create(Api::class.java).getPublicServiceDetail(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                val detail = it.data
                if (it.isSuccess && detail != null) {
                    // A null id is stored as empty.
                    detailId = detail.id ?: ""
                    tvTitle.text = detail.title
                    tvContent.text = detail.content
                    ivImage.loadUrl(detail.picture)
                } else {
                    showToast(it.msg)
                }
            }
        SZNet.create(Api::class.java).publicService(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                // Missing progress data returns quietly, without a toast, and the text keeps its
                // layout default.
                val progress = it.data?.data ?: return@subscribeP
                // With tip T, goal 100 and percent 40 this reads "T（目标 100，已完成 40%）".
                tvProgress.text = "${progress.tip}（目标 ${progress.goal}，已完成 ${progress.percent}%）"
            }
    }

    /**
     * Each tap sends a new request, and the dialog opens only when data comes back.
     */
    private fun loadShare() {
        SZNet.create(Api::class.java).shareServiceDetail(paramsOf("id" to detailId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                val data = it.data
                if (it.isSuccess && data != null) {
                    ShareDialogImpl.create(data).showDialog(supportFragmentManager)
                } else {
                    showToast(it.msg)
                }
            }
    }
}
