// Stand-in for mtopsdk's MtopPrefetch (mtopsdk.mtop.intf): asks a call to be kept for a later
// identical one. Calls here are answered locally, so a prefetch is only told "TYPE_MISS"; the
// state below is what a prefetch filter reads and sets.
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopRequest;

public class MtopPrefetch {

    public static final String TYPE_MISS = "TYPE_MISS";

    final long expireTime;
    final List<String> whiteListParams;
    final IPrefetchCallback callback;
    public final ReentrantLock lock = new ReentrantLock();
    public final AtomicBoolean response = new AtomicBoolean(false);
    public volatile MtopContext mergeContext;
    public volatile long prefetchResponseTime;
    public volatile long prefetchHitTime;

    MtopPrefetch(long expireTime, List<String> whiteListParams, IPrefetchCallback callback) {
        this.expireTime = expireTime;
        this.whiteListParams = whiteListParams;
        this.callback = callback;
    }

    public long getPrefetchExpireTime() {
        return expireTime;
    }

    /** Two calls are the same when API, version and every data parameter outside the white list agree. */
    public IPrefetchComparator getComparator() {
        return (current, prefetched) -> {
            MtopRequest a = current.getMtopRequest();
            MtopRequest b = prefetched.getMtopRequest();
            HashMap<String, String> diff = new HashMap<>();
            if (!a.getKey().equals(b.getKey())) {
                diff.put("api", a.getKey());
            }
            HashMap<String, String> params = new HashMap<>(a.getDataParams());
            params.putAll(b.getDataParams());
            for (String key : params.keySet()) {
                if ((whiteListParams == null || !whiteListParams.contains(key))
                        && !Objects.equals(a.getDataParams().get(key), b.getDataParams().get(key))) {
                    diff.put(key, a.getDataParams().get(key));
                }
            }
            return new CompareResult(diff);
        };
    }

    /** Tells the prefetch's callback how it ended (hit, miss, expire). */
    public static void onPrefetchAndCommit(String type, MtopPrefetch prefetch, MtopContext context, HashMap<String, String> data) {
        if (prefetch != null && prefetch.callback != null) {
            prefetch.callback.onPrefetch(type, data == null ? new HashMap<>() : data);
        }
    }

    public interface IPrefetchCallback {
        void onPrefetch(String cacheState, HashMap<String, String> detail);
    }

    public interface IPrefetchComparator {
        CompareResult compare(MtopBuilder current, MtopBuilder prefetched);
    }

    public static class CompareResult {
        private final HashMap<String, String> data;

        CompareResult(HashMap<String, String> data) {
            this.data = data;
        }

        public boolean isSame() {
            return data.isEmpty();
        }

        public HashMap<String, String> getData() {
            return data;
        }
    }
}
