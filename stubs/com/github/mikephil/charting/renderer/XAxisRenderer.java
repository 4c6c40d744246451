// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry serves: charts keep their data and settings and draw nothing of their own.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    /**
     * The step between labels when labelCount labels are forced over range.
     */
    protected double computeIntervalForForceLabels(double range, int labelCount) {
        return labelCount <= 1 ? range : range / (labelCount - 1);
    }
}
