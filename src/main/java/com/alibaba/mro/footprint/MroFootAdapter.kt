/*
 * Extends the footprint list adapter for MroFootPrint items, changing where a tap leads and how
 * offers without online trading are drawn. goDetail picks a page from nonPublic and offerType.
 * getView lets the base adapter build or reuse the row, then switches the price and bottom areas
 * according to offerType.
 */
package com.alibaba.mro.footprint

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.mro.R
import com.alibaba.wireless.favorite.util.PriceUtil_v2
import com.alibaba.wireless.footprint.biz.FootprintAdapter
import com.alibaba.wireless.footprint.data.FootprintItem
import com.alibaba.wireless.footprint.data.FootprintItemData
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.uikit.feature.view.TTextView

class MroFootAdapter(context: Context?) : FootprintAdapter(context) {

    override fun goDetail(offerId: String?, nonPublic: Boolean, footprintItem: FootprintItem?) {
        // Every footprint item must be a MroFootPrint; any other type throws ClassCastException,
        // both here and in getView.
        val printItem = footprintItem as MroFootPrint
        // nonPublic takes priority over offerType. A non-public offer opens the first page
        // whatever its type; otherwise type 2 and all other types go to separate detail pages,
        // each with offerId filled in.
        if (nonPublic) {
            val url = String.format("https://weex.example/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false", offerId)
            Nav.from(null).to(Uri.parse(url))
        } else {
            if (printItem.offerType == 2) {
                val url = String.format("http://items.example/page/index.html?offerId=%s", offerId)
                Nav.from(null).to(Uri.parse(url))
            } else {
                val url = String.format("http://product.example/page/index.html?offerId=%s", offerId)
                Nav.from(null).to(Uri.parse(url))
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val itemData = getItem(position) as FootprintItemData
        if (itemData.footprintItem != null) {
            val footprintItem = itemData.footprintItem
            val printItem = footprintItem as MroFootPrint

            // 不支持在线交易
            if (printItem.offerType == 2) {
                // The row's tag must hold the FootprintViewHolder that the base adapter set up.
                val viewHolder = view.tag as FootprintViewHolder

                // 不支持在线交易
                viewHolder.itemOfferSold.text = "不支持在线交易"
                viewHolder.itemOfferSold.visibility = View.VISIBLE

                (view.findViewById<View>(R.id.footprint_item_price_layout))!!.visibility = View.GONE

                (view.findViewById<View>(R.id.footprint_item_bootom_layout))!!.visibility = View.VISIBLE
                (view.findViewById<View>(R.id.footprint_item_tips) as TextView).text = "不支持收藏"

                // 有价格描述时显示“价格面议”
                val footLowPrice = view.findViewById<TTextView>(R.id.footprint_price)!!
                // A non-empty priceDescription replaces the number with fixed text; otherwise the
                // price is drawn at 15dp and formatted by PriceUtil_v2 with relative size 0.8.
                if (!TextUtils.isEmpty(printItem.priceDescription)) {
                    footLowPrice.text = "价格面议"
                } else {
                    footLowPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(15f).toFloat())
                    footLowPrice.text = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, printItem.price)
                }
            } else if (printItem.offerType == 1) {
                // 复用的view恢复价格区域显示

                (view.findViewById<View>(R.id.footprint_item_price_layout))!!.visibility = View.VISIBLE

                (view.findViewById<View>(R.id.footprint_item_bootom_layout))!!.visibility = View.GONE
            }
        }
        // Rows whose offerType is neither 1 nor 2, such as the default 0, keep whatever the base
        // adapter set.
        return view
    }
}
