/*
 * Holds a view and an a_2 callback, and when run calls b on the view.
 */
package f2.canvas.task;

import com.antgroup.antv.f2.F2CanvasView;

public class CanvasViewTask implements Runnable {
    public final F2CanvasView canvasView;

    public final F2CanvasView.a_2 callback;

    /**
     * The callback comes first in the constructor, ahead of the view.
     */
    public CanvasViewTask(F2CanvasView.a_2 callback, F2CanvasView canvasView) {
        this.callback = callback;
        this.canvasView = canvasView;
    }

    @Override
    public void run() {
        this.canvasView.b();
    }
}
