package com.alibaba.wireless.container.res;

import java.io.File;
import java.util.Map;

/**
 * Result of reading a list of cached resources: url to file, null where none was found.
 */
public interface IResListReadListener {

    void readResourceList(Map<String, File> resFiles);
}
