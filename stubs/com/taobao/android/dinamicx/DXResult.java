// Stand-in for com.taobao.android.dinamicx.DXResult (DinamicX renderer, not served): an engine call's
// result.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T result;

    public DXResult(T result) {
        this.result = result;
    }

    public boolean hasError() {
        return result == null;
    }
}
