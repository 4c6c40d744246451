/*
 * Runs one draw pass on the canvas view, times it in wall-clock milliseconds, and reports the
 * render time, app and canvas ids, view size and screen density through F2Event.eventRender. Any
 * exception thrown while drawing or reporting is swallowed, so a failed pass produces no event.
 */
package f2.canvas.task;

import com.antgroup.antv.f2.F2CanvasView;
import com.antgroup.antv.f2.F2Event;

public class CanvasDrawTask implements Runnable {
    public final F2CanvasView canvasView;

    public CanvasDrawTask(F2CanvasView view) {
        this.canvasView = view;
    }

    @Override
    public void run() {
        try {
            canvasView.innerLog("#postCanvasDraw");
            // The measured time covers the onCanvasDraw call and the two field reads, not the
            // reporting that follows.
            long st = System.currentTimeMillis();
            F2CanvasView.b(canvasView).onCanvasDraw(canvasView);
            String appId = F2CanvasView.c(canvasView).getStringField("appId");
            String canvasBizId = F2CanvasView.c(canvasView).getStringField("canvasBizId");
            long end = System.currentTimeMillis();
            long renderTime = end - st;
            F2CanvasView.e(canvasView);

            F2Event.eventRender(
                appId,
                canvasBizId,
                F2CanvasView.d(canvasView),
                0,
                renderTime,
                canvasView.getWidth(),
                canvasView.getHeight(),
                canvasView.getResources().getDisplayMetrics().density
            );
        } catch (Exception e) {
            // ignore
        }
    }
}
