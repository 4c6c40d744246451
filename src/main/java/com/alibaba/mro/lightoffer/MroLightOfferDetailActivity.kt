/*
 * Hosts the light offer detail page. onCreate reads the offerId extra, closes the activity when it
 * is missing, and otherwise adds a MroLightOfferDetailFragment to the detail container.
 * setTitleBackgroundTransparent switches the title bar between a transparent style with white
 * icons and a white style with dark icons. The fragment calls it while its list scrolls.
 */
package com.alibaba.mro.lightoffer

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.mro.R
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView
import com.alibaba.wireless.widget.layout.MenuInfo

class MroLightOfferDetailActivity : AlibabaBaseLibActivity() {

    private var offerId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing zero for both animations turns off the opening transition, and this is done
        // before the activity is shown.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mro_od_layout)
        initData()
    }

    private fun initData() {
        offerId = intent?.getStringExtra("offerId")
        // This catches both a missing extra and an empty string, so offerId is non-empty whenever
        // initFragment runs, and the later !! cannot throw.
        if (TextUtils.isEmpty(offerId)) {
            finish()
            return
        }
        initFragment()

    }

    private fun initFragment() {
        setTitleBackgroundTransparent(true)
        val fragmentManager = supportFragmentManager
        // After recreation the system restores the fragment on its own, so a fragment is added
        // only when the container is empty; otherwise the page would appear twice.
        if (fragmentManager != null && fragmentManager.findFragmentById(R.id.detail_container) == null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            if (fragmentTransaction != null) {
                val fragment = MroLightOfferDetailFragment.newInstance(offerId!!)
                val add = fragmentTransaction.add(R.id.detail_container, fragment)
                add?.commit()
            }
        }
    }

    fun setTitleBackgroundTransparent(transparent: Boolean) {
        // Each call looks up the title view again and uses !!, so the layout must contain
        // mTitleView.
        findViewById<AlibabaTitleBarView>(R.id.mTitleView)!!.setBarBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
        findViewById<AlibabaTitleBarView>(R.id.mTitleView)!!.setBackViewImageResource(if (transparent) R.drawable.detail_title_back_white else R.drawable.detail_title_icon_dark)
        findViewById<AlibabaTitleBarView>(R.id.mTitleView)!!.setMoreBtnBackGround(if (transparent) R.drawable.detail_title_more_white else R.drawable.detail_title_icon_dark)
        // The cart menu entry is rebuilt on every call so that its icon matches the current style,
        // and clicking it navigates to the cart page.
        val cartMenuInfo = MenuInfo(6001, if (transparent) R.drawable.detail_title_cart_white else R.drawable.detail_title_cart_black,
                "进货单", object : MenuInfo.MenuClickListener {
            override fun OnClickListener(tagId: Int) {
                Nav.from(this@MroLightOfferDetailActivity).to(Uri.parse("http://cart.shop.example/page/popCart.html"))
            }
        })

        findViewById<AlibabaTitleBarView>(R.id.mTitleView)!!.setBarMenu(cartMenuInfo)
    }

    companion object {
        /**
         * The companion initializer runs once, when the activity class is first initialized, so
         * the components and event handler are registered before any instance is created.
         */
        init {
            MroLightOfferComponentRegister.init()
        }
    }
}
