// Stand-in for the AntV F2 native chart canvas (com.antgroup.antv.f2), which no registry serves:
// the view keeps its config and adapter, asks the adapter to draw once it is laid out, forwards
// touches to its listener, and draws nothing of its own.
package com.antgroup.antv.f2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import f2.canvas.task.CanvasDrawTask;
import f2.canvas.task.CanvasTouchTask;

public class F2CanvasView extends View {

    public interface Adapter {
        void onCanvasDraw(F2CanvasView canvasView);

        void onDestroy();
    }

    public interface OnCanvasTouchListener {
        void onTouch(F2CanvasView canvasView, TouchEvent event);
    }

    /** Called back when the canvas is ready. */
    public interface a_2 {
        void onReady(F2CanvasView canvasView);
    }

    public static class TouchEvent {
        private final MotionEvent event;

        public TouchEvent(F2CanvasView view, MotionEvent event, Object extra) {
            this.event = event;
        }

        public MotionEvent getMotionEvent() {
            return event;
        }
    }

    public static class ConfigBuilder {
        private final F2Config config = new F2Config();

        public ConfigBuilder canvasId(String id) {
            config.options.put("canvasId", id);
            return this;
        }

        public ConfigBuilder asyncRender(boolean async) {
            config.options.put("asyncRender", async);
            return this;
        }

        public ConfigBuilder setOption(String key, Object value) {
            config.options.put(key, value);
            return this;
        }

        public F2Config build() {
            return config;
        }
    }

    public static class F2Config {
        final Map<String, Object> options = new HashMap<>();

        public String getStringField(String key) {
            Object value = options.get(key);
            return value == null ? null : String.valueOf(value);
        }
    }

    private F2Config config;
    private Adapter adapter;
    private OnCanvasTouchListener touchListener;
    private boolean touching;
    private int drawCount;

    public F2CanvasView(Context context) {
        super(context);
    }

    public F2CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public F2CanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initCanvasContext(F2Config config) {
        this.config = config;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.onDestroy();
        }
        this.adapter = adapter;
        b();
    }

    public void setOnCanvasTouchListener(OnCanvasTouchListener listener) {
        this.touchListener = listener;
    }

    /** Posts a draw of the adapter. */
    public void b() {
        if (adapter != null) {
            post(new CanvasDrawTask(this));
        }
    }

    /** Posts a draw of the adapter. */
    public void postCanvasDraw() {
        b();
    }

    /** Lets go of the adapter. */
    public void destroy() {
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        new CanvasTouchTask(this, event).run();
        return touchListener != null || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    public void innerLog(String msg) {
        Log.d("F2CanvasView", msg);
    }


    public static OnCanvasTouchListener a(F2CanvasView view) {
        return view.touchListener;
    }

    public static void a(F2CanvasView view, boolean touching) {
        view.touching = touching;
    }

    public static Adapter b(F2CanvasView view) {
        return view.adapter;
    }

    public static F2Config c(F2CanvasView view) {
        return view.config == null ? new F2Config() : view.config;
    }

    public static String d(F2CanvasView view) {
        return c(view).getStringField("canvasId");
    }

    public static void e(F2CanvasView view) {
        view.drawCount++;
    }
}
