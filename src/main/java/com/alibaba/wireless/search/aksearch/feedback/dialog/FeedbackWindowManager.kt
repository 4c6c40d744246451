/*
 * Builds and wires the two feedback dialogs: an outline dialog for picking causes and a TC dialog
 * for free-text input. The constructor creates both and connects them through callbacks, so
 * control moves between them by dismissing one and showing the other. Both dialogs share the same
 * FeedbackModel, which holds the selected causes and the typed text. Callers only need
 * showOutlineDialog to start the flow.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View

import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel
import com.alibaba.wireless.util.ToastUtil

class FeedbackWindowManager(private val rootView: View,
                            private val context: Context,
                            feedbackModel: FeedbackModel,
                            dialogListener: DialogListener) {
    private var feedBackOutlineDialog: FeedBackOutlineDialog? = null
    private var feedBackTCDialog: FeedBackTCDialog? = null

    init {
        // The outline dialog's callbacks read feedBackTCDialog, which is still null at this point;
        // this works because the lambdas only run after init has finished.
        feedBackOutlineDialog = FeedBackOutlineDialog(context,
                feedbackModel, {
            feedBackOutlineDialog?.dismiss()
            feedBackTCDialog?.showDialog(feedbackModel.getFeedbackInputCauses())
        }, {
            // Submission goes ahead only when a cause is selected: the model is uploaded, then the
            // listener is told the flow ended. Otherwise the dialog stays open and a toast is
            // shown.
            if (feedbackModel.hasSelectedCauses()) {
                feedBackOutlineDialog?.dismiss()
                FeedbackManager.upload(rootView, feedbackModel)
                dialogListener.onCancel()
            } else {
                ToastUtil.showToast("请填写反馈后再提交哦")
            }
        }, feedbackModel.offerPOJO.title)
        // Typed text is saved in the model and copied onto the outline dialog before the outline
        // dialog is shown again, so both hold the same text.
        feedBackTCDialog = FeedBackTCDialog(context, {
            feedbackModel.setFeedbackInputCauses(it)
            feedBackOutlineDialog?.setTcStr(it)
            showOutlineDialog()
        }, {
            feedBackOutlineDialog?.showDialog()
        })
        // A user cancel, such as back or an outside tap, reports onCancel just as a successful
        // submit does.
        feedBackOutlineDialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                dialogListener.onCancel()
            }
        })
    }

    fun showOutlineDialog() {
        feedBackOutlineDialog?.showDialog()
    }
}
