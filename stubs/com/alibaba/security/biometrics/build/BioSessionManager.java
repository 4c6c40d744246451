// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its session store: holds nothing but a session id that reset clears.
package com.alibaba.security.biometrics.build;

public class BioSessionManager {
    private static final BioSessionManager INSTANCE = new BioSessionManager();

    private String sessionId;

    public static BioSessionManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        sessionId = null;
    }
}
