// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// reads a template shipped in the app's assets (tpl/<id>.json); null where there is none.
package com.alipay.android.app.cctemplate.storage;

import android.content.res.AssetManager;

import com.alipay.android.app.cctemplate.utils.IOUtils;

import java.io.InputStream;

public class TemplateAssetsStorage {
    public static String readAssetsFile(String tplId, AssetManager assetManager) {
        try (InputStream in = assetManager.open("tpl/" + tplId + ".json")) {
            return new String(IOUtils.toByteArray(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
