/*
 * Accumulates statistics over every view the walker passes in, then judges whether the page looks
 * empty or broken. Text views, including WXTextView, clear noText. Image views with a drawable,
 * video, camera, surface and texture views clear noImage. Both kinds, plus other leaf views, raise
 * validViewCount. A WebView of either type in the top quarter of the screen marks the page as web
 * and records its load progress. Signs of user input or configured normal texts set isBadCase,
 * which makes result report nothing. One instance serves one walk, since nothing resets the
 * fields.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.Set;

@Keep
public class UiCountAnalyzer implements UiAnalyzer {
    private static final String TAG = "UiCountAnalyzer";
    /**
     * Texts that, when shown exactly, mark the page as one that should not be reported.
     */
    private static final Set<String> BAD_CASE_FEATURE = TextConfigure.NORMAL_TEXTS;

    private int validViewCount = 0;
    private boolean isWeb = false;
    private int progress = 0;
    private boolean noText = true;
    private boolean noImage = true;
    /**
     * Once true, it stays true for the rest of the walk.
     */
    private boolean isBadCase = false;
    private final boolean isSimplePage;

    public UiCountAnalyzer(boolean isSimplePage) {
        this.isSimplePage = isSimplePage;
    }

    @Override
    public void analysis(View view) {// 对于每个view做遍历分析

        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView || name.equals("WXTextView")) {
            validViewCount++;
            noText = false;
            String text = null;
            if (view instanceof TextView) {
                // A focused text view means the user is interacting, so the page is excluded.
                if (view.hasFocus()) {
                    isBadCase = true;
                }
                text = ((TextView) view).getText().toString();
                if (view instanceof EditText) {
                    analysisEditContent(text);
                }
            } else {
                if (view.getClass().getSimpleName().equals("WXTextView")) {
                    CharSequence contentDescription = view.getContentDescription();
                    if (contentDescription != null) {
                        text = contentDescription.toString();
                    }
                }
            }
            //text内容
            if (!isBadCase) {
                // Checked only until the first hit, so a later text cannot clear the flag.
                isBadCase = hasBadCaseFeature(text);
            }
        } else if (view instanceof ImageView) {
            if (((ImageView) view).getDrawable() != null) {
                validViewCount++;
                noImage = false;
            }
        } else if (view instanceof VideoView) {
            validViewCount++;
            noImage = false;
        } else if (name.equals("VideoView")) {
            validViewCount++;
            noImage = false;
        } else if (name.equals("TMCameraPreviewView")) {
            validViewCount++;
            noImage = false;
        } else if (name.equals("MediaTextureView")) {
            validViewCount++;
            noImage = false;
        } else if (view instanceof SurfaceView) {
            validViewCount++;
            noImage = false;
        } else if (view instanceof TextureView) {
            validViewCount++;
            noImage = false;
        } else {
            // Other leaf views count as content, but plain containers do not.
            if (!(view instanceof ViewGroup)) {
                validViewCount++;
            }
        }

        if (view instanceof WebView) {
            if (isUpperView(view)) {
                isWeb = true;
                // If several upper WebViews are visited, the last one's progress wins.
                progress = ((WebView) view).getProgress();
            }
        }

        if (view instanceof com.uc.webview.export.WebView) {
            if (isUpperView(view)) {
                isWeb = true;
                progress = ((com.uc.webview.export.WebView) view).getProgress();
            }
        }

    }

    private void analysisEditContent(String s) {
        //用户输入的
        if (!TextUtils.isEmpty(s)) {
            isBadCase = true;
        }
    }

    private boolean isUpperView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Upper means the view's top edge lies above a quarter of the screen height; for example,
        // above 500 px on a 2000 px tall screen.
        return location[1] < ViewUtils.screenHeight / 4;
    }

    @Override
    public UiAnalyzerResult result() {
        //如果存在用户相关数据 本次加载数据不合法
        if (isBadCase) {
            // Bad-case pages are skipped entirely rather than reported.
            return null;
        }

        //简单页面有图即视为正常
        if (isSimplePage) {
            if (!noImage) {
                return null;
            }
        }

        // Web pages are judged only by progress, so text and image counts are ignored once isWeb
        // is set.
        if (isWeb) {
            if (progress < 100) {
                return new UiAnalyzerResult("H5未加载完成", "progress:" + progress);
            }
            return null;
        }
        // Example: three text views and one loaded image give validViewCount 4, which is below 5
        // and reports too few elements; with no text and no image, the no-content message is
        // chosen instead.
        if (noText && noImage) {
            return new UiAnalyzerResult("无图无文字", "validViewCount:" + validViewCount);
        } else if (validViewCount < 5) {
            return new UiAnalyzerResult("页面布局元素过少", "validViewCount:" + validViewCount);
        }
        return null;
    }

    //文本是否命中配置的特征文案
    private boolean hasBadCaseFeature(String text) {
        for (String feature : BAD_CASE_FEATURE) {
            // Exact, case-sensitive match; a null text never matches.
            if (feature.equals(text)) {
                return true;
            }
        }
        return false;
    }

}
