// Stand-in for the white-page detector's web view picture check (com.taobao.monitor.terminator.ui):
// draws the first shown web view of the page and calls back when its picture is of one colour.
package com.taobao.monitor.terminator.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

public class UiWebViewCallbackAnalyzer implements UiAnalysis {

    public interface UiWebViewCallback {
        void callback(UiAnalyzerResult analyzerResult);
    }

    private final UiWebViewCallback callback;
    private boolean checked;

    public UiWebViewCallbackAnalyzer(UiWebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void analysis(View view) {
        if (checked || !(view instanceof WebView || view instanceof com.uc.webview.export.WebView)
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        checked = true;
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        int first = picture.getPixel(0, 0);
        int stepX = Math.max(1, picture.getWidth() / 20);
        int stepY = Math.max(1, picture.getHeight() / 20);
        for (int x = 0; x < picture.getWidth(); x += stepX) {
            for (int y = 0; y < picture.getHeight(); y += stepY) {
                if (picture.getPixel(x, y) != first) {
                    return;
                }
            }
        }
        callback.callback(new UiAnalyzerResult("H5页面空白", "webview picture of one colour:" + Integer.toHexString(first)));
    }
}
