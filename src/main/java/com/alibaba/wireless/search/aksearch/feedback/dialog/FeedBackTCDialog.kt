package com.alibaba.wireless.search.aksearch.feedback.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.alibaba.mro.R

/**
 * Dialog where the user types a feedback cause: confirm hands the text to onSure, cancel calls
 * onCancel; either closes it.
 */
class FeedBackTCDialog(context: Context,
                       onSure: (String) -> Unit,
                       onCancel: () -> Unit) : Dialog(context) {
    private val input: EditText

    init {
        setContentView(R.layout.feedback_tc_dialog)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        input = findViewById<EditText>(R.id.feedback_tc_et)!!
        findViewById<View>(R.id.feedback_tc_sure_tv)!!.setOnClickListener {
            dismiss()
            onSure(input.text.toString())
        }
        findViewById<View>(R.id.feedback_tc_cancel_tv)!!.setOnClickListener {
            dismiss()
            onCancel()
        }
    }

    /** Opens with the cause typed before. */
    fun showDialog(tc: String?) {
        input.setText(tc ?: "")
        show()
    }
}
