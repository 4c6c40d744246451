/*
 * Converts between pixels and sp using the app's scaledDensity, rounding half up: with 2.0, 25 px
 * gives 13 sp and 13 sp gives 26 px.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.wireless.util.AppUtil;

public class FontSizeUtil {
  public static int px2sp(int px) {
    final float scale = AppUtil.getApplication().getResources().getDisplayMetrics().scaledDensity;
    return (int) (((double) px / scale) + 0.5);
  }

  public static int sp2px(int pt) {
    final float scale = AppUtil.getApplication().getResources().getDisplayMetrics().scaledDensity;
    return (int) (((double) pt * scale) + 0.5);
  }
}
