// Stand-in for Phenix's memory-cache drawable (com.taobao.phenix.cache.memory): a bitmap drawable
// handed over to its holder, which the cache no longer recycles.
package com.taobao.phenix.cache.memory;

import android.graphics.drawable.BitmapDrawable;

public class PassableBitmapDrawable extends BitmapDrawable {
}
