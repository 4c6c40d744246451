/*
 * Renders a swipeable image banner for an offer, with a "current/total" index label. createView
 * inflates the layout and sets the heights. onDataChange reads mData and then either shows a
 * placeholder image or fills the ViewPager through BannerAdapter. The adapter inflates one page
 * per URL, binds the image and opens a photo preview when it is tapped. The page-change listener
 * shares the same image list, so the label always matches the adapter's count.
 */
package com.alibaba.mro.lightoffer.component.banner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.mro.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.photopicker.util.PhotoNav
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.taobao.android.dinamic.property.ScreenTool

class MroLightOfferBannerComponent(context: Context) : RocUIComponent<BannerPOJO>(context) {
    private var mViewPager: ViewPager? = null

    private var mBanner: View? = null

    private var mPhIV: ImageView? = null
    private var mIndexText: TextView? = null

    /**
     * Pages are plain inflated views, and each page holds one image URL from imageList in its
     * original order.
     */
    class BannerAdapter(private var imageList: List<String>, private var trackInfoDo: TrackInfoDo?) : PagerAdapter() {
        private val imageService: ImageService = ServiceManager.get(ImageService::class.java)

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // matches each page with its view.
            return view == obj
        }

        override fun getCount(): Int {
            return imageList.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return imageList.indexOf(`object`)
        }

        /**
         * The page is added to the container before it is returned, because the ViewPager expects
         * instantiateItem to attach the view itself.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = LayoutInflater.from(container.context).inflate(R.layout.mro_light_offer_banner_item_layout, container, false)
            val imageView: ImageView = view.findViewById<ImageView>(R.id.banner_iv)!!
            imageService.bindImage(imageView, imageList[position])
            imageView.setOnClickListener {
                // The preview receives a copy of the whole list and starts at the tapped index, so
                // the user can swipe through every image.
                PhotoNav.goPhotoPreViewActivity(container.context, ArrayList(imageList), null, position, 2)
                val arg = "BannerImageClick_$position"
                // A click is tracked only when trackInfo is present. The argument names the page,
                // for example "BannerImageClick_2" for the third image.
                trackInfoDo?.let { ClickHelper.clickComponent(arg, it) }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }


    override fun getTransferClass(): Class<BannerPOJO> {
        return BannerPOJO::class.java
    }

    override fun createView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.mro_light_offer_banner_layout, null)
        mViewPager = view.findViewById(R.id.banner_vp)
        // The pager height is ScreenTool.getPx of 375, and the placeholder below is half that
        // (187.5).
        mViewPager?.layoutParams?.height = ScreenTool.getPx(mContext, 375f, 0)

        mBanner = view.findViewById(R.id.banner_layout)
        mPhIV = view.findViewById(R.id.placeholder_iv)
        mPhIV?.layoutParams?.height = ScreenTool.getPx(mContext, 187.5f, 0)

        mIndexText = view.findViewById(R.id.index_tv)

        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onDataChange() {
        super.onDataChange()
        val offerImgList = mData?.data?.offerImgList
        if (offerImgList != null) {
            // A list holding only this one URL means there is no real image. The placeholder is
            // shown and the banner is not made visible.
            if (offerImgList.size == 1 && "https://img.cdn.example/tfs/TB10WexnIKfxu4jSZPfXXb3dXXa-476-478.png" == offerImgList[0]) {
                mPhIV?.visibility = View.VISIBLE
                return
            }

            mBanner?.visibility = View.VISIBLE

            // With a non-empty list the label starts at the first page. For example, three images
            // give "1/3".
            if(offerImgList.isNotEmpty()){
                mIndexText?.text = "1/${offerImgList.size}"
            }

            // trackInfo comes from the same mData, so each page's click tracking follows the
            // current data.
            val bannerAdapter = BannerAdapter(offerImgList, mData?.trackInfo)
            mViewPager?.adapter = bannerAdapter

            mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    // position is zero-based, so for three images the second page shows "2/3".
                    mIndexText?.text = "${position + 1}/${offerImgList.size}"
                }

            })
            // This asks the ViewPager to reread getCount after the adapter has been attached.
            bannerAdapter.notifyDataSetChanged()
        }
    }
}
