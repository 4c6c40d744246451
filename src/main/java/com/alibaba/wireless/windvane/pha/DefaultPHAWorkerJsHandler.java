/*
 * Fetches a worker script's text from the installed ZCache package for a URL and decodes the
 * cached stream as UTF-8. It returns null when the resource isn't installed, when the cache gives
 * no response or stream, or when reading fails.
 */
package com.alibaba.wireless.windvane.pha;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.taobao.pha.core.IPHAWorkerJsHandler;
import com.taobao.pha.core.utils.FileUtils;
import com.taobao.zcache.ZCacheManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class DefaultPHAWorkerJsHandler implements IPHAWorkerJsHandler {
	@Override
	public String getWorkerJs(String url) {
		if (ZCacheManager.instance().isResourceInstalled(url)) {
			ZCacheResourceResponse response = WVPackageAppRuntime.getZCacheResourceResponse(url);
			if (response == null || response.inputStream == null) {
				return null;
			}
			try {
				return FileUtils.readFully(new InputStreamReader(response.inputStream, Charset.forName("UTF-8")));
			} catch (IOException e) {
				// Read failures are only printed, so the caller gets null just as for an
				// uninstalled resource.
				e.printStackTrace();
			}
		}
		return null;
	}
}
