/*
 * Shows one workbench page whose layout is fetched through MroMyLayoutProtocolRepertory, and
 * reloads it after a successful login or when a RefreshMineEvent is posted. onCreate registers the
 * fragment on EventBus and adds a login listener. onDestroy removes that listener, while the
 * EventBus registration is dropped earlier, in onDestroyView.
 */
package com.alibaba.mro.my

import android.content.Context
import android.os.Bundle

import com.alibaba.mro.my.event.RefreshMineEvent
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment
import com.alibaba.wireless.cybertron.container.PageSDKInstance
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.LoginListener
import com.taobao.uikit.feature.features.DragToRefreshFeature

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * 工作台-我的页面
 *
 */
class MroMyFragment : CyberDataTrackFragment() {

    /**
     * Held so onDestroy can remove the exact instance it added.
     */
    private var loginListener: LoginListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps the same subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val listener = object : LoginListener {
            override fun success() {
                // Only a successful login reloads the page; the other callbacks do nothing.
                pullToRefresh()
            }

            override fun cancel() {

            }

            override fun failured() {

            }

            override fun weedout() {

            }

            override fun isOnlyCallback(): Boolean {
                return false
            }
        }
        loginListener = listener
        AliMemberHelper.getService().addLoginListener(listener)
    }

    override fun onDestroy() {
        loginListener?.let { AliMemberHelper.getService().removeLoginListener(it) }
        loginListener = null
        super.onDestroy()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Requires the base setup to have attached a DragToRefreshFeature; a null result makes
        // this non-null cast throw.
        val feature: DragToRefreshFeature = recyclerView.findFeature(DragToRefreshFeature::class.java) as DragToRefreshFeature
        feature.customHeadViewResID = R.layout.feature_market_refresh_header
        // A minimum refreshing period of 1000 keeps the custom header from flashing away on very
        // fast reloads.
        feature.setMinRefreshingPeriod(1000)
    }

    override fun createCtInstance() {
        // The repertory builds each request from the stored seller value, so a reload after an
        // identity change fetches that identity's layout.
        mInstance = PageSDKInstance(mPageContext as Context, MroMyLayoutProtocolRepertory())
        mInstance.setRootFragment(this)
        mInstance.registerRenderListener(this)
    }

    /**
     * Delivered on the main thread so pullToRefresh runs there, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: RefreshMineEvent) {
        pullToRefresh()
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(): MroMyFragment {
            val retFragment = MroMyFragment()
            val bundle = Bundle()
            // Every instance gets the same page URL under the "URL" argument key;
            // WorkbenchFragment tells its children apart only by their tags.
            val url =
                "https://cybert.example/page/qz1bi0ls/index.html?sceneName=chimera_37841&pageLayoutType=grid"
            bundle.putString("URL", url)
            retFragment.arguments = bundle
            return retFragment
        }
    }
}
