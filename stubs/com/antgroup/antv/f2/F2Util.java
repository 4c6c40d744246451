// Stand-in for AntV F2's colour helpers (com.antgroup.antv.f2): a gradient keeps its stops and
// position.
package com.antgroup.antv.f2;

import java.util.ArrayList;
import java.util.List;

public class F2Util {

    public static class ColorLinearGradient {
        final List<Object[]> stops = new ArrayList<>();
        final float[] position = new float[4];

        public ColorLinearGradient addColorStop(float offset, String color) {
            stops.add(new Object[]{offset, color});
            return this;
        }

        public ColorLinearGradient setPosition(float x0, float y0, float x1, float y1) {
            position[0] = x0;
            position[1] = y0;
            position[2] = x1;
            position[3] = y1;
            return this;
        }
    }
}
