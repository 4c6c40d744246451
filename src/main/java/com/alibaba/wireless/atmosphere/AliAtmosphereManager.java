package com.alibaba.wireless.atmosphere;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the promotion look ("atmosphere") of page headers and the pages that follow it. There is
 * none until a promotion sets one, and the pages keep their own look.
 */
public class AliAtmosphereManager {

    public interface OnAtmosphereChangeListener {
        void onAtmosphereChanged(HeaderConfig headerConfig);
    }

    private static AliAtmosphereManager instance;

    private final List<OnAtmosphereChangeListener> headerListeners = new ArrayList<>();
    private HeaderConfig headerConfig;

    public static synchronized AliAtmosphereManager getInstance() {
        if (instance == null) {
            instance = new AliAtmosphereManager();
        }
        return instance;
    }

    public HeaderConfig getHeaderConfig() {
        return headerConfig;
    }

    public void addHeaderAtmosphereChangeListeners(OnAtmosphereChangeListener listener) {
        if (!headerListeners.contains(listener)) {
            headerListeners.add(listener);
        }
    }

    public void removeHeaderAtmosphereChangeListeners(OnAtmosphereChangeListener listener) {
        headerListeners.remove(listener);
    }
}
