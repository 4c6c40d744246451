package com.alibaba.wireless.search.aksearch.feedback.dialog;

/**
 * Told when the feedback dialogs are closed, by cancelling or after a submit.
 */
public interface DialogListener {
    void onCancel();
}
