/*
 * Supplies PHA core with its NSR render bootstrap and bundle scripts, each loaded from the app's
 * assets by file name on every call.
 */
package com.alibaba.wireless.windvane.pha;

import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.utils.FileUtils;

public class DefaultPHAAssetsHandler extends IPHAAssetsHandler {

  @Override
  public String getNSRPageRenderJs() {
    return FileUtils.loadAsset("pha-nsr-bootstrap.js");
  }

  @Override
  public String getNSRBundleJs() {
    return FileUtils.loadAsset("pha-nsr-bundle.js");
  }
}
