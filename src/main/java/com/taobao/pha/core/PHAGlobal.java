/*
 * Keeps one process-wide object that gives the PHA core its host adapter, context, a background
 * Handler and a monitor. The adapter is supplied from outside through setAdapter. Most accessors
 * forward to the adapter or one of its sub-adapters and return null while that adapter or
 * sub-adapter is absent. The monitor path differs: phaMonitor falls back to a default PHAMonitor
 * built in the private constructor, and the three monitor getters read through it. Creating the
 * instance starts a worker thread whose looper backs handler().
 */
package com.taobao.pha.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.prefetch.IPrefetchDataHandler;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.prefetch.PrefetchMonitorHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.tabcontainer.TabContainerMonitorHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class PHAGlobal {
    public static final String BUILD_VERSION = "1.8.3.0";

    private Handler mHandler;
    private PHAAdapter mAdapter;
    private PHAMonitor mPHAMonitor;
    /**
     * Atomic, so a value set on one thread through setInited is seen by inited() on another.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private boolean mEnableDebugHeader = false;
    private Context mContext;

    /**
     * Initialization-on-demand holder: the JVM initializes SingleHolder, and so runs the
     * constructor, once on the first call, and class initialization orders concurrent first calls.
     */
    public static PHAGlobal instance() {
        return SingleHolder.INSTANCE;
    }

    public Context context() {
        return this.mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Handler handler() {
        return mHandler;
    }

    public void setAdapter(PHAAdapter adapter) {
        mAdapter = adapter;
    }

    public PHAAdapter adapter() {
        return mAdapter;
    }

    public void setInited(boolean inited) {
        mInited.set(inited);
    }

    public void configDebugHeader(boolean isDebugHeaderEnable) {
        mEnableDebugHeader = isDebugHeaderEnable;
    }

    public boolean isDebugHeaderEnable() {
        return mEnableDebugHeader;
    }

    public boolean inited() {
        return mInited.get();
    }

    /**
     * An adapter-supplied monitor takes precedence. With no adapter, or when getMonitor returns
     * null, the default built in the constructor is used, so the result is never null.
     */
    public IPHAMonitor phaMonitor() {
        if (mAdapter != null) {
            if (mAdapter.getMonitor() != null) {
                return mAdapter.getMonitor();
            }
        }
        return mPHAMonitor;
    }

    /**
     * Under the default monitor this is null, because the constructor sets prefetch and tab
     * container handlers but no res cache handler; callers must handle null here.
     */
    public IPHAMonitorHandler resCacheMonitor() {
        return this.phaMonitor() != null ? this.phaMonitor().getResCacheMonitor() : null;
    }

    public IPHAMonitorHandler tabContainerMonitor() {
        return this.phaMonitor() != null ? this.phaMonitor().getTabContainerMonitor() : null;
    }

    public IPHAMonitorHandler prefetchDataMonitor() {
        return this.phaMonitor() != null ? this.phaMonitor().getPrefetchDataMonitor() : null;
    }

    public IPHAAssetsHandler assetsHandler() {
        if (mAdapter != null) {
            return mAdapter.getAssetsHandler();
        }
        return null;
    }

    public PrefetchDataAdapter prefetchDataAdapter() {
        if (mAdapter != null) {
            return mAdapter.getPrefetchDataAdapter();
        }
        return null;
    }

    public PHAContainerAdapter phaContainerAdapter(){
        if (mAdapter != null) {
            return mAdapter.getPHAContainerAdapter();
        }
        return null;
    }

    public TabContainerAdapter tabContainerAdapter(){
        if (mAdapter != null) {
            return mAdapter.getTabContainerAdapter();
        }
        return null;
    }

    /**
     * Null both when no adapter is set and when the adapter has no tab container adapter.
     * getTabContainerAdapter is called twice, so the adapter should return the same object each
     * time.
     */
    public ITabContainerConfig tabContainerConfig(){
        if (this.tabContainerAdapter() != null) {
            return this.tabContainerAdapter().getConfig();
        }
        return null;
    }

    public IUserTrack phaContainerUserTrackHandler() {
        if (this.phaContainerAdapter() != null) {
            return this.phaContainerAdapter().getUserTrack();
        }
        return null;
    }

    public IPrefetchDataHandler prefetchDataHandler() {
        PrefetchDataAdapter adapter = this.prefetchDataAdapter();
        return adapter != null ? adapter.getHandler() : null;
    }

    public ILogHandler logHandler() {
        if (mAdapter != null) {
            return mAdapter.getLogHandler();
        }
        return null;
    }

    public IPHALoggerHandler loggerHandler() {
        if (mAdapter != null) {
            return mAdapter.getPHALoggerHandler();
        }
        return null;
    }

    public IJSEngineHandler jsEngineHandler() {
        if (mAdapter != null) {
            return mAdapter.getJSEngineHandler();
        }
        return null;
    }

    public IImageLoader imageLoader() {
        if (mAdapter != null) {
            return mAdapter.getImageLoader();
        }
        return null;
    }

    private static final class SingleHolder {
        private static final PHAGlobal INSTANCE = new PHAGlobal();
    }

    /**
     * start() must come before getLooper(), because HandlerThread creates its Looper only once its
     * thread runs. getLooper waits for that Looper and returns null if the thread was never
     * started.
     */
    private PHAGlobal() {
        HandlerThread handlerThread = new HandlerThread("NativeSideRender");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // The default monitor leaves the res cache handler unset.
        mPHAMonitor = new PHAMonitor.Builder()
                .setPrefetchDataMonitor(new PrefetchMonitorHandler())
                .setTabContainerMonitor(new TabContainerMonitorHandler())
                .build();
    }

    /*
     * The page rendering (NSR) hooks: this app's PHA adapter supplies none of them, so a rendering
     * run ends in its "no handler" error.
     */
    public com.taobao.pha.core.nsr.INSRConfig nsrConfig() {
        return null;
    }

    public com.taobao.pha.core.nsr.INSRPageCacheHandler nsrPageCacheHandler() {
        return null;
    }

    public com.taobao.pha.core.nsr.INSRDataHandler nsrDataHandler() {
        return null;
    }

    public com.taobao.pha.core.nsr.INSRResourceHandler nsrResourceHandler() {
        return null;
    }

    public com.taobao.pha.core.nsr.INSRResultHandler nsrResultHandler() {
        return null;
    }

    /**
     * Returns null whatever adapter is set, unlike the monitor getters above, which go through
     * phaMonitor.
     */
    public IPHAMonitorHandler nsrMonitor() {
        return null;
    }
}
