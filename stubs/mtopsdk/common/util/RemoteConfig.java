// Stand-in for mtopsdk's RemoteConfig (mtopsdk.common.util): the SDK's switches set from remote
// config; here only the prefetch switch, off until the app turns it on.
package mtopsdk.common.util;

public class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public volatile boolean prefetch;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }
}
