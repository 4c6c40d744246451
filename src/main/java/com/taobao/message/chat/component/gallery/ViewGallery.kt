/*
 * Shows a four-column picture gallery in a RecyclerView inside a FrameLayout and reports user
 * actions upward as bubble events. createView builds the list, adapter, span lookup, spacing
 * decoration and scroll listener. It must run before render, onListChanged or scrollToBottom,
 * because those use the lateinit views it sets. List data arrives through getListPropertyBridge,
 * which moves change events for the "categorylist" key onto the main looper and turns each into
 * the matching adapter notification in onListChanged. render only shows or hides an empty-state
 * view laid over the list; the grid itself is driven by those list events.
 */
package com.taobao.message.chat.component.gallery

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.mro.R
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedSpanSizeLookup
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.chat.util.QuickHandlerScheduler
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.IEventHandler
import com.taobao.message.container.common.mvp.BaseReactView
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.uikit.extend.component.TBErrorView
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.taobao.uikit.feature.view.TRecyclerView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Props are read only once, in init, to pick the default image resource; later changes arrive
 * through render.
 */
class ViewGallery constructor(props: ContractGallery.Props) : BaseReactView<ContractGallery.State>() , IViewGallery{

    private lateinit var mGridLayoutManager: GridLayoutManager

    /**
     * Created the first time an "empty" state is rendered and then reused, so it is added to mView
     * at most once.
     */
    private var mErrorView: TBErrorView? = null

    private lateinit var mPictureAdapter: PictureAdapter

    private lateinit var mRecyclerView: TRecyclerView

    private lateinit var mView: FrameLayout

    private var mImageDefaultResId: Int = 0

    /**
     * Handler-backed scheduler on the main looper; the list bridge observes on it so adapter
     * notifications run on the UI thread.
     */
    internal val mMainScheduler = QuickHandlerScheduler(Handler(Looper.getMainLooper()))

    init {
        // Fall back to the built-in placeholder when no default image is supplied
        mImageDefaultResId = if (props.getImageDefaultRedId() != 0) props.getImageDefaultRedId() else R.drawable.aliwx_default_image
    }


