/*
 * Shows one feedback option per cell and flips its selected flag when tapped. The adapter changes
 * the model itself and then calls the listener it was given, which is expected to refresh the
 * views. changeData replaces the contents of the list in place.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog.adapter

import android.view.View

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder
import com.alibaba.wireless.search.aksearch.feedback.dialog.MarqueeTextView
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineItemModel

import java.util.ArrayList

class FeedbackItemAdapter(private val mListData: ArrayList<FeedbackOutlineItemModel> = ArrayList(),
                          private var onClickListener: View.OnClickListener) : BaseNormalAdapter<FeedbackOutlineItemModel>(mListData) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_feedback_detail_problem
    }

    override fun bindViewHolder(holder: ViewHolder, item: FeedbackOutlineItemModel, position: Int) {
        (holder.getView(R.id.feedback_item_detail_problem_tv) as MarqueeTextView).tag = item
        holder.setText(R.id.feedback_item_detail_problem_tv, item.itemTitle).setClickListener(R.id.feedback_item_detail_problem_tv, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val itemModel = v?.tag as FeedbackOutlineItemModel
                // The selection is toggled on the model before the outer listener runs. That
                // listener's refresh then redraws the background from isSelect.
                itemModel.isSelect = !itemModel.isSelect
                onClickListener.onClick(v)
            }
        })
        // Both branches set a background explicitly because a recycled view may still show the
        // previous item's state.
        if (item.isSelect) {
            holder.setBackgroundResource(R.id.feedback_item_detail_problem_tv, R.drawable.shape_feedback_item_detail_problem_select_bg)
        } else {
            holder.setBackgroundResource(R.id.feedback_item_detail_problem_tv, R.drawable.shape_feedback_item_detail_problem_normal_bg)
        }
    }

    /**
     * The list is mutated rather than reassigned, so the instance given to the base adapter in the
     * constructor is the one that changes.
     */
    fun changeData(mListData: ArrayList<FeedbackOutlineItemModel>) {
        this.mListData.clear()
        this.mListData.addAll(mListData)
        this.notifyDataSetChanged()
    }
}
