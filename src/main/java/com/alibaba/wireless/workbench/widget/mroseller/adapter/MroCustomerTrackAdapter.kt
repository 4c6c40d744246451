/*
 * Binds a list of customer-track items into histogram cells, one per position, each with a number
 * label, a name label, a weighted bar and a click area. For every bind, bindViewHolder sets the
 * texts, then picks cell width and margins by position: first and last cells are widened and given
 * an outer quarter-width margin, middle cells are not. The item's weight splits space between the
 * bar and a placeholder. autoTextSize then shrinks each label until it fits its width, and a tap
 * opens the item's url.
 */
package com.alibaba.wireless.workbench.widget.mroseller.adapter

import android.net.Uri
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.mro.R
import com.alibaba.wireless.kebase.normaladapter.BaseNormalAdapter
import com.alibaba.wireless.kebase.normaladapter.ViewHolder
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.workbench.widget.mroseller.model.MroCustomerTrackItem

import java.util.ArrayList

/**
 * mListData is also read to find the last position; itemWidth is the base unit for all widths and
 * margins, and itemHeight fixes each row's height.
 */
class MroCustomerTrackAdapter(private val mListData: ArrayList<MroCustomerTrackItem>,private val itemWidth:Int,private val itemHeight:Int) : BaseNormalAdapter<MroCustomerTrackItem>(mListData) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_customer_track
    }

    override fun bindViewHolder(holder: ViewHolder, item: MroCustomerTrackItem, position: Int) {

        holder.setText(R.id.item_customer_track_histogram_num_tv,item.number.toString())

        holder.setText(R.id.item_customer_track_histogram_name_tv,item.name)

        var numTv = (holder.getView(R.id.item_customer_track_histogram_num_tv) as TextView)
        var numTvParams = numTv.layoutParams as LinearLayout.LayoutParams
        var nameTv = (holder.getView(R.id.item_customer_track_histogram_name_tv) as TextView)
        var nameTvParams = nameTv.layoutParams as LinearLayout.LayoutParams

        val llParams = (holder.getView(R.id.item_customer_track_histogram_ll) as LinearLayout).layoutParams as LinearLayout.LayoutParams

        val placeHolderParams = (holder.getView(R.id.item_customer_track_histogram_placeholder_ll) as LinearLayout).layoutParams as LinearLayout.LayoutParams

        // Example: itemWidth 100 gives the first cell width 250 and left margins of 25 on both
        // labels and the bar.
        if(position == 0){

            (holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout).layoutParams.width = (itemWidth * 2.5).toInt()
            numTvParams.leftMargin = itemWidth / 4
            numTvParams.rightMargin = 0
            nameTvParams.leftMargin = itemWidth / 4
            nameTvParams.rightMargin = 0
            llParams.leftMargin = itemWidth / 4
            llParams.rightMargin = 0

        } else if(position == mListData.size - 1){

            (holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout).layoutParams.width = (itemWidth * 2.5).toInt()
            numTvParams.leftMargin = 0
            numTvParams.rightMargin = itemWidth / 4
            nameTvParams.leftMargin = 0
            nameTvParams.rightMargin = itemWidth / 4
            llParams.leftMargin = 0
            llParams.rightMargin = itemWidth / 4
        }
        else {

            (holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout).layoutParams.width = itemWidth * 2
            numTvParams.leftMargin = 0
            numTvParams.rightMargin = 0
            nameTvParams.leftMargin = 0
            nameTvParams.rightMargin = 0
            llParams.leftMargin = 0
            llParams.rightMargin = 0
        }

        // Example: weight 30 gives the placeholder 70 and the bar 30, so the bar takes 30 parts of
        // the 100 shared with the placeholder.
        placeHolderParams.weight = 100f - item.weight
        llParams.weight = item.weight


        llParams.width = itemWidth
        // The number label is fitted to the bar width; the name is allowed 1.5 times that.
        autoTextSize(numTv, llParams.width)
        autoTextSize(nameTv, (itemWidth * 1.5).toInt())

        (holder.getView(R.id.item_customer_track_histogram_all_ll) as LinearLayout).layoutParams.height = itemHeight

        // Both the inner container and the row root are set to itemHeight.
        holder.itemView.layoutParams.height = itemHeight

        // The listener parses item.url and navigates from the adapter's context.
        holder.setClickListener(R.id.item_customer_track_histogram_click_ll) { v -> Nav.from(context).to(Uri.parse(item.url)) }
    }

    /**
     * 字体长度超出控件宽度时修改字体
     */
    fun autoTextSize(text: TextView, mTextViewWidth: Int) {
        // Shrinks by one pixel per pass, measured with the view's own paint, until the text width
        // is within mTextViewWidth; empty text measures zero and skips the loop.
        while (text.paint.measureText(text.text.toString()) > mTextViewWidth) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.textSize - 1)
        }
    }
}
