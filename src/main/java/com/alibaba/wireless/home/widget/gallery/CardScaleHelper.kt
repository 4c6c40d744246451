/*
 * Drives a horizontal card gallery. On each sideways scroll it turns the scroll offset into a
 * current card position and rescales that card and its two neighbours by how far the scroll is
 * from the card's page start. attachToRecyclerView must run first: it resets state, pushes padding
 * and peek width to the adapter, adds the scroll listener and posts initWidth. The helper is also
 * the CardToChangeInterface that its SpeedRecyclerView polls to auto-advance, so auto-advance and
 * scrolling share mCurrentItemPos.
 */
package com.alibaba.wireless.home.widget.gallery

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.home.widget.gallery.model.BuyerTTModel
import com.alibaba.wireless.util.DisplayUtil

/**
 * 画廊缩放辅助帮助类
 */

class CardScaleHelper : CardToChangeInterface {
    private var mRecyclerView: RecyclerView? = null

    /**
     * Horizontal scroll offset in pixels, refreshed on each sideways scroll and compared with
     * mCurrentItemPos * mOnePageWidth.
     */
    private var mCurrentItemOffset = 0
    private var mCardWidth = 0
    private var mCardHeight = 0
    private var mCardGalleryWidth = 0 //画廊宽度
    private var mOnePageWidth = 0 //一页宽度==mCardWidth
    private var mCurrentItemPos = 0 //当前项目位置，滚动项目不一定是1

    private var mScale = 0.8f //两侧的缩放比例


    /**
     * 设置边距
     */
    private var mPagePadding = 9
    /**
     * 右侧卡片显示大小
     */
    private var mShowRightCardWidth = 30

    private var mLastItemPos: Int = 0
    private var mList: List<BuyerTTModel?>? = null
    private var mContext: Context? = null
    private var itemCount = 0

    /**
     * 滚动距离超过一页宽度的该比例时切换当前项
     */
    private val scrollTurnoverWidth = 0.7

    var startLinearSnapHelper = StartLinearSnapHelper()

