/*
 * Interpolates between two PathState keyframes for the path animation. The position follows the
 * curve type recorded on the end state's LineAction, starting from the start action's point, and
 * the size moves linearly. Each result is a new PathState holding a moveTo at the computed point.
 */
package com.alibaba.wireless.detail.anim.path;

import com.alibaba.wireless.detail.anim.AnimEvaluator;
import com.alibaba.wireless.detail.anim.State;

public class PathEvaluator extends AnimEvaluator {

    @Override
    public State evaluate(float fraction, State startValue, State endValue) {
        PathState state = null;

        PathState startPathState = (PathState) startValue;
        PathState endPathState = (PathState) endValue;

        LineAction startAction = startPathState.getAction();
        LineAction endAction = endPathState.getAction();

        float x = 0;
        float y = 0;

        // 3: cubic Bezier, 2: quadratic Bezier, 1: straight line
        if (endAction.getOperation() == 3) {
            // Both control points come from the end action.
            x = (1 - fraction) * (1 - fraction) * (1 - fraction) * startAction.mX + 3 * fraction * (1 - fraction)
                    * (1 - fraction) * endAction.mContorl0X + 3 * fraction * fraction * (1 - fraction)
                    * endAction.mContorl1X + fraction * fraction * fraction * endAction.mX;
            y = (1 - fraction) * (1 - fraction) * (1 - fraction) * startAction.mY + 3 * fraction * (1 - fraction)
                    * (1 - fraction) * endAction.mContorl0Y + 3 * fraction * fraction * (1 - fraction)
                    * endAction.mContorl1Y + fraction * fraction * fraction * endAction.mY;
        } else if (endAction.getOperation() == 2) {
            // E.g. start (0,0), control (50,0) and end (100,100) at fraction 0.5 give (50,25).
            x = (1 - fraction) * (1 - fraction) * startAction.mX + 2 * fraction * (1 - fraction)
                    * endAction.mContorl0X + fraction * fraction * endAction.mX;
            y = (1 - fraction) * (1 - fraction) * startAction.mY + 2 * fraction * (1 - fraction)
                    * endAction.mContorl0Y + fraction * fraction * endAction.mY;
        } else if (endAction.getOperation() == 1) {
            x = startAction.mX + (endAction.mX - startAction.mX) * fraction;
            y = startAction.mY + (endAction.mY - startAction.mY) * fraction;
        } else {
            // Any other operation jumps straight to the end point for every fraction.
            x = endAction.mX;
            y = endAction.mY;
        }

        // The linear blend is truncated to int, e.g. widths 100 to 40 at fraction 0.5 give 70.
        int w = (int) (startPathState.getWidth() + (endPathState.getWidth() - startPathState.getWidth()) * fraction);
        int h = (int) (startPathState.getHeight() + (endPathState.getHeight() - startPathState.getHeight()) * fraction);

        state = new PathState(LineAction.moveTo(x, y), w, h);

        return state;
    }
}
