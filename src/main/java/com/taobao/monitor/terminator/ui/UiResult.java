// Stand-in for the white-page detector's result source (com.taobao.monitor.terminator.ui).
package com.taobao.monitor.terminator.ui;

public interface UiResult<T> {

    T result();
}
