package com.alibaba.wireless.favorite;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking for the favorite screens: a click is logged under its control name with the spm-cnt
 * of the favorite page.
 */
public class FavoriteUTConstants {

    public static final String SPM_CNT = "a262eq.8275311.0.0";

    public static void utClickWithViewSpmCnt(String name) {
        Map<String, String> args = new HashMap<>();
        args.put("spm-cnt", SPM_CNT);
        UTLog.pageButtonClickExt(name, args);
    }
}
