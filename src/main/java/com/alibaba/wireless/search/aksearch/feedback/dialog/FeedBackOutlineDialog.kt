package com.alibaba.wireless.search.aksearch.feedback.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.mro.R
import com.alibaba.wireless.search.aksearch.feedback.dialog.adapter.FeedbackOutlineAdapter
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel

/**
 * Bottom dialog listing the feedback causes of an offer; the typed-cause row opens the text
 * dialog (onTc), the submit button calls onSubmit.
 */
class FeedBackOutlineDialog(context: Context,
                            feedbackModel: FeedbackModel,
                            onTc: () -> Unit,
                            onSubmit: () -> Unit,
                            title: String?) : Dialog(context) {
    private val tcTv: TextView

    init {
        setContentView(R.layout.feedback_outline_dialog)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.feedback_outline_title_tv)!!.text = title ?: ""
        val rc = findViewById<RecyclerView>(R.id.feedback_outline_rc)!!
        rc.layoutManager = LinearLayoutManager(context)
        rc.adapter = FeedbackOutlineAdapter(feedbackModel.feedbackSelectionModels, View.OnClickListener { })
        tcTv = findViewById<TextView>(R.id.feedback_outline_tc_tv)!!
        tcTv.setOnClickListener { onTc() }
        findViewById<View>(R.id.feedback_outline_submit_tv)!!.setOnClickListener { onSubmit() }
    }

    /** Shows the cause the user typed in the typed-cause row. */
    fun setTcStr(tc: String) {
        tcTv.text = tc
    }

    fun showDialog() {
        show()
    }
}
