package com.alibaba.wireless.windvane.pha.jsbridge;

import com.taobao.pha.core.IPHAJSBridgeHandler;

/**
 * Handles the JS bridge calls of PHA workers; a worker's calls go through the WindVane plug-ins
 * the app registers (PhaInitializer), so none is added here.
 */
public class PHAWorkerJSBridgeHandler implements IPHAJSBridgeHandler {
}
