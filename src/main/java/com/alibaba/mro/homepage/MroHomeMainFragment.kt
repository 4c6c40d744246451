/*
 * Main home content fragment built on CyberDataTrackFragment, with its page address passed in
 * arguments. It calls pullToRefresh when login succeeds or is weeded out, and when a
 * SelectCategoryFinishEvent arrives. EventBus and login-service registration happen in onCreate
 * and are undone in onDestroy, so callbacks only arrive between those two calls. It also sets a
 * custom drag-to-refresh header and a transparent list background.
 */
package com.alibaba.mro.homepage

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.mro.R
import com.alibaba.mro.category.SelectCategoryFinishEvent
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.LoginListener
import com.taobao.uikit.feature.features.DragToRefreshFeature
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import kotlin.jvm.JvmStatic

class MroHomeMainFragment : CyberDataTrackFragment() {
	companion object {
		@JvmStatic
		fun newInstance(): Fragment {
			val fragment = MroHomeMainFragment()
			val args = Bundle()
			// Stored under the key URL in the fragment arguments.
			args.putString("URL", "https://pages.example/page/qz1bi0ls/index.html?sceneName=chimera_121799")
			fragment.arguments = args
			return fragment
		}
	}

	private var loginListener: LoginListener? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		EventBus.getDefault().register(this)
		loginListener = object : LoginListener {
			override fun weedout() {
				pullToRefresh()
			}

			override fun success() {
				pullToRefresh()
			}

			// Cancelled or failed logins leave the page as it is.
			override fun cancel() {
			}

			override fun failured() {
			}

			override fun isOnlyCallback(): Boolean {
				return false
			}
		}
		AliMemberHelper.getService().addLoginListener(loginListener)
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
		// Removes the same listener instance that was added. Clearing the field then drops the
		// fragment's reference to it.
		loginListener?.let { AliMemberHelper.getService().removeLoginListener(it) }
		loginListener = null
	}

	override fun initRecyclerView() {
		super.initRecyclerView()
		// The cast assumes the recycler has a DragToRefreshFeature. A null result throws here.
		val feature = recyclerView.findFeature(DragToRefreshFeature::class.java) as DragToRefreshFeature
		feature.setCustomHeadViewResID(R.layout.mro_home_refresh_header)
		feature.setMinRefreshingPeriod(1000)
	}

	override fun setupRecyclerViewStyle() {
		super.setupRecyclerViewStyle()
		mRecyclerView.setBackgroundColor(Color.TRANSPARENT)
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	fun onEvent(event: SelectCategoryFinishEvent) {
		pullToRefresh()
	}
}
