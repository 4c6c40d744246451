/*
 * Dialog that loads a URL into an embedded web view with a close button, centered on screen. The
 * constructor applies the ad dialog theme, builds the content in initView, then sets the window
 * size in pixels by scaling 320×480 dp by the screen density; a density of 2.0 gives 640×960
 * pixels.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.core.AliWvUCWebViewCtroller;

public class AdPopDlg extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mDelBtn;

    /**
     * The size is in dp; setWindowParams turns it into pixels.
     */
    private static int default_style = R.style.Theme_ADDialog;
    private static int default_width = 320;

    private static int default_height = 480;

    public AdPopDlg(Context context, String url) {
        super(context, default_style);
        mContext = context;

        initView(url);

        // Runs after setContentView so the window already holds its content when it is resized.
        setWindowParams(context, default_width, default_height);
    }

    public void initView(String url) {
        this.setContentView(R.layout.ad_pop_dlg);
        FrameLayout content = (FrameLayout)this.findViewById(R.id.ad_pop_content);
        // Each dialog builds its own web view, adds it to the content frame and starts loading at
        // once.
        AliWvUCWebViewCtroller webview = new AliWvUCWebViewCtroller(mContext);
        content.addView(webview);
        webview.loadUrl(url);

        mDelBtn = (ImageView)this.findViewById(R.id.del_btn);
        mDelBtn.setOnClickListener(this);
    }

    private void setWindowParams(Context context, int width, int height) {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();

        float density = getDensity(context);
        // The cast truncates: 320 × 1.5 gives 480, and any fraction is dropped.
        params.width = (int)(width * density);
        params.height = (int)(height * density);

        params.gravity = Gravity.CENTER;

        win.setAttributes(params);
    }

    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        return density;

    }

    @Override
    public void onClick(View v) {
        // The close button only dismisses; the dialog object itself can still be shown again.
        if (v == mDelBtn) {
            this.dismiss();
        }
    }
}
