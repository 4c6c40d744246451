/*
 * Receives wrapped templates that finished downloading; there is no failure callback.
 */
package com.alibaba.wireless.roc.dinamicx.compat;

import java.util.List;

public interface DXTemplateDownloadCallback {
    void onSuccess(List<DinamicTemplateCompat> templateItems);
}
