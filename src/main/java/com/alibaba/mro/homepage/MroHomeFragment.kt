/*
 * Home container fragment. It inflates its layout, pushes the top bar below the status bar on
 * notched devices, and hosts one MroHomeMainFragment in a child container. Hidden-state changes
 * are forwarded to every child fragment.
 */
package com.alibaba.mro.homepage

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.mro.R
import com.alibaba.wireless.common.NotchUtils
import com.alibaba.wireless.util.DisplayUtil
import kotlin.jvm.JvmStatic

class MroHomeFragment : Fragment() {
	companion object {
		/**
		 * Runs once, when the class is initialized, before any instance is created.
		 */
		init {
			HomeManager.init()
		}

		@JvmStatic
		fun newInstance(): Fragment {
			return MroHomeFragment()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view: View? = inflater.inflate(R.layout.fragment_mro_home, container, false)
		// The margin grows by the status bar height only on API 21 and above and only when the top
		// bar has MarginLayoutParams. Each call works on a freshly inflated view, so the margin is
		// not added twice to the same params.
		if (NotchUtils.hasNotch(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			(view?.findViewById<View>(R.id.mro_home_top_bar)?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin += DisplayUtil.getStatusBarHeight() }
		}
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Adds the main fragment only when the container does not already hold one.
		if (childFragmentManager.findFragmentById(R.id.mro_home_container) == null) {
			// On recreation the child manager restores the earlier fragment, so this check keeps a
			// second copy from stacking in the container.
			childFragmentManager
				.beginTransaction()
				.add(R.id.mro_home_container, MroHomeMainFragment.newInstance())
				.commit()
		}
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)

		// Fragment hide and show calls reach only the fragment they target, so children learn of
		// the change only through this loop.
		childFragmentManager?.fragments?.let {
			for (fragment in it) {
				fragment.onHiddenChanged(hidden)
			}
		}
	}

}
