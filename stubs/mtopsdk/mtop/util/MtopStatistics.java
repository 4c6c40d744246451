// Stand-in for mtopsdk's MtopStatistics (mtopsdk.mtop.util): timings of one call. Calls answered
// locally take no network time, so the network part stays empty.
package mtopsdk.mtop.util;

public class MtopStatistics {

    public long totalTime;
    public long cacheCostTime;
    public long cacheResponseParseTime;
    public long waitExecuteTime;
    public long waitCallbackTime;
    public String mappingCode;
    public NetworkStats netStats;
    public String eagleEyeTraceId;
    public String clientTraceId;
    private RbStatisticData rbStatData;
    public long rspCbDispatch;
    public long rspCbStart;
    public long rspCbEnd;
    public boolean isPrefetch;
    public String serverTraceId;
    public String retCode;
    public int statusCode;

    /** Calls answered locally report no statistics anywhere. */
    public void onEndAndCommit() {
    }

    public void commitFullTrace() {
    }

    public RbStatisticData getRbStatData() {
        return rbStatData;
    }

    public static class RbStatisticData {
        public long rbReqTime;
        public long toMainThTime;
        public long jsonParseTime;
        public long mtopReqTime;
    }

    public static class NetworkStats {
        public long oneWayTime_ANet;
        public long firstDataTime;
        public long serverRT;
        public long recvSize;
        public double dataSpeed;
        public int retryTimes;
    }
}
