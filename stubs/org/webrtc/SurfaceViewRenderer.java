// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc), as the real-time call SDK ships it: the
// surface a call's local or remote picture is drawn on. Nothing is drawn here.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }
}
