// Stand-in for Phenix's BitmapProcessor (com.taobao.phenix.bitmap): turns a loaded bitmap into the
// one shown.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    String getId();

    Bitmap process(String url, Bitmap source);
}
