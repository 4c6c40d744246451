package com.taobao.qui.component.titlebar;

import android.graphics.Color;

/**
 * The QUI title bar's look: its actions' text colour.
 */
public class CoTitleBar {
    public static final int ACTION_TEXT_COLOR = Color.parseColor("#333333");
}
