/*
 * Stand-in for WindVane's blow detector, which listens to the microphone. This host has no
 * microphone, so starting it reports at once that detection failed (message 4102 to the handler).
 */
package android.taobao.windvane.jsbridge.api;

import android.os.Handler;

public class BlowSensor {

    private final Handler handler;

    public BlowSensor(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.sendEmptyMessage(4102);
    }

    public void stop() {
    }
}
