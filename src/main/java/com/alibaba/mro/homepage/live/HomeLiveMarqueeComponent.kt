/*
 * A Roc UI component that shows a live-room marquee. createView builds a
 * LiveMarqueeTimerContainer, and bindData passes the POJO's feedList to a LiveMarqueeAdapter set
 * on that container.
 */
package com.alibaba.mro.homepage.live

import android.content.Context
import android.view.View

import com.alibaba.mro.homepage.live.data.LiveMarqueePOJO
import com.alibaba.wireless.roc.component.RocUIComponent

class HomeLiveMarqueeComponent(context: Context?) : RocUIComponent<LiveMarqueePOJO>(context) {
    /**
     * lateinit, so bindData needs createView to have run first; otherwise reading it throws.
     */
    private lateinit var mContainer: LiveMarqueeTimerContainer

    override fun createView(): View {
        mContainer = LiveMarqueeTimerContainer(mContext)
        return mContainer
    }

    override fun getTransferClass(): Class<LiveMarqueePOJO> {
        return LiveMarqueePOJO::class.java
    }

    override fun bindData(data: Any?) {
        super.bindData(data)
        if (data is LiveMarqueePOJO) {
            if (data.feedList != null) {
                mContainer.visibility = View.VISIBLE
                // Reusing the container's adapter lets later binds replace data without building a
                // new adapter.
                val adapter: LiveMarqueeAdapter = if (mContainer.adapter == null) {
                    LiveMarqueeAdapter()
                } else {
                    mContainer.adapter
                }
                adapter.setData(data.feedList)
                mContainer.setMarqueeAdapter(adapter)
            } else {
                // Only a null feedList hides the marquee; an empty list still leaves it visible.
                mContainer.visibility = View.GONE
            }
        }
    }

    override fun onDataLoaded() {
        mRocComponent?.bindVisible(true)
        super.onDataLoaded()
    }


}
