package com.alibaba.wireless.detail.component;

import android.app.Activity;

import com.alibaba.wireless.detail.model.AlertModel;

/**
 * Shows what a server answer asks for (a toast or an alert) on the given screen.
 */
public interface IResponseHandle {

    void handleResponse(Activity context, AlertModel alertModel);
}
