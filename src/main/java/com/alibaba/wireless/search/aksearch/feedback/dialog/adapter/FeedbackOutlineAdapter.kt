/*
 * Lists feedback categories. Each row is either a group that opens to show a grid of options, or a
 * leaf that can be selected directly. Taps change FeedbackOutlineModel flags and then call
 * notifyDataSetChanged, so every row redraws from the models. Only one group stays open at a time,
 * because checkOpenItem closes the others first. Each group's options use a nested
 * FeedbackItemAdapter whose taps also refresh this adapter.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog.adapter

import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.widget.extensions.init
import com.alibaba.mro.search.resultv2.widget.extensions.inVisible
import com.alibaba.mro.search.resultv2.widget.extensions.visible
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder
import com.alibaba.wireless.search.aksearch.feedback.dialog.ExpandableLayout.ExpandableLayout
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineModel
import com.alibaba.wireless.search.widget.normaladapter.Divider
import com.alibaba.wireless.util.DisplayUtil

import java.util.ArrayList

class FeedbackOutlineAdapter(private var mListData: ArrayList<FeedbackOutlineModel>,
                             private val onClickListener: View.OnClickListener) : BaseNormalAdapter<FeedbackOutlineModel>(mListData) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.feedback_item
    }

    override fun bindViewHolder(holder: ViewHolder, itemModel: FeedbackOutlineModel, position: Int) {
        holder.setText(R.id.feedback_outline_item_title, itemModel.itemTitle)
        // Group rows show an open/close arrow, and their check icon reflects whether any child is
        // selected. Leaf rows hide the arrow and show their own isSelect.
        if (itemModel.haveItem()) {
            holder.getView<View>(R.id.feedback_outline_item_open_or_close_iv).visible()
            if (itemModel.itemHaveSelect()) {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_have_item_select)
            } else {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_item_have_select_no)
            }
            holder.setImageResource(R.id.feedback_outline_item_open_or_close_iv, if (itemModel.isOpen()) R.drawable.icon_feedback_open_right else R.drawable.icon_feedback_close_right)
            (holder.getView(R.id.feedback_outline_item_ll) as LinearLayout).tag = position
            holder.setClickListener(R.id.feedback_outline_item_ll, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val tag = v?.tag as Int
                    // Other groups are closed before this one is toggled. For example, with rows
                    // 0–2 where row 2 is open, tapping row 1 closes row 2 and opens row 1. Tapping
                    // an open row closes it and leaves every row closed.
                    checkOpenItem(tag)
                    val model = mListData[tag]
                    model.isItemOpen = !model.isOpen()
                    notifyDataSetChanged()
                }
            })
        } else {
            holder.getView<View>(R.id.feedback_outline_item_open_or_close_iv).inVisible()
            (holder.getView(R.id.feedback_outline_item_ll) as LinearLayout).tag = position
            holder.setClickListener(R.id.feedback_outline_item_ll, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val tag = v?.tag as Int
                    val model = mListData[tag]
                    model.isSelect = !model.isSelect
                    notifyDataSetChanged()
                }
            })
            if (itemModel.isSelect) {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_have_item_select)
            } else {
                holder.setImageResource(R.id.feedback_have_item_select_iv, R.drawable.icon_feedback_item_have_select_no)
            }
        }
        val rc = holder.getView(R.id.feedback_item_detail_rc) as RecyclerView
        // A null adapter means this holder has never been bound. Only then are the 12dp white
        // divider and a new inner adapter added, so reused holders do not stack decorations.
        if (rc.adapter == null) {
            val divider = Divider.Builder().color(0xFFFFFFFF.toInt()).width(DisplayUtil.dipToPixel(12F)).height(DisplayUtil.dipToPixel(12F)).build()
            rc.addItemDecoration(divider)
            itemModel.itemList
            // The inner adapter starts with its own empty list; later binds fill it via changeData
            rc.init(FeedbackItemAdapter(onClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An inner tap refreshes this outer adapter, so the group's check icon is
                    // recalculated from the new child selection.
                    notifyDataSetChanged()
                }
            }), 2)
        } else {
            // On a reused holder, the existing inner adapter is loaded with this row's options.
            val itemList = itemModel.itemList
            val adapter = rc.adapter
            (adapter as FeedbackItemAdapter).changeData(itemList)
        }
        (holder.getView(R.id.expandable_layout) as ExpandableLayout).setInterpolator(OvershootInterpolator())
        // The expanded state is set on every bind because holders are reused and may carry another
        // row's state.
        if (itemModel.isOpen()) {
            (holder.getView(R.id.expandable_layout) as ExpandableLayout).expand(false)
        } else {
            (holder.getView(R.id.expandable_layout) as ExpandableLayout).collapse(false)
        }
    }

    /**
     * Clears isItemOpen on every row except the given position. The position itself is left
     * unchanged so the caller can toggle it.
     */
    private fun checkOpenItem(position: Int) {
        val size = mListData.size
        for (i in 0 until size) {
            val model = mListData[i]
            if (i != position) {
                model.isItemOpen = false
            }
        }
    }
}
