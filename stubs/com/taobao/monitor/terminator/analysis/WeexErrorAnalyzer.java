// Stand-in for the white-page detector's WEEX page analysis (com.taobao.monitor.terminator.analysis): the
// exceptions the WEEX container reported on the page.
package com.taobao.monitor.terminator.analysis;

public class WeexErrorAnalyzer extends ContainerErrorAnalyzer {

    public WeexErrorAnalyzer() {
        super("WEEX");
    }
}
