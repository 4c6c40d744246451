/*
 * Wraps a free-text view error message, printed followed by " | ".
 */
package com.taobao.stable.probe.monitor;

import androidx.annotation.NonNull;

public class ViewErrorInfo {

    /**
     * 自定义的错误信息说明
     */
    public String errorInfo;

    @NonNull
    public String toString() {
        return this.errorInfo + " | ";
    }
}
