/*
 * Hands one MotionEvent, wrapped in a TouchEvent, to onTouch on the object the view's a returns,
 * between calls to a with true and then false.
 */
package f2.canvas.task;

import android.view.MotionEvent;

import com.antgroup.antv.f2.F2CanvasView;

public class CanvasTouchTask implements Runnable {
    public final MotionEvent motionEvent;
    public final F2CanvasView canvasView;
    public CanvasTouchTask(F2CanvasView view, MotionEvent event) {
        this.canvasView = view;
        this.motionEvent = event;
    }
    @Override
    public void run() {
        F2CanvasView.a(canvasView, true );
        // onTouch is called only when that object is non-null; the false call runs either way.
        if (F2CanvasView.a(canvasView) != null) {
            F2CanvasView.a(canvasView).onTouch(canvasView, new F2CanvasView.TouchEvent(canvasView, motionEvent, null));
        }
        F2CanvasView.a(canvasView, false );
    }
}
