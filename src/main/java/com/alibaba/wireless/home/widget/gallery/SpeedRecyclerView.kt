/*
 * A RecyclerView that caps fling speed at 4000 on each axis and auto-advances one card every
 * timeAutoPoll milliseconds. start() queues an AutoPollTask that re-posts itself while both
 * running and canRun are set, and it asks the attached CardToChangeInterface for the current
 * position. A touch down or move stops the chain. Lifting or cancelling restarts it once start()
 * has set canRun.
 */
package com.alibaba.wireless.home.widget.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * 卡片 RecyclerView
 */

class SpeedRecyclerView : RecyclerView {
    var running: Boolean = false
    var canRun: Boolean = false

    //设置现在的位置
    var mCardToChangeInterface: CardToChangeInterface? = null

    //自动切换时间
    var timeAutoPoll = 4000

    var autoPollTask: AutoPollTask? = AutoPollTask(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * 限制滑动速度
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Each axis is clamped to ±FLING_MAX_VELOCITY: 9000 becomes 4000, -6000 becomes -4000, and
        // 0 stays 0.
        return super.fling(solveVelocity(velocityX), solveVelocity(velocityY))
    }

    /**
     * 设置最大滚动速度
     *
     * @return 不超过最大速度
     */
    private fun solveVelocity(velocity: Int): Int {
        if (velocity > 0) {
            return Math.min(velocity, FLING_MAX_VELOCITY)
        }
        return Math.max(velocity, -FLING_MAX_VELOCITY)
    }

    /**
     * 开始轮播(手动控制自动轮播)
     */
    fun start() {
        // Removing any pending task first keeps only one poll queued.
        if (running) {
            stop()
        }
        canRun = true
        running = true
        postDelayed(autoPollTask, timeAutoPoll.toLong())
    }

    /**
     * 停止轮播(手动控制自动轮播)
     */
    fun stop() {
        // canRun stays true, so the next finger lift resumes auto-advance.
        running = false
        removeCallbacks(autoPollTask)
    }

    /**
     * The event always reaches super, so pausing auto-advance does not block scrolling. A null
     * event matches no branch.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        val action = e?.action
        if (action == MotionEvent.ACTION_DOWN) {
            if (running) {
                stop()
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (running) {
                stop()
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (canRun) {
                start()
            }
        }
        return super.onTouchEvent(e)
    }

    inner class AutoPollTask(reference: SpeedRecyclerView?) : Runnable {
        private val mReference: WeakReference<SpeedRecyclerView?>

        override fun run() {
            val recyclerView = mReference.get()
            // Without a scroll interface the task still re-posts but does not move. Once running
            // or canRun is false, nothing re-posts and the chain ends.
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                if (mCardToChangeInterface != null) {
                    recyclerView.smoothScrollToPosition(mCardToChangeInterface!!.getNowPosition() + 1)
                }
                recyclerView.postDelayed(recyclerView.autoPollTask, recyclerView.timeAutoPoll.toLong())
            }
        }

        init {
            mReference = WeakReference(reference)
        }
    }

    fun setCardToChangeInterface(cardToChangeInterface: CardToChangeInterface) {
        this.mCardToChangeInterface = cardToChangeInterface
    }

    private companion object {
        /**
         * 快速滚动最大速度
         */
        const val FLING_MAX_VELOCITY = 4000
    }
}
