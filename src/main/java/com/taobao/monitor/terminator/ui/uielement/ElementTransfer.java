// Stand-in for the white-page detector's view describer (com.taobao.monitor.terminator.ui.uielement).
package com.taobao.monitor.terminator.ui.uielement;

public interface ElementTransfer<V, E extends Element> {

    E ui2Description(V view);
}
