/*
 * Shows the light offer page content through a PageSDKInstance that takes its layout from
 * MroLightOfferLayoutRepertory. newInstance packs the offerId, the page URL and the flags that
 * turn off load-more and refresh into the fragment arguments. A scroll listener tracks the total
 * vertical offset and tells the host activity which title bar style to show.
 */
package com.alibaba.mro.lightoffer

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.mro.lightoffer.request.MroLightOfferLayoutRepertory
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment
import com.alibaba.wireless.cybertron.container.PageSDKInstance
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.dinamic.property.ScreenTool

class MroLightOfferDetailFragment : CyberDataTrackFragment() {
    /**
     * 滚动的纵坐标
     */
    var mScrollY: Int = 0
    /**
     * This is the scroll distance in pixels, taken from 375 through ScreenTool.getPx, at which the
     * title bar turns opaque.
     */
    val mScrollMaxY: Int = ScreenTool.getPx(AppUtil.getApplication(), 375, 0)

    override fun createCtInstance() {
        // The fragment is also registered as the render listener, so render callbacks reach it.
        mInstance = PageSDKInstance(mPageContext, MroLightOfferLayoutRepertory())
        mInstance.setRootFragment(this)
        mInstance.registerRenderListener(this)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down gives a positive dy, so mScrollY becomes more negative as the
                // user moves down the list. Only its absolute value is compared.
                mScrollY -= dy
                val detailActivity: MroLightOfferDetailActivity = activity as MroLightOfferDetailActivity
                // The cast assumes this fragment lives in MroLightOfferDetailActivity. For
                // example, with a threshold of 750 px, a total scroll of 400 px keeps the bar
                // transparent, and 800 px makes it white.
                detailActivity.setTitleBackgroundTransparent(Math.abs(mScrollY) < mScrollMaxY)
            }

        })
    }

    companion object {
        /**
         * 使用给定参数创建当前fragment
         *
         * @param offerId offerId
         * @return 配置了参数的fragment
         */
        fun newInstance(offerId: String): MroLightOfferDetailFragment {
            val fragment = MroLightOfferDetailFragment()
            val args = Bundle()
            args.putString("offerId", offerId)
            // The fragment loads the page from this fixed URL, and the offerId argument above
            // identifies the offer.
            args.putString("URL", "https://pages.shop.example/e6f5m0s7/index.html?sceneName=chimera_40770")
            // 去掉加载更多
            args.putString("enable_loadmore", "false")
            // 去掉刷新
            args.putString("disable_refresh", "true")
            fragment.arguments = args
            return fragment
        }
    }

}
