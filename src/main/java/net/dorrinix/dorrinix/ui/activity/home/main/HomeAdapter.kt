/*
 * Binds home task items to a TaskView row, hiding its status and filling in the title, deadline,
 * amount and a fixed question icon. Tapping a row usually starts the task through the
 * startQuestion callback supplied by the owner. For tasks flagged isPc_2 it instead shows a dialog
 * saying the survey can only be taken on a computer, with the site address highlighted in a second
 * color.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter
import net.dorrinix.dorrinix.ui.view.TaskView
import net.dorrinix.base.RichTextBuilder

class HomeAdapter(private val  startQuestion:(item:HomeTaskDomain)->Unit ) : TDBaseRecycleAdapter<HomeTaskDomain>(R.layout.item_home) {

    override fun convert(helper: BaseViewHolder, viewType: Int, item: HomeTaskDomain) {
        item.let { taskDomain ->
            val view = helper.getView<TaskView>(R.id.taskView)
            view.let {
                it.getStatus().visibility = View.GONE
                it.getTitle().text = taskDomain.surveyName
                it.getDeadLine().text = taskDomain.time
                it.tvTaskMoney.text = taskDomain.successAmount
                it.getHead().setImageResource(R.drawable.iv_home_question)
            }

            // The listener is reset on every bind, so a recycled row always acts on the item it
            // currently shows.
            helper.itemView.setOnClickListener {view ->
                view.context.let { context ->
                    if (taskDomain.isPc_2){
                        val alertDialog = AlertDialog.Builder(helper.itemView.context,R.style.AlertDialogStyle).setView(R.layout.dialog_pc_notify).show()
                        alertDialog.let {
                            // Views are looked up after show(), because an AlertDialog inflates
                            // its custom view only when shown; each lookup may still return null,
                            // hence the safe calls below.
                            val ivOk = alertDialog.findViewById<TextView>(R.id.ivOk)
                            val ivClose = alertDialog.findViewById<View>(R.id.ivClose)
                            val tvInfoTitle  = alertDialog.findViewById<TextView>(R.id.tvInfoTitle)
                            ivClose?.setOnClickListener {
                                alertDialog.dismiss()
                            }
                            ivOk?.setOnClickListener { alertDialog.dismiss() }


                            // The message is three spans in order: white lead-in text, the site
                            // address in the accent color, then white closing text.
                            val content = RichTextBuilder.clear()
                                .createSpannableString("此问卷只能在电脑端才能参与,请打开网站",ContextCompat.getColor(context,R.color.color_white_FFF))
                                .createSpannableString("www.survey-site.example",ContextCompat.getColor(context,R.color.color_ffebd9))
                                .createSpannableString(",点击右上角登录即可",ContextCompat.getColor(context,R.color.color_white_FFF))
                                .build()


                            tvInfoTitle?.text = content

                        }
                    }else{
                        startQuestion.invoke(item)
                    }



                }
            }
        }
    }
}
