// Stand-in for mtopsdk's MtopPrefetch (mtopsdk.mtop.intf): asks a call to be kept for a later
// identical one. Calls here are answered locally, so a prefetch is only told "TYPE_MISS".
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.List;

public class MtopPrefetch {

    public static final String TYPE_MISS = "TYPE_MISS";

    final long expireTime;
    final List<String> whiteListParams;
    final IPrefetchCallback callback;

    MtopPrefetch(long expireTime, List<String> whiteListParams, IPrefetchCallback callback) {
        this.expireTime = expireTime;
        this.whiteListParams = whiteListParams;
        this.callback = callback;
    }

    public interface IPrefetchCallback {
        void onPrefetch(String cacheState, HashMap<String, String> detail);
    }
}
