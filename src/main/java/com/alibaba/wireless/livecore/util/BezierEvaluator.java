/*
 * Interpolates a point along a quadratic Bezier curve from the start value to the end value, bent
 * by the fixed control point point1.
 */
package com.alibaba.wireless.livecore.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF point1;

    public BezierEvaluator(PointF point1){
        this.point1 = point1;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float oneMinusT = (1 - t);
        PointF point = new PointF();
        // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so the control point pulls hardest at
        // mid-curve.
        point.x = oneMinusT * oneMinusT * (startValue.x) + 2 * oneMinusT * t * point1.x + t * t * (endValue.x);
        point.y = oneMinusT * oneMinusT * (startValue.y) + 2 * oneMinusT * t * point1.y + t * t * (endValue.y);
        return point;
    }
}
