// Stand-in for Phenix's animated image drawable (com.taobao.phenix.animate): an image with frames.
// The Phenix stand-in decodes still images only, so none is made here.
package com.taobao.phenix.animate;

import android.graphics.drawable.BitmapDrawable;

public class AnimatedImageDrawable extends BitmapDrawable {

    public int getDurationMs() {
        return 0;
    }

    public int getFrameCount() {
        return 1;
    }

    public void start() {
    }

    public void stop() {
    }
}