    protected override fun createView(openContext: RuntimeContext, parent: ViewGroup?): View? {
        val context = openContext.context
        mView = FrameLayout(context)
        mRecyclerView = TRecyclerView(openContext.context)
        mView.addView(mRecyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // This column count must match SPAN_COUNT, because GridItemDecoration works out each
        // cell's column from that constant.
        mGridLayoutManager = GridLayoutManager(openContext.context, 4)
        mRecyclerView!!.setLayoutManager(mGridLayoutManager)
        mPictureAdapter = PictureAdapter()
        mPictureAdapter.setImageDefaultResId(mImageDefaultResId)
        // Bubble events raised by adapter items are passed up through this view's own dispatch.
        mPictureAdapter!!.setEventHandler(object : IEventHandler {
            override fun handleEvent(event: BubbleEvent<*>): Boolean {
                return this@ViewGallery.dispatch(event)
            }

        })
        // The lookup needs both the adapter and the layout manager, so it is set after both exist;
        // it decides how many of the four spans each position takes.
        mGridLayoutManager!!.setSpanSizeLookup(SectionedSpanSizeLookup(mPictureAdapter!!, mGridLayoutManager!!))
        mRecyclerView!!.setAdapter(mPictureAdapter)
        mRecyclerView!!.addItemDecoration(GridItemDecoration())
        mRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Holds only the sign of the last dy seen before the scroll settles.
            private var isScrollUp: Boolean = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrollUp = dy > 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A pull-down load is requested when the last delta was zero or negative and
                    // the first non-header child reports the first position after the headers;
                    // with one header, the child at index 1 must report position 1.
                    if (!isScrollUp && firstVisiblePosition == mRecyclerView!!.headerViewsCount) {
                        //dispatch down events
                        val event = BubbleEvent<Any>("event.message.gallery.pull.down.load")
                        this@ViewGallery.dispatch(event)
                    }
                    //滑动闲置状态，通知滑动状态变化
                    val event = BubbleEvent<Any>("event.message.msgflow.listScrollIdle")
                    this@ViewGallery.dispatch(event)
                }
            }
        })
        return mView
    }

    /**
     * Reads the child at index headerViewsCount, the first view after any header children, and
     * converts it to its adapter position.
     */
    private val firstVisiblePosition: Int
        get() {
            val childAt = mRecyclerView!!.getChildAt(mRecyclerView!!.headerViewsCount)
            return mRecyclerView!!.getChildAdapterPosition(childAt)
        }


    protected override fun render(view: View, state: ContractGallery.State) {
        // Any state other than "empty" hides the error view if it exists and otherwise does
        // nothing.
        if ("empty" == state.state) {
            if (mErrorView == null) {
                mErrorView = TBErrorView(view.context)
                mView.addView(mErrorView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                mErrorView!!.setStatus(TBErrorView.Status.STATUS_EMPTY)
            }
            // The icon is hidden on every empty render, so the view shows only its text.
            val errorImage = mErrorView!!.findViewById<View>(R.id.uik_error_icon) as TUrlImageView
            errorImage.visibility = View.GONE
            mErrorView!!.setStatus(TBErrorView.Status.STATUS_EMPTY)
            mErrorView!!.setSubTitle(" ")
            mErrorView!!.setTitle("暂无内容")
            mErrorView!!.visibility = View.VISIBLE
        } else if (mErrorView != null) {
            mErrorView!!.visibility = View.GONE
        }
    }

    protected override fun getListPropertyBridge(): ObservableBridge<MapChangedEvent<String, ListChangedEvent<*>>> {
        return object : ObservableBridge<MapChangedEvent<String, ListChangedEvent<*>>> {
            override fun apply(upstream: Observable<MapChangedEvent<String, ListChangedEvent<*>>>): Disposable {
                // Events for other keys are dropped. The value for "categorylist" is cast to
                // ListChangedEvent, so a value of another type there throws ClassCastException.
                return upstream
                    .observeOn(mMainScheduler)
                    .filter(Predicate<MapChangedEvent<String, ListChangedEvent<*>>> { pair -> "categorylist" == pair.key })
                    .map<ListChangedEvent<*>>(Function<MapChangedEvent<String, ListChangedEvent<*>>, ListChangedEvent<*>> { pair -> pair.map[pair.key] as ListChangedEvent<*> })
                    .subscribe(Consumer<ListChangedEvent<*>>({this@ViewGallery.onListChanged(it)}))
            }
        }
    }

    internal fun onListChanged(evt: ListChangedEvent<*>) {
        val from = evt.from
        val to = evt.to
        val headerViewsCount: Int = mRecyclerView!!.headerViewsCount

        // Types 0 and 3 notify a range of evt.count items starting at the shifted from. Type 1
        // moves the shifted from to the shifted to. Type 2 redraws everything, and type 4 replaces
        // the adapter's data before a full redraw. Any other type is ignored.
        when (evt.type) {
            0 -> if (mPictureAdapter != null) {
                mPictureAdapter!!.notifyItemRangeInserted(from + headerViewsCount, evt.count)
            }
            1 -> if (mPictureAdapter != null) {
                mPictureAdapter!!.notifyItemMoved(from + headerViewsCount, to + headerViewsCount)
            }
            2 -> if (mPictureAdapter != null) {
                mPictureAdapter!!.notifyDataSetChanged()
            }
            3 -> if (mPictureAdapter != null) {
                mPictureAdapter!!.notifyItemRangeRemoved(from + headerViewsCount, evt.count)
            }
            4 -> if (mPictureAdapter != null) {
                // The cast is unchecked, so a wrong element type shows up only when the adapter
                // reads the items.
                mPictureAdapter!!.setData(evt.list as MutableList<SectionItem<ImageItem>>)
                mPictureAdapter!!.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    override fun scrollToBottom() {
        if (null != mRecyclerView) {
            // Targets the last position reported by totalCount and passes the negative offset
            // unchanged to the layout manager.
            scrollToPositionWithOffset(mRecyclerView!!.totalCount - 1, -2000)
        }
    }


    private fun scrollToPositionWithOffset(postion: Int, offset: Int) {
        mGridLayoutManager!!.scrollToPositionWithOffset(postion, offset)
    }

    /**
     * Spacing is chosen from the raw layout position modulo SPAN_COUNT, not from the span index
     * the lookup assigns, so it assumes every row holds SPAN_COUNT single-span cells.
     */
    private class GridItemDecoration : RecyclerView.ItemDecoration() {

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            // Outer edges get the full padding and inner edges half, so two neighbouring cells add
            // up to one full padding between them. Position 7 gives 3, the last column, with half
            // on the left and full on the right. Position 8 gives 0, the first column.
            when (layoutParams.viewLayoutPosition % SPAN_COUNT) {
                SPAN_COUNT - 1 -> {
                    outRect.left = PADDING_PX / 2
                    outRect.right = PADDING_PX
                }
                0 -> {
                    outRect.right = PADDING_PX / 2
                    outRect.left = PADDING_PX
                }
                else -> {
                    outRect.left = PADDING_PX / 2
                    outRect.right = PADDING_PX / 2
                }
            }
            // Top and bottom halves likewise add up to one full padding between rows.
            outRect.top = PADDING_PX / 2
            outRect.bottom = PADDING_PX / 2
        }
    }

    companion object {
        private val SPAN_COUNT = 4
        /**
         * Two density-independent pixels, converted to pixels once when the companion is
         * initialised.
         */
        private val PADDING_PX = DisplayUtil.dip2px(2f)
    }
}
