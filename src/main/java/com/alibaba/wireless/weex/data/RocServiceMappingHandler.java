package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.dcenter.service.IDService;
import com.alibaba.wireless.dcenter.service.IDServiceMappingHandler;

/**
 * Sends "weexroc://<command>/<identity>" commands to the ROC service of that identity.
 */
public class RocServiceMappingHandler implements IDServiceMappingHandler {
    @Override
    public String keyMapping(Uri uri) {
        if (RocDService.SCHEMA.equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {
            return RocDService.SCHEMA + uri.getPath();
        }
        return null;
    }

    @Override
    public IDService serviceMapping(Uri uri) {
        return RocDService.SCHEMA.equals(uri.getScheme()) ? new RocDService() : null;
    }
}
