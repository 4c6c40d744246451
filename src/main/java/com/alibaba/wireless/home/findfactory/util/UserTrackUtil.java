/*
 * Reports exposure and click events to the DataTrack tracker under the current page name, naming
 * each event as the key plus "_expose" or "_click". The model-based overloads read spm and payload
 * from the model's trackInfo and skip both when it is null. The String overloads send the given
 * text as the payload with no spm.
 */
package com.alibaba.wireless.home.findfactory.util;

import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;

public class UserTrackUtil {

    /**
     * 曝光埋点
     */
    public static void trackExpose(String key, AbstractModel abstractModel) {
        HashMap<String, String> properties = new HashMap<>();
        // Without trackInfo the event is still sent, with an empty property map.
        if (abstractModel.getTrackInfo() != null) {
            properties.put("spm-cnt", getSpm(key, abstractModel.getTrackInfo().spmd));
            properties.put("expose_data", abstractModel.getTrackInfo().expoData);
        }
        // Example: key "filter" is reported as "filter_expose".
        DataTrack.getInstance().viewExpose(PageUtil.getPageName(), key + "_expose", 0, properties);
    }

    /**
     * 点击埋点
     */
    public static void trackClick(String key, AbstractModel abstractModel) {
        HashMap<String, String> properties = new HashMap<>();
        if (abstractModel.getTrackInfo() != null) {
            properties.put("spm-cnt", getSpm(key, abstractModel.getTrackInfo().spmd));
            properties.put("click_data", abstractModel.getTrackInfo().clickData);
        }
        DataTrack.getInstance().viewClick(PageUtil.getPageName(), key + "_click", properties);
    }

    /**
     * 曝光埋点
     */
    public static void trackExpose(String key, String extInfo) {
        HashMap<String, String> properties = new HashMap<>();
            properties.put("expose_data", extInfo);

        DataTrack.getInstance().viewExpose(PageUtil.getPageName(), key + "_expose", 0, properties);
    }

    /**
     * 点击埋点
     */
    public static void trackClick(String key, String extInfo) {
        HashMap<String, String> properties = new HashMap<>();

            properties.put("click_data", extInfo);
        DataTrack.getInstance().viewClick(PageUtil.getPageName(), key + "_click", properties);
    }

    private static String getSpm(String key, String spmd) {
        // Builds spm-cnt as spmA.spmB.key.spmd. split takes a regex, hence the escaped dot. When
        // the page's spm-b string has exactly four dot-separated parts, only the second is kept,
        // e.g. "x.y.z.w" contributes "y"; otherwise the whole string is used.
        String spmB = SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
        if(spmB != null){
            String[] paramString = spmB.split("\\.");
            if (paramString.length == 4) {
                spmB = paramString[1];
            }
        }
        return SpmDataCenter.getInstance().getSpmA() + "." + spmB + "." + key + "." + spmd;
    }
}
