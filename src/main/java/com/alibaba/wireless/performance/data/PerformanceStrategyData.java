/*
 * Describes the per-page performance strategies sent by the server. Each PagesStrategy is found by
 * its URL, or by its page identity when the URL is empty. It also turns its strategy names into a
 * flat map for reporting.
 */
package com.alibaba.wireless.performance.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PerformanceStrategyData implements IMTOPDataObject {

    public List<PagesStrategy> pagesStrategy = new ArrayList<>();
    public final static String PREFETCH = "prefetch";
    public final static String PRE_RENDER = "pre_render";
    public final static String PREFETCH_NAV = "prefetch_nav";


    public static class PagesStrategy implements IMTOPDataObject {

        public String spm;

        public String url;

        public String expire;

        public int priority;

        public String description;

        public boolean matchAccurateURL;

        public String pageIdentity;

        public List<String> strategys;

        public boolean ab;

        /**
         * A non-empty url always wins. An empty-string url falls through to pageIdentity, which
         * may itself be null.
         */
        public String getPageIdentity() {
            if (!TextUtils.isEmpty(url)) {
                return url;
            } else {
                return pageIdentity;
            }
        }

        /**
         * Keys follow list position, so strategys [a, b] gives {strategy_0=a, strategy_1=b}. A
         * null list gives an empty map, never null.
         */
        public Map<String, String> getUtData() {
            Map<String, String> utMap = new HashMap<>();
            if (strategys != null) {
                for (int i = 0; i < strategys.size(); i++) {
                    utMap.put("strategy_" + i, strategys.get(i));
                }
            }
            return utMap;
        }
    }
}
