/*
 * Reports the horizontal offset once a scroll has settled after the finger lifts. On ACTION_UP a
 * message is posted after 50 ms; the handler compares scrollX with the last sample and either
 * invokes the stop callback or records the sample and polls again.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class TDHorizontalScrollView : HorizontalScrollView{

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    //记录上次scrollView滑动的scrollX
    private var lastScrollX = 0

    private var stopScroll: ((Int) -> Unit)? = null


    /**
     * Handler() binds to the Looper of the thread that builds the view, so the callback runs
     * there.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Two samples 50 ms apart with the same scrollX count as stopped. Because
                // lastScrollX starts at 0, lifting while already at 0 fires after one interval.
                0 -> if (this@TDHorizontalScrollView.scrollX == this@TDHorizontalScrollView.lastScrollX) {
                    //滚动已停止，回调当前的scrollX
                    stopScroll?.invoke(this@TDHorizontalScrollView.scrollX)
                } else {
                    this@TDHorizontalScrollView.lastScrollX = this@TDHorizontalScrollView.scrollX
                    this.sendEmptyMessageDelayed(0, 50)
                }
            }
        }
    }

    fun setOnStopScrollListener(stopScroll: ((Int) -> Unit)) {
        this.stopScroll = stopScroll
    }
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if(ev.action == MotionEvent.ACTION_UP){
                handler.sendEmptyMessageDelayed(0,50)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping pending polls keeps the callback from running after the view leaves the window.
        handler.removeCallbacksAndMessages(null)
    }
}
