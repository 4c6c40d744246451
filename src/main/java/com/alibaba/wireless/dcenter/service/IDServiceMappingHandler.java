package com.alibaba.wireless.dcenter.service;

import android.net.Uri;

/**
 * Maps a command uri to the key of the service that runs it, and makes that service.
 */
public interface IDServiceMappingHandler {
    String keyMapping(Uri uri);

    IDService serviceMapping(Uri uri);
}