    /**
     * 绑定RecyclerView
     */
    fun attachToRecyclerView(recyclerView: RecyclerView, view: View) {
        // Requires a SpeedRecyclerView whose adapter is a CardAdapter, because both casts below
        // throw otherwise. Sizes and positions are zeroed so a re-attach starts clean until
        // initWidth fills them in.
        this.mRecyclerView = recyclerView
        this.mbView = view
        //获取RecyclerView适配器
        mContext = recyclerView.context
        val adapter = mRecyclerView?.adapter as CardAdapter
        itemCount = adapter.actItemCount
        mCardWidth = 0
        mCardHeight = 0
        mOnePageWidth = 0
        mCardGalleryWidth = 0
        mCurrentItemPos = 0
        mLastItemPos = 0
        mCurrentItemOffset = 0
        mList = adapter.getData()

        // Padding and peek width reach the adapter only here, so their setters must be called
        // before attaching.
        adapter.setPagePadding(mPagePadding)
        adapter.setShowRightCardWidth(mShowRightCardWidth)

        (mRecyclerView as SpeedRecyclerView).setCardToChangeInterface(this)

        //滚动监听事件：监听卡片滚动的位置
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Vertical-only scrolls are ignored, and the position is recomputed before scaling
                // so the scaling uses the updated page.
                if (dx != 0) {
                    mCurrentItemOffset = mRecyclerView!!.computeHorizontalScrollOffset()
                    computeCurrentItemPos()
                    onScrolledChangedCallback()
                }
            }
        })
        initWidth()
        startLinearSnapHelper.attachToRecyclerView(mRecyclerView)
        (mRecyclerView as SpeedRecyclerView).start()
    }

    private fun initWidth() {
        // Posted so width and height are read after layout. The start position itemCount * 10000
        // lies far from 0. The gallery jumps to the card before it and then smooth-scrolls onto
        // it, so the scaling plays. A 1080 px view with a 90 px peek gives mOnePageWidth 990.
        mRecyclerView!!.post(object : Runnable {
            override fun run() {
                mCardGalleryWidth = mRecyclerView!!.width
                mCardHeight = mRecyclerView!!.height
                mCardWidth = mCardGalleryWidth - DisplayUtil.dipToPixel(mShowRightCardWidth)
                mOnePageWidth = mCardWidth
                mCurrentItemPos = itemCount * 10000
                mCurrentItemOffset =
                    (mCurrentItemPos - 1) * mOnePageWidth - DisplayUtil.dipToPixel(mShowRightCardWidth)
                mRecyclerView!!.scrollToPosition(mCurrentItemPos - 1)
                mLastItemPos = mCurrentItemPos - 1
                mRecyclerView!!.smoothScrollToPosition(mCurrentItemPos)
                onScrolledChangedCallback()
            }
        })
    }

    fun getCurrentItemPos(): Int {
        return mCurrentItemPos
    }

    fun setCurrentItemPos(currentItemPos: Int) {
        this.mCurrentItemPos = currentItemPos
    }

    /**
     * 返回对应需要移动到目标控件偏移的dx值
     */
    private fun getDestItemOffset(destPos: Int): Int {
        // Pixel offset where card destPos starts, e.g. 990 * 3 = 2970.
        return mOnePageWidth * destPos
    }

    /**
     * 计算适配器当前项目中心位置
     */
    private fun computeCurrentItemPos() {
        // Skipped until initWidth sets the page width. The position changes only once the scroll
        // is at least 70% of a page from the current card's start. The new index adds twice the
        // padding plus the peek width before dividing. With page 990, position 5 and offset 5800,
        // the gap is 850 ≥ 693, and with 144 px extra the result is 5944 / 990 = 6.
        if (mOnePageWidth <= 0) return
        var pageChanged = false
        if (Math.abs(mCurrentItemOffset - mCurrentItemPos * mOnePageWidth) >= mOnePageWidth * scrollTurnoverWidth) {  //当前中心位置发生翻转
            pageChanged = true
        }

        if (pageChanged) {
            val dipToPixel = DisplayUtil.dipToPixel(mPagePadding * 2 + mShowRightCardWidth)
            mCurrentItemPos = (mCurrentItemOffset + dipToPixel) / mOnePageWidth
        }
    }

    private var mbView: View? = null

    /**
     * 计算项目应用缩放量
     */
    private fun onScrolledChangedCallback() {
        // Signed pixel distance from the current card's page start. Zero means the gallery rests
        // exactly on a card, which is when mbView is hidden.
        val offset = mCurrentItemOffset - mCurrentItemPos * mOnePageWidth

        if (mbView != null) {
            if (mbView?.getVisibility() == View.VISIBLE && offset == 0) {
                mbView?.setVisibility(View.GONE)
            }
        }

        val ratio = Math.max(Math.abs(offset) * 1.0 / mOnePageWidth, 0.0001)
        val percentage = ratio.toFloat()


        // 当前居中的卡片
        var leftView: View? = null
        val currentView: View?
        var rightView: View? = null
        // 当前第一张图时没有左侧卡片,不然报空
        if (mCurrentItemPos > 0) {
            leftView = mRecyclerView?.layoutManager?.findViewByPosition(mCurrentItemPos - 1)
        }

        currentView = mRecyclerView?.layoutManager?.findViewByPosition(mCurrentItemPos)

        // The right neighbour is looked up only if a later position exists in the adapter. With no
        // adapter, max is -1.
        val max = (if (mRecyclerView?.adapter == null) -1 else (mRecyclerView?.adapter?.itemCount!! - 1))
        if (mCurrentItemPos < max) {
            rightView = mRecyclerView?.layoutManager?.findViewByPosition(mCurrentItemPos + 1)
        }
        // Neighbours grow from mScale toward 1 while the current card shrinks from 1 toward
        // mScale. With mScale 0.8 and percentage 0.25, the sides get 0.85 and the current card
        // gets 0.95. Pivot X is 0, so cards scale from their left edge.
        if (leftView != null) {
            // y = (1 -mScale)x + mScale
            if (leftView.getPivotX() != 0f) {
                leftView.setPivotX(0f)
            }
            leftView.setScaleY((1 - mScale) * percentage + mScale)
            leftView.setScaleX((1 - mScale) * percentage + mScale)
        }
        if (currentView != null) {
            // y = (mScale - 1)x + 1
            if (currentView.getPivotX() != 0f) {
                currentView.setPivotX(0f)
            }
            currentView.setScaleY((mScale - 1) * percentage + 1)
            currentView.setScaleX((mScale - 1) * percentage + 1)
        }
        if (rightView != null) {
            // y = (1 -mScale)x + mScale
            if (rightView.getPivotX() != 0f) {
                rightView.setPivotX(0f)
            }
            rightView.setScaleY((1 - mScale) * percentage + mScale)
            rightView.setScaleX((1 - mScale) * percentage + mScale)
        }
    }

    /**
     * 设置卡片缩放大小
     */
    fun setScale(scale: Float) {
        // Read on each scroll callback, so a change applies from the next scroll.
        mScale = scale
    }

    /**
     * 设置卡片边距
     */
    fun setPagePadding(pagePadding: Int) {
        mPagePadding = pagePadding
    }

    /**
     * 设置右侧卡片显示宽度
     */
    fun setShowRightCardWidth(showRightCardWidth: Int) {
        mShowRightCardWidth = showRightCardWidth
    }

    /**
     * Polled by SpeedRecyclerView's auto-advance task, which scrolls to this position plus one.
     */
    override fun getNowPosition(): Int {
        return getCurrentItemPos()
    }
}
