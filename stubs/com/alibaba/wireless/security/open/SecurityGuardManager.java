// Stand-in for the security guard SDK (com.alibaba.wireless.security.open): the device holds no
// security image, so there is no device id component and every component asked for is missing.
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {

    private static SecurityGuardManager instance;

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public Object getUMIDComp() {
        return null;
    }

    public <T> T getInterface(Class<T> type) throws SecException {
        throw new SecException("no security component " + type.getSimpleName(), 1);
    }

    /** No security image to check the device with, so it is not taken for an emulator. */
    public com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent getSimulatorDetectComp() throws SecException {
        return new com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                return false;
            }
        };
    }
}
