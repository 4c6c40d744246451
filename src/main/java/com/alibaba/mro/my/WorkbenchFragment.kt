/*
 * Shows one MroMyFragment child at a time, keyed by an identity tag: "default" when no seller
 * value is given, SELLER when the value parses as true, and "buyer" otherwise. An
 * IdentityChangeEvent switches the child and saves the value in shared preferences, where
 * MroMyLayoutProtocolRepertory reads it. A login weedout removes every child and clears that
 * value, and the next successful login builds the default child again. Children are reused by tag,
 * and every child except the target is hidden.
 */
package com.alibaba.mro.my

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.mro.util.SharePreferenceUtil
import com.alibaba.wireless.sharelibrary.BundleBaseFragment
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.LoginListener

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import kotlin.jvm.JvmStatic

/**
 * 工作台
 */
class WorkbenchFragment : BundleBaseFragment() {

    override fun getClassName(): String {
        return WorkbenchFragment::class.java.name
    }

    private var loginListener: LoginListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listener = object :LoginListener{
            override fun success() {
                // Rebuilds only when weedout has left no children, so a normal login does not add
                // another page.
                if (childFragmentManager.fragments.size == 0) {
                    changeFragment()
                }
            }

            override fun cancel() {

            }

            override fun failured() {

            }

            override fun weedout() {
                // Removes every child so the next login starts from an empty container;
                // commitAllowingStateLoss lets this commit even after state has been saved.
                val transaction = childFragmentManager.beginTransaction()
                val fragments = childFragmentManager.fragments
                for (fragment in fragments) {
                    transaction.remove(fragment)
                }
                transaction.commitAllowingStateLoss()
                // Clears the stored seller value so later layout requests go without seller.
                SharePreferenceUtil.putValueWithKey(context,WORKBENCH_SP, SELLER,"")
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


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so identity events only arrive while
        // the view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.mro_my_mptab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child manager may already hold restored children, so this check
        // avoids adding a second page.
        if (childFragmentManager.fragments.size == 0) {
            changeFragment()
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * For example, "true" or "TRUE" maps to SELLER, "false" or "yes" maps to "buyer", and null or
     * "" maps to "default".
     */
    private fun changeFragment(seller: String? = null) {
        val tag = if (TextUtils.isEmpty(seller)) {
            "default"
        } else if (java.lang.Boolean.parseBoolean(seller)) {
            SELLER
        } else {
            "buyer"
        }

        val transaction = childFragmentManager.beginTransaction()
        // Reusing an existing child keeps its loaded page, so switching back to an identity shows
        // that page instead of building a new one.
        var targetFragment = getFragment(tag)
        if (targetFragment == null) {
            targetFragment = MroMyFragment.newInstance()
            transaction.add(
                 R.id.layout_fragment_workbench ,
                targetFragment, makeFragmentTag(tag)
            )
        } else {
            // Custom animations apply only to the operations added after this call, so a fade is
            // used only when an existing child is reused.
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
            if (targetFragment.isHidden) {
                transaction.show(targetFragment)
            }
        }

        // The list is read before the commit, so a child added above is not in it yet; every other
        // child is hidden whatever its tag.
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment != targetFragment) {
                transaction.hide(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Gives null for an empty identity, or when the tagged fragment is missing or is not an
     * MroMyFragment.
     */
    private fun getFragment(identity: String?): MroMyFragment? {
        if (TextUtils.isEmpty(identity)) {
            return null
        }
        return childFragmentManager.findFragmentByTag(makeFragmentTag(identity)) as? MroMyFragment
    }

    /**
     * For example, "buyer" becomes "WorkbenchFragment-buyer".
     */
    private fun makeFragmentTag(tag: String?): String {
        return "WorkbenchFragment-$tag"
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: IdentityChangeEvent) {
        val seller = event.seller
        changeFragment(seller)
        // MroMyLayoutProtocolRepertory reads the saved value on each request, so pages that load
        // afterwards send this seller.
        SharePreferenceUtil.putValueWithKey(context, WORKBENCH_SP, SELLER, seller)
    }

    override fun getBundleLocation(): String {
        return "com.alibaba.mro.my"
    }

    companion object {

        /**
         * WORKBENCH_SP and SELLER name the preference file and key that
         * MroMyLayoutProtocolRepertory reads; SELLER also serves as the seller identity tag.
         */
        const val WORKBENCH_SP = "workbenchSP"
        const val SELLER = "seller"

        @JvmStatic
        fun newInstance(): Fragment {
            return WorkbenchFragment()
        }
    }

}
