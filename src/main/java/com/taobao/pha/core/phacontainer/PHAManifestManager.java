package com.taobao.pha.core.phacontainer;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The PHA page manifests asked for, by key: a container opened for a page finds its manifest load
 * by the key it was handed; a prefetch asks for one ahead of any container.
 */
public class PHAManifestManager {
    private static final PHAManifestManager sInstance = new PHAManifestManager();

    private final AtomicInteger mKeys = new AtomicInteger();
    private final Map<Integer, Uri> mLoads = new ConcurrentHashMap<>();

    public static PHAManifestManager getInstance() {
        return sInstance;
    }

    /** Starts the manifest load of the page and answers the key it is kept under. */
    public int loadManifest(Uri pageUri, Map<String, String> headers) {
        int key = mKeys.incrementAndGet();
        mLoads.put(key, pageUri);
        return key;
    }

    public void prefetchManifest(Uri pageUri) {
        loadManifest(pageUri, null);
    }
}
