// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// one line of a page's description.
package com.taobao.monitor.terminator.ui.uielement;

public interface Element {

    String toElementString();
}
