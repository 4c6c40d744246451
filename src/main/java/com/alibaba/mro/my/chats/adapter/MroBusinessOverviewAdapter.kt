/*
 * Binds each trend item into a card showing a title, a link label, a number and a colored
 * percentage change, then shrinks the number and change texts together so they fit a shared 90dp
 * width. When the item has data points, its F2 canvas is configured and given a
 * MroTrendLineChartAdapter built from the same item. The constructor's itemHeight and
 * dividerHeight set the card's height and gaps, and tapping the card opens the item's url.
 * restoreTextSize keeps each TextView's first text size in its tag, so autoTextSize can start from
 * that size on every rebind.
 */
package com.alibaba.mro.my.chats.adapter

import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.mro.R
import com.alibaba.mro.my.chats.model.MroBusTrendLineChartItem
import com.alibaba.wireless.kebase.normaladapter.BaseNormalAdapter
import com.alibaba.wireless.kebase.normaladapter.ViewHolder
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DisplayUtil
import com.antgroup.antv.f2.F2CanvasView

class MroBusinessOverviewAdapter(private val mListData: ArrayList<MroBusTrendLineChartItem>, private val itemHeight: Int, private val dividerHeight: Int) : BaseNormalAdapter<MroBusTrendLineChartItem>(mListData) {

    override fun bindViewHolder(holder: ViewHolder, item: MroBusTrendLineChartItem, position: Int) {
        holder.setText(R.id.item_business_overview_title_tv, item.name)
        holder.setText(R.id.item_business_overview_subTitle_tv, item.urlName)
        holder.setText(R.id.item_business_overview_num_tv, item.number)
        // A null comparison clears the change text and resets its color to black, so a recycled
        // view does not keep the previous item's value.
        if(item.comparison == null){
            holder.setTextColor(R.id.item_business_overview_up_down_num_tv, "#000000")
            holder.setText(R.id.item_business_overview_up_down_num_tv, "")
        }else{
            // comparison is parsed as a number: "2.5" shows red "+2.5%", while "0" or "-1.2" shows
            // green "0%" or "-1.2%", with the minus sign coming from the string itself.
            if(item.comparison!!.toDouble() > 0){
                holder.setTextColor(R.id.item_business_overview_up_down_num_tv, "#FF4000")
                holder.setText(R.id.item_business_overview_up_down_num_tv, "+" + item.comparison + "%")
            }else if(item.comparison!!.toDouble() <= 0){
                holder.setTextColor(R.id.item_business_overview_up_down_num_tv, "#289000")
                holder.setText(R.id.item_business_overview_up_down_num_tv, item.comparison + "%")
            }
        }
        // This runs after both texts are set because the measurement uses the current text, and
        // the 90dp budget covers the two views together.
        autoTextSize(holder.getView(R.id.item_business_overview_num_tv), holder.getView(R.id.item_business_overview_up_down_num_tv), DisplayUtil.dipToPixel(90f))
        // Only items with at least one point get a configured canvas and a chart adapter.
        if(item.list.size>0){
            val chart = holder.getView(R.id.item_business_overview_canvasView) as F2CanvasView
            chart.initCanvasContext(F2CanvasView.ConfigBuilder()
                    .asyncRender(true)
                    .canvasId("F2AntCanvas")
                    .asyncRender(false)
                    .setOption("canvasBizId", "F2NativeDemo")
                    .setOption("appId", "1000")
                    .build())
            chart.setAdapter(MroTrendLineChartAdapter(item))
        }

        val allLL = holder.getView(R.id.item_business_overview_all_ll) as LinearLayout
        val params = allLL.layoutParams as LinearLayout.LayoutParams

        // Height and margins are rewritten on every bind: dividerHeight is the end and bottom gap,
        // and only positions 0 and 1 also get it as start margin, while the else branch sets it
        // back to 0 for recycled views.
        params.height = itemHeight
        params.marginEnd = dividerHeight
        params.bottomMargin = dividerHeight
        if(position == 0 || position == 1){
            params.marginStart = dividerHeight
        }else{
            params.marginStart = 0
        }
        allLL.layoutParams = params
        allLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Navn.from(context).to(Uri.parse(item.url))
            }
        })
    }

    /**
     * Shrinks both views by 1px per pass until their combined text width fits; e.g. widths 200+80
     * against 270 loop until the sum is at most 270. Each view first returns to the text size it
     * had at its first bind, so a recycled view does not start from a shrunken size.
     */
    fun autoTextSize(text : TextView, textTwo: TextView, mTextViewWidth: Int){
        restoreTextSize(text)
        restoreTextSize(textTwo)
        while (text.paint.measureText(text.text.toString()) + textTwo.paint.measureText(textTwo.text.toString()) > mTextViewWidth) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.textSize - 1);
            textTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTwo.textSize - 1)
        }
    }

    private fun restoreTextSize(view: TextView) {
        // A missing tag, or one that is not a Float, counts as unset, so the current size is
        // stored on the first bind and later binds restore that stored pixel size.
        val base = view.tag as? Float
        if (base == null) view.tag = view.textSize else view.setTextSize(TypedValue.COMPLEX_UNIT_PX, base)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_business_overview
    }

}
