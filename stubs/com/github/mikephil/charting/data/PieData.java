// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry serves: charts keep their data and settings and draw nothing of their own.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<DataSet<? extends Entry>> {

    public PieData() {
        super();
    }

    public PieData(List<DataSet<? extends Entry>> dataSets) {
        super(dataSets);
    }
}
