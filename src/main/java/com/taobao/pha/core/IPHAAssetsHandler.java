package com.taobao.pha.core;

import com.taobao.pha.core.utils.FileUtils;

/**
 * Subclasses must supply the two NSR scripts; the other methods give defaults that can be
 * overridden.
 */
public abstract class IPHAAssetsHandler {
    abstract public String getNSRPageRenderJs();
    abstract public String getNSRBundleJs();

    /**
     * Obtain JS content
     *
     * @return
     */
    public String getPHAJs() {
        // The default is empty, so no PHA script content is supplied unless overridden.
        return "";
    }

    /**
     * Obtain PHA Bridge JS content
     *
     * @return
     */
    public String getPHABridgeJSContent() {
        return FileUtils.loadAsset("pha-bridge.js");
    }

    /**
     * Get the contents of an asset
     *
     * @param name
     * @return
     */
    public String getAsset(String name) {
        // Returns null by default, so callers must handle a missing asset.
        return null;
    }
}
