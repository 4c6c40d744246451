/*
 * Lays out each customer-track entry as a fixed-height column whose width and side margins depend
 * on its position. The first and last entries are 2.5 × itemWidth wide, with an extra
 * quarter-itemWidth margin on their outer side, and middle entries are 2 × itemWidth wide.
 * item.weight splits the space between the center and bottom views as a share of 100. The two
 * texts are then shrunk one pixel at a time until each fits its limit, and tapping the entry opens
 * item.url.
 */
package com.alibaba.mro.my.chats.adapter

import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.mro.R
import com.alibaba.mro.my.chats.model.MroCustomerTrackItem
import com.alibaba.wireless.kebase.normaladapter.BaseNormalAdapter
import com.alibaba.wireless.kebase.normaladapter.ViewHolder
import com.alibaba.wireless.nav.Nav

class MroCustomerTrackAdapter(private val mListData: ArrayList<MroCustomerTrackItem>, private val itemWidth: Int, private val itemHeight: Int) : BaseNormalAdapter<MroCustomerTrackItem>(mListData) {

    override fun bindViewHolder(holder: ViewHolder, item:MroCustomerTrackItem, position: Int) {
        holder.setText(R.id.item_customer_name_tv, item.number.toString())
        holder.setText(R.id.item_customer_number_tv, item.name)
        val nameTV = holder.getView(R.id.item_customer_name_tv) as TextView
        val nameTVParams = nameTV.layoutParams as LinearLayout.LayoutParams

        val numberTV = holder.getView(R.id.item_customer_number_tv) as TextView
        val numberTVParams = numberTV.layoutParams as LinearLayout.LayoutParams

        val centerView = holder.getView(R.id.item_customer_center_view) as LinearLayout
        val centerViewParams = centerView.layoutParams as LinearLayout.LayoutParams

        val bottomView = holder.getView(R.id.item_customer_bottom_view) as LinearLayout
        val bottomViewParams = bottomView.layoutParams as LinearLayout.LayoutParams

        //第一个
        if(position == 0){
            val outpatient = holder.getView(R.id.item_customer_track_all_ll) as LinearLayout
            // With itemWidth 100, this gives a width of 250 and left margins of 25 on the three
            // inner views.
            outpatient.layoutParams.width = (itemWidth * 2.5).toInt()
            nameTVParams.leftMargin = itemWidth / 4
            nameTVParams.rightMargin = 0
            numberTVParams.leftMargin = itemWidth/4
            numberTVParams.rightMargin = 0
            centerViewParams.leftMargin = itemWidth/4
            centerViewParams.rightMargin = 0
        }else if(position == mListData.size - 1){
            val outpatient = holder.getView(R.id.item_customer_track_all_ll) as LinearLayout
            outpatient.layoutParams.width = (itemWidth * 2.5).toInt()
            nameTVParams.leftMargin = 0
            nameTVParams.rightMargin = itemWidth/4
            numberTVParams.leftMargin = 0
            numberTVParams.rightMargin = itemWidth/4
            centerViewParams.leftMargin = 0
            centerViewParams.rightMargin = itemWidth/4
        }else{
            val outpatient = holder.getView(R.id.item_customer_track_all_ll) as LinearLayout
            outpatient.layoutParams.width = itemWidth*2
            // Middle entries clear all side margins, so a view recycled from an edge position
            // keeps none of them.
            nameTVParams.leftMargin = 0
            nameTVParams.rightMargin = 0
            numberTVParams.leftMargin = 0
            numberTVParams.rightMargin = 0
            centerViewParams.leftMargin = 0
            centerViewParams.rightMargin = 0
        }
        // With weight 30, the center view gets 30 and the bottom view gets 70.
        bottomViewParams.weight = (100f - item.weight)
        centerViewParams.weight = item.weight
        centerViewParams.width = itemWidth
        // nameTV (holding item.number) must fit within itemWidth, and numberTV (holding item.name)
        // within 1.5 × itemWidth, so itemWidth 100 gives limits of 100 and 150 px.
        autoTextSize(nameTV, centerViewParams.width)
        autoTextSize(numberTV, (itemWidth * 1.5).toInt())

        val outpatient = holder.getView(R.id.item_customer_track_all_ll) as LinearLayout
        // Height is set on both the outer layout and the holder's root view, so both match
        // itemHeight.
        outpatient.layoutParams.height = itemHeight
        //设置每项的高度
        holder.itemView.layoutParams.height = itemHeight
        holder.setClickListener(R.id.item_customer_track_all_rl, object : View.OnClickListener{
            override fun onClick(v: View) {
                Nav.from(context).to(Uri.parse(item.url))
            }
        })

    }

    fun autoTextSize(text : TextView, mTextViewWidth: Int){
        // Each pass lowers the size by 1px and measures again, starting from the view's current
        // size, and text that already fits is left unchanged.
        while (text.paint.measureText(text.text.toString()) > mTextViewWidth) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.textSize - 1);
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_my_consultation_order
    }
}
