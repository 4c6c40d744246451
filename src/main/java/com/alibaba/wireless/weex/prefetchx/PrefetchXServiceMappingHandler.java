package com.alibaba.wireless.weex.prefetchx;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.dcenter.service.IDService;
import com.alibaba.wireless.dcenter.service.IDServiceMappingHandler;

/**
 * Sends "prefetchx://<method>/<service key>" commands to the prefetch service of that key.
 */
public class PrefetchXServiceMappingHandler implements IDServiceMappingHandler {
    @Override
    public String keyMapping(Uri uri) {
        if (PrefetchXService.SCHEMA.equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {
            return PrefetchXService.SCHEMA + uri.getPath();
        }
        return null;
    }

    @Override
    public IDService serviceMapping(Uri uri) {
        return PrefetchXService.SCHEMA.equals(uri.getScheme()) ? new PrefetchXService() : null;
    }
}
