// Stand-in for Phenix's memory-cache drawable (com.taobao.phenix.cache.memory): a bitmap drawable
// the cache may recycle. The Phenix stand-in keeps no memory cache, so nothing is recycled.
package com.taobao.phenix.cache.memory;

import android.graphics.drawable.BitmapDrawable;

public class ReleasableBitmapDrawable extends BitmapDrawable {

    /** hands the bitmap over to its holder for good: the cache no longer recycles it */
    public void downgrade2Passable() {
    }
}
