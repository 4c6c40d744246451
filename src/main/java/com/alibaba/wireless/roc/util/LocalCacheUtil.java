/*
 * Loads text assets stored under the "roc/" folder as UTF-8 strings and parses a page
 * configuration from them with fastjson.
 */
package com.alibaba.wireless.roc.util;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class LocalCacheUtil {

	public static PageConfigDO getLocalPageConfig(String configAssetFileName){

		String localJson = getAssetString(configAssetFileName);
		PageConfigDO pageConfigDO = null;
		try {
			// A parse failure is printed and leaves the result null.
			pageConfigDO = JSON.parseObject(localJson, PageConfigDO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageConfigDO;
	}


	@NonNull
	public static String getAssetString(String assetName) {
		String result = "";
		try {
			InputStream is = AppUtil.getApplication().getAssets().open("roc/"+assetName);
			// The buffer is sized by available() and filled by a single read. An IOException, such
			// as a missing asset, returns an empty string.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Convert the buffer into a string.
			result = new String(buffer, "UTF-8");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return result;
	}
}
