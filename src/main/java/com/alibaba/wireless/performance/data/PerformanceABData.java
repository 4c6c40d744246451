/*
 * Holds the A/B query response, which has a success flag and a list of bucket results, and exposes
 * only the first result through getABResult.
 */
package com.alibaba.wireless.performance.data;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PerformanceABData implements IMTOPDataObject {

    public List<ABResult> abResult;

    public boolean success;

    public static class ABResult implements IMTOPDataObject {
        public String abSpmVersion;
        public String abTestId;
        public String bucketId;
        public String bucketName;
        public boolean doPerformanceX;
        public String groupId;
    }

    /**
     * Returns null for both a null list and an empty list, so callers check a single value instead
     * of checking the size.
     */
    public ABResult getABResult() {
        if (abResult != null && abResult.size() > 0) {
            return abResult.get(0);
        } else {
            return null;
        }
    }
}
