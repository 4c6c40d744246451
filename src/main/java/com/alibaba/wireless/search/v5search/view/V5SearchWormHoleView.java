package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The search "worm hole" bar; a screen that takes its clicks implements OnWormHoleClickLinstener.
 */
public class V5SearchWormHoleView extends LinearLayout {

    public V5SearchWormHoleView(Context context) {
        super(context);
    }

    public interface OnWormHoleClickLinstener {
        void handler(View v);
    }
}
