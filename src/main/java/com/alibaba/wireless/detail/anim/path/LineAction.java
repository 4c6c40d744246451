package com.alibaba.wireless.detail.anim.path;

/**
 * One step of an animation path: a move (0), a straight line (1), a quadratic (2) or cubic (3)
 * Bezier curve to a point, with the curve's control points.
 */
public class LineAction {

    public float mX;
    public float mY;
    public float mContorl0X;
    public float mContorl0Y;
    public float mContorl1X;
    public float mContorl1Y;
    private final int mOperation;

    private LineAction(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static LineAction moveTo(float x, float y) {
        return new LineAction(0, x, y);
    }

    public static LineAction secondBesselCurveTo(float controlX, float controlY, float x, float y) {
        LineAction action = new LineAction(2, x, y);
        action.mContorl0X = controlX;
        action.mContorl0Y = controlY;
        return action;
    }

    public int getOperation() {
        return mOperation;
    }
}
