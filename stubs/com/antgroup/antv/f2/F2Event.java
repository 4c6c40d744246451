// Stand-in for AntV F2's render event report (com.antgroup.antv.f2): keeps the last report, sends
// nothing.
package com.antgroup.antv.f2;

public class F2Event {

    public static String lastCanvasBizId;
    public static long lastRenderTime;

    public static void eventRender(String appId, String canvasBizId, String canvasId, int code, long renderTime,
                                   int width, int height, float density) {
        lastCanvasBizId = canvasBizId;
        lastRenderTime = renderTime;
    }
}
