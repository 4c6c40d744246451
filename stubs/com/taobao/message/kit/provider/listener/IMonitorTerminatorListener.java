// Stand-in for the message SDK's render monitor hook
// (com.taobao.message.kit.provider.listener.IMonitorTerminatorListener): told each component and
// layer view as it is assembled.
package com.taobao.message.kit.provider.listener;

import android.view.View;

public interface IMonitorTerminatorListener {

    void assembleComponent(String scene, String key, View view);

    void assembleLayer(String scene, String key, View view);
}
