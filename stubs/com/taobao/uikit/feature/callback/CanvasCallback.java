// Stand-in for the UI kit's CanvasCallback (com.taobao.uikit.feature.callback): a feature that
// draws around its host's own drawing.
package com.taobao.uikit.feature.callback;

import android.graphics.Canvas;

public interface CanvasCallback {

    void beforeDraw(Canvas canvas);

    void afterDraw(Canvas canvas);
}
