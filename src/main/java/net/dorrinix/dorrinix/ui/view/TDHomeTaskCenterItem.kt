/*
 * A home-list item for a money-earning task. Each constructor inflates item_home_recommend_task
 * into the item itself. setData then fills the title, deadline and reward text from a
 * HomeTaskDomain, and getImage hands out the image view so callers can load it.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.main.presenter.HomeTaskDomain

/**
 * 首页列表项  赚钱任务
 */
class TDHomeTaskCenterItem : RelativeLayout {
    /**
     * Looked up lazily on first access, which is after the constructor has inflated and added the
     * layout.
     */
    val excitationView: TextView by lazy {
        findViewById<TextView>(R.id.tvMoneyCount)
    }

    constructor(context: Context?) : super(context){
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this RelativeLayout.
        addView(LayoutInflater.from(this.context).inflate(R.layout.item_home_recommend_task,this,false))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        addView(LayoutInflater.from(this.context).inflate(R.layout.item_home_recommend_task,this,false))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        addView(LayoutInflater.from(this.context).inflate(R.layout.item_home_recommend_task,this,false))
    }

    fun setData(item:HomeTaskDomain,index:Int){
        val tvTaskTitle = findViewById<TextView>(R.id.tvTaskTitle)
        tvTaskTitle.text = item.title
        val tvTaskDescribeInfo = findViewById<TextView>(R.id.tvTaskDescribeInfo)
        tvTaskDescribeInfo.text = item.deadTime
        // Both branches assign the same text, so index does not change the output.
        if (index==0){
            excitationView.text = item.document
        }else{
            excitationView.text = item.document
        }
    }

    /**
     * Looks up the view on each call.
     */
    fun getImage():ImageView{
        return findViewById<ImageView>(R.id.ivTaskInfo)
    }
}
