/*
 * Wraps SwipeRefreshLayout to serve as a PullRefreshView: a pull triggers the given
 * PullDownListener, and the caller hides the spinner through setRefreshFinished. Interception
 * remembers where each gesture starts and, once the drag turns mostly horizontal, refuses to
 * intercept until the gesture ends.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh layout that stops intercepting a gesture once the finger moves horizontally past
 * the touch slop, so the child keeps the rest of that gesture.
 */
class TDPullRefreshLayout : SwipeRefreshLayout, PullRefreshView {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var mStartX = 0F
    private var mStartY = 0F
    private var mIsVpDrag = false
    private var mTouchSlop = 0

    init {
        // Scaled for screen density; moves shorter than this count as finger jitter rather than a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun setPullDownListener(listener: PullDownListener) {
        setOnRefreshListener {
            listener.onRefresh()
        }
    }

    override fun setRefreshFinished() {
        // Hides the spinner that the pull started.
        isRefreshing = false
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x
                mStartY = ev.y
                // Cleared on every new gesture so the previous gesture's horizontal lock does not
                // carry over.
                mIsVpDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsVpDrag) {
                    return false
                }
                val endX = ev.x
                val endY = ev.y
                val distanceX = Math.abs(endX - mStartX)
                val distanceY = Math.abs(endY - mStartY)
                // With slop 8, a move of dx 12 and dy 5 locks the gesture as horizontal, while dx
                // 12 and dy 15 falls through to the base class, which may start a pull.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDrag = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mIsVpDrag = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
