// Stand-in for the white-page detector's H5 page analysis (com.taobao.monitor.terminator.analysis): the
// exceptions the H5 container reported on the page.
package com.taobao.monitor.terminator.analysis;

public class H5ErrorAnalyzer extends ContainerErrorAnalyzer {

    public H5ErrorAnalyzer() {
        super("H5");
    }
}
