/*
 * Draws a square, circular button that records and plays one voice clip. Every click goes to a
 * helper, which uses mCurrentStatus to choose the action and then calls back setStatus and
 * updateProgress. Status 0 shows the record icon, 1 the play icon, and 2 and 3 the stop icon plus
 * a progress arc that starts at the top. setStatus can be reached from recorder or player callback
 * threads, so it posts its listener call and redraw when it is not on the main thread.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.VoiceItem

class NewAudioRecodeView : View {

    /**
     * Holds one of the STATUS_ constants; the helper reads it to decide what a click does.
     */
    var mCurrentStatus = 0

    /**
     * All three constructors install the same click listener, which passes this view to the
     * helper.
     */
    constructor(context: Context?) : super(context) {
        setOnClickListener {
            helper.setOnViewClickListener(this)

        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setOnClickListener {
            helper.setOnViewClickListener(this)

        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setOnClickListener {
            helper.setOnViewClickListener(this)
        }
    }



    /**
     * The arc rect is inset by half this width so that the whole stroke stays inside the view.
     */
    internal val strokeWidth = 10f
    private val rect = RectF()

    /**
     * The helper is created around this view, and its callbacks change this view's status and
     * progress.
     */
    internal var helper: NewAudioRecodeHelper = NewAudioRecodeHelperImpl(this)

    private var mStatusChangeListener: ((Int) -> Unit)? = null


    internal val mPaint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.STROKE
        paint.color = resources.getColor(R.color.color_alpha80_white)
        paint.strokeWidth = strokeWidth
        paint
    }

    /**
     * This paint copies mPaint, so using it first also initializes mPaint.
     */
    private val mBgPaint by lazy {
        val paint = Paint(mPaint)
        paint.color = resources.getColor(R.color.color_yellow_FFA)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint
    }

    private val playBitmap = BitmapFactory.decodeResource(resources, R.drawable.iv_play)
    private val recordBitmap = BitmapFactory.decodeResource(resources, R.drawable.iv_record)
    private val stopBitmap = BitmapFactory.decodeResource(resources, R.drawable.iv_stop)
    private var currentBitmap = recordBitmap
    private val bitmapRect = Rect()
    private val desRect = Rect()

    /**
     * 240000 ms, used as the span whenever updateProgress gets a length of 0.
     */
    private var maxLength : Long = 4 * 60 * 1000
    private var currentAngle = 0f


    /**
     * The side comes from an exact width, else an exact height, else 0; a width of EXACTLY 200
     * gives 200x200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, widthSize)
        } else if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(heightSize, heightSize)
        } else {
            setMeasuredDimension(0, 0)
        }

        // With a side of 200 and a stroke of 10, the rect spans 5 to 195 on both axes; bottom uses
        // the width because the view is square.
        val extra = strokeWidth / 2
        rect.left = extra
        rect.top = extra
        rect.right = measuredWidth - extra
        rect.bottom = measuredWidth - extra
    }

    override fun onDraw(canvas: Canvas) {
        bitmapRect.top = 0
        bitmapRect.left = 0
        bitmapRect.right = currentBitmap.width
        bitmapRect.bottom = currentBitmap.height

        // Centres the bitmap; a 64 px bitmap in a 200 px view gets left 68 and right 132.
        desRect.left = (measuredWidth - currentBitmap.width) / 2
        desRect.right = currentBitmap.width + (measuredWidth - currentBitmap.width) / 2
        desRect.bottom = currentBitmap.height + (measuredHeight - currentBitmap.height) / 2
        desRect.top = (measuredHeight - currentBitmap.height) / 2
        canvas.drawCircle(width / 2f, width / 2f, width / 2f - strokeWidth / 2, mBgPaint)
        // The arc runs clockwise from 12 o'clock and is drawn only while recording or playing.
        if (mCurrentStatus == STATUS_RECODE || mCurrentStatus == STATUS_PLAY) {
            canvas.drawArc(
                rect,
                -90f,
                currentAngle,
                false,
                mPaint
            )
        }

        canvas.drawBitmap(currentBitmap, bitmapRect, desRect, mPaint)
    }


    fun updateProgress(current: Long, length: Long = 0) {
        // For example, current 60000 with length 0 gives 360 * 60000 / 240000 = 90°. Negative
        // results are clamped to 0, and postInvalidate allows the call from any thread.
        this.currentAngle = 360f * current / if (length == 0L) maxLength else length
        if (this.currentAngle < 0f) {
            this.currentAngle = 0f
        }
        postInvalidate()
    }

    fun setStatus(status: Int) {
        // Values outside 0 to 3 are ignored, leaving the bitmap and status unchanged.
        if (status < 0 || status > 3) {
            return
        }
        when (status) {
            STATUS_NORMAL -> {
                currentBitmap = recordBitmap
            }
            STATUS_RECODE -> {
                currentBitmap = stopBitmap
            }
            STATUS_NOT_PLAY -> {
                currentBitmap = playBitmap
            }
            STATUS_PLAY -> {
                currentBitmap = stopBitmap
            }
        }
        mCurrentStatus = status
        val thread = Thread.currentThread()
        // Decides by thread name; any other thread posts the listener call and redraw to the
        // view's message queue.
        if (thread.name == "main") {
            mStatusChangeListener?.invoke(mCurrentStatus)
            invalidate()
        } else {
            post {
                mStatusChangeListener?.invoke(mCurrentStatus)
                invalidate()
            }
        }
    }

    fun setOnStatusChangeListener(listener: (Int) -> Unit) {
        mStatusChangeListener = listener
    }

    fun setOnGetFileListener(listener: (RecordDomain) -> Unit) {
        helper.setOnGetFileListener(listener)
    }


    fun setSource(source: VoiceItem) {
        // The status is set first, so the next click plays this source.
        setStatus(STATUS_NOT_PLAY)
        helper.setSource(source)
    }

    /**
     * By default an ongoing recording is stopped without saving.
     */
    fun clearResource(isSave: Boolean = false) {
        helper.clearResource(isSave)
    }

    companion object {
        const val STATUS_NORMAL = 0

        const val STATUS_NOT_PLAY = 1;


        const val STATUS_RECODE = 2;

        const val STATUS_PLAY = 3;

    }
}
