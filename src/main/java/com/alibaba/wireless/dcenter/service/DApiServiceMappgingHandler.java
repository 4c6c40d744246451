/*
 * Maps datax-scheme URIs to a key made of the scheme plus the path, and to a new DApiService; any
 * other scheme yields null from both methods.
 */
package com.alibaba.wireless.dcenter.service;

import android.net.Uri;
import android.text.TextUtils;

public class DApiServiceMappgingHandler implements IDServiceMappingHandler {
    @Override
    public String keyMapping(Uri uri) {
        if (DApiService.SCHEMA.equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {

            return DApiService.SCHEMA + uri.getPath();
        }
        return null;
    }

    @Override
    public IDService serviceMapping(Uri uri) {

        if(DApiService.SCHEMA.equals(uri.getScheme())){
            // Each call builds a separate service with its own DSync.
            return new DApiService();
        }
        return null;
    }
}
