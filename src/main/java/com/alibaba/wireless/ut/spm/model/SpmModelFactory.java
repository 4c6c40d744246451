/*
 * Singleton that picks the spm model for a value: a value with at least three dot parts becomes a
 * full model, otherwise the type string chooses site, page or view, and an unknown type yields
 * null.
 */
package com.alibaba.wireless.ut.spm.model;

import android.text.TextUtils;

public class SpmModelFactory {
    private SpmModelFactory() {}

    private static SpmModelFactory instance = new SpmModelFactory();

    public static SpmModelFactory getInstance() {
        return instance;
    }


    public BaseSpmModel getSpmModel(String spmA, String spmB, String source, String type) {
        BaseSpmModel model = null;
        // The three-part check on spmB wins over type; e.g. "a.b.c" with type "page" still yields
        // a FullSpmModel.
        if (hasSpmSite(spmB)) {
            model = new FullSpmModel(spmB, source);
        } else if ("site".equals(type)) {
            model = new SiteSpmModel(spmB, source);
        } else if ("page".equals(type)) {
            model = new PageSpmModel(spmA, spmB, source);
        } else if ("view".equals(type)) {
            model = new ViewSpmModel(spmA, spmB, source);
        }
        return model;
    }

    public static boolean hasSpmSite(String showId) {
        if (TextUtils.isEmpty(showId)) {
            return false;
        }
        // String.split drops trailing empty parts, so "a.b." gives two parts and returns false.
        String[] split = showId.split("\\.");
        if (split.length >= 3) {
            return true;
        } else {
            return false;
        }
    }
}
