/*
 * X axis that adds two settings to XAxis: a flag for skipping the last label and an optional fixed
 * label interval.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.github.mikephil.charting.components.XAxis;

public class WXQAPLineChartXAXis extends XAxis {

    private boolean mIgnoreLastLabel = false;

    /**
     * Null means no fixed interval is set.
     */
    private Integer labelInterval = null;

    public boolean isIgnoreLastLabel() {
        return mIgnoreLastLabel;
    }

    public void setIgnoreLastLabel(boolean mIgnoreLastLabel) {
        this.mIgnoreLastLabel = mIgnoreLastLabel;
    }

    public Integer getLabelInterval() {
        return labelInterval;
    }

    public void setLabelInterval(Integer labelInterval) {
        this.labelInterval = labelInterval;
    }
}
