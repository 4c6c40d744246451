// Stand-in for the MPAndroidChart charting library (com.github.mikephil.charting), which no
// registry serves: charts keep their data and settings and draw nothing of their own.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private float high;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
