/*
 * Line chart view that uses a WXQAPLineChartXAXis as its x axis. Its x-axis renderer lets a fixed
 * label interval stored on that axis override the interval it would otherwise compute.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class WXQAPLineChartView extends LineChart {

    public WXQAPLineChartView(Context context) {
        super(context);
    }

    public WXQAPLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXQAPLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // super.init() builds the default axis and renderer, and both are replaced afterwards. The
        // axis is replaced first because the new renderer is handed that axis instance and reads
        // it later.
        super.init();
        mXAxis = new WXQAPLineChartXAXis();
        setXAxisRenderer(new WXQAPLineChartXAxisRender(mViewPortHandler, mXAxis, mLeftAxisTransformer));
    }

    private class WXQAPLineChartXAxisRender extends XAxisRenderer {

        public WXQAPLineChartXAxisRender(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected double computeIntervalForForceLabels(double range, int labelCount) {
            // Here mXAxis is the renderer's own axis field, taken from the constructor argument.
            // With labelInterval 5, labels step by 5.0 whatever range and labelCount are. With
            // null, the parent's computation is used.
            if (mXAxis instanceof WXQAPLineChartXAXis) {
                Integer labelInterval = ((WXQAPLineChartXAXis) mXAxis).getLabelInterval();
                if (labelInterval != null) {
                    return labelInterval;
                }
            }

            return super.computeIntervalForForceLabels(range, labelCount);
        }
    }

}
