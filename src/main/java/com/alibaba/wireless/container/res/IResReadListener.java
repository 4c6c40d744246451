package com.alibaba.wireless.container.res;

import java.io.File;

/**
 * Result of reading one cached resource.
 */
public interface IResReadListener {

    void onResourceRead(String cdnUrl, File resFile);

    void onResourceNotFound(String cdnUrl);
}
