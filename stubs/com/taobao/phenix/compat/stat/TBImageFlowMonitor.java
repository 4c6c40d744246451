// Stand-in for Phenix's TBImageFlowMonitor (com.taobao.phenix.compat.stat): the image load
// statistics; keeps its sampling, network analyzer, page source and big-image warning size. Nothing
// is reported anywhere.
package com.taobao.phenix.compat.stat;

import com.taobao.pexode.Pexode;
import com.taobao.phenix.intf.ImageFlowMonitor;
import com.taobao.rxm.schedule.PairingThrottlingScheduler;

public class TBImageFlowMonitor implements ImageFlowMonitor, Pexode.ForcedDegradationListener,
        PairingThrottlingScheduler.DegradationListener {

    private final int sampling;
    private final NetworkAnalyzer networkAnalyzer;
    private NavigationInfoObtainer navigationInfoObtainer;
    private int imageWarningSize;

    public TBImageFlowMonitor(int sampling, NetworkAnalyzer networkAnalyzer) {
        this.sampling = sampling;
        this.networkAnalyzer = networkAnalyzer;
    }

    public void setNavigationInfoObtainer(NavigationInfoObtainer obtainer) {
        this.navigationInfoObtainer = obtainer;
    }

    public void setImageWarningSize(int size) {
        this.imageWarningSize = size;
    }

    public int getImageWarningSize() {
        return imageWarningSize;
    }
}
