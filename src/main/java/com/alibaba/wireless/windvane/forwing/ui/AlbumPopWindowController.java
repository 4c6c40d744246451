package com.alibaba.wireless.windvane.forwing.ui;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/** The album's "take a photo / choose from the album" sheet, shown over the page's activity. */
public class AlbumPopWindowController extends PopupWindowController {

    public AlbumPopWindowController(Activity activity, View parent, String[] items,
                                    View.OnClickListener listener, PopupWindow.OnDismissListener dismissListener) {
        super(activity, parent, items, listener, dismissListener);
    }
}
