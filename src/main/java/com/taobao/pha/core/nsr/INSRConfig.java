package com.taobao.pha.core.nsr;

import android.net.Uri;

/**
 * Whether a page's rendering result is kept for a callback that is set after it arrives.
 */
public interface INSRConfig {
    boolean enableRT(Uri uri);
}
