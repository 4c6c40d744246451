/*
 * Shows a single-tab category page that reloads when the logged-in user changes or a
 * SelectCategoryFinishEvent arrives; both paths end in refreshPage. onCreate builds the adapter,
 * registers on EventBus and adds a login listener, and onDestroy removes the listener and the
 * EventBus registration. Tab clicks open a category poplayer or start login, and visibility
 * changes report page enter and leave to DataTrack.
 */
package com.alibaba.mro.category

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.mro.R
import com.alibaba.mro.category.SelectCategoryFinishEvent
import com.alibaba.wireless.category.CategoryFragment
import com.alibaba.wireless.category.CategoryTabLayout
import com.alibaba.wireless.category.tab.CategoryPageAdapter
import com.alibaba.wireless.category.tab.CateoryMainFragment
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class MroCategoryFragment : CateoryMainFragment() {

    /**
     * Set in onCreate and read by getCustomPageAdapter, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: CategoryPageAdapter
    private var mLoginListener: LoginListener? = null
    /**
     * Last user id seen; an empty string means no user, and weedout sets it back to that.
     */
    private var mUserId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mAdapter = MroCategoryPageAdapter(childFragmentManager, this)
        registerUserChange()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackIcon()
    }

    private fun registerUserChange() {
        // Keeps the empty default when no one is logged in, so a later login counts as a change.
        if (AliMemberHelper.getService().userId != null) {
            mUserId = AliMemberHelper.getService().userId
        }
        mLoginListener = object : LoginListener {
            override fun success() {
                val userId = AliMemberHelper.getService().userId
                // A repeated success for the same id skips the reload. If the user is A, success
                // with A returns; success with B sets mUserId to B and reloads. A null id always
                // reloads.
                if (userId != null && userId == mUserId) {
                    return
                }
                mUserId = userId
                refreshPage()
            }

            override fun weedout() {
                mUserId = ""
                refreshPage()
            }

            override fun failured() {

            }

            override fun cancel() {

            }

            override fun isOnlyCallback(): Boolean {
                return false
            }
        }
        AliMemberHelper.getService().addLoginListener(mLoginListener)
    }

    private fun unregisterUserChange() {
        AliMemberHelper.getService().removeLoginListener(mLoginListener)
    }

    private fun refreshPage() {
        // Only the current page is reloaded, and only when it is a CategoryFragment; any other
        // fragment is left unchanged.
        val fragment = mAdapter.getCurrentFragment()
        if (fragment is CategoryFragment) {
            fragment.loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterUserChange()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 点击tab：已登录时弹出类目poplayer，未登录时去登录
     */
    override fun customTabLayout(tabLayout: CategoryTabLayout?) {
        tabLayout?.setSelectedTabIndicatorHeight(0)
        tabLayout?.resetOnTabClickListener {
            // Logged-in users get the category poplayer; everyone else is sent to login instead.
            if (AliMemberHelper.getService().isLogin) {
                AliPopLayerUtil.showPoplayer("https://pages.example/app/mroApp/poplayer-category/pages/poplayerCategory/index.html?fromPage=category")
            } else {
                AliMemberHelper.getService().login(true)
            }
        }
        tabLayout?.setTabIconOrientation(2)
        tabLayout?.setTabIconSize(DisplayUtil.dipToPixel(14f))
        // Both text colors are the same opaque black, 0xff000000 converted to Int.
        tabLayout?.setTabTextColors(0xff000000.toInt(), 0xff000000.toInt())
    }

    override fun getCustomPageAdapter(): CategoryPageAdapter {
        return mAdapter
    }

    override fun getCustomTabIconResId(): Int {
        return R.drawable.workbench_daerwen_settings_header_black
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            DataTrack.getInstance().pageLeave(activity)
        } else {
            DataTrack.getInstance().pageEnter(activity, "Page_AMCategoryMarketViewController")
        }
    }

    override fun onResume() {
        super.onResume()
        // Page enter is reported only while the fragment is user-visible, not hidden and attached.
        // Fragment show and hide do not call onResume or onPause, so onHiddenChanged covers those
        // cases.
        if (userVisibleHint && !isHidden && activity != null) {
            DataTrack.getInstance().pageEnter(activity, "Page_AMCategoryMarketViewController")
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && !isHidden && activity != null) {
            DataTrack.getInstance().pageLeave(activity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: SelectCategoryFinishEvent) {
        refreshPage()
    }

    companion object {

        /**
         * 只显示一个tab的分类页
         */
        @JvmStatic
        fun newInstance(): MroCategoryFragment {
            val fragment = MroCategoryFragment()
            // DEFAULT_SCENE_NAME is set through the class, so every CategoryFragment shares it,
            // not only this instance.
            fragment.onlyOneTab()
            CategoryFragment.DEFAULT_SCENE_NAME = "industry_category_market_homepage"
            return fragment
        }
    }
}
