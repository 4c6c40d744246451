/*
 * Maps an animation fraction to an output by linear interpolation over a table of evenly spaced
 * samples; inputs at or beyond the ends return exactly 0 or 1, so the table's own end values are
 * never read there.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog.ExpandableLayout.util;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {
    private final float mValues[];
    private final float mStepSize;

    public LookupTableInterpolator(float values[]) {
        mValues = values;
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {

        if (input >= 1.0f) {
            return 1.0f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // With five samples the step is 0.25: input 0.6 gives position 2, quantized 0.5 and weight
        // 0.4, so the result is mValues[2] + 0.4 * (mValues[3] - mValues[2]).
        int position = Math.min((int) (input * (mValues.length - 1)),
                mValues.length - 2);

        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;

        return mValues[position] + weight
                * (mValues[position + 1] - mValues[position]);
    }
}
