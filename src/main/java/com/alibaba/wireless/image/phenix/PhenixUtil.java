package com.alibaba.wireless.image.phenix;

import com.taobao.phenix.intf.Phenix;

/**
 * Whether the image loader has been built, so its caches may be touched.
 */
public class PhenixUtil {

    public static boolean hasBuilt() {
        return Phenix.instance().hasBuilt();
    }
}
