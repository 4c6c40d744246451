// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// applies a layout to a screen; the screen's layout is taken as designed (no scaling).
package com.alibaba.security.tools.flexible.build;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdaptiveLayoutApplier<T> {
    public final boolean enabled;
    public final T root;

    public AdaptiveLayoutApplier(Context context, T root) {
        this(context, root, true);
    }

    public AdaptiveLayoutApplier(Context context, T root, boolean enabled) {
        this.root = root;
        this.enabled = enabled;
    }

    public void applyLayout(Object root, View view) {
        if (root instanceof Activity) {
            ((Activity) root).setContentView(view);
        }
    }

    public View adapt(Context context, View view) {
        return view;
    }
}
