/*
 * Collects the host-supplied handlers and adapters that the PHA core reads: monitor, assets,
 * worker JS, logging, JS engine, image loading, prefetch and container adapters, plus environment
 * options. Most are set through the nested Builder, which writes straight into a single PHAAdapter
 * created up front and returns that same object from build(). The tab container, downgrade, load
 * callback and package resource handlers are set instead through public setters on the adapter
 * itself, so they can be attached or replaced after building. Every getter returns the stored
 * reference as is, null when nothing was set.
 */
package com.taobao.pha.core;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;

import java.util.Map;

public class PHAAdapter {
    /**
     * Holds the same Map instance passed to setPHAEnvironmentOptions, so later changes to the
     * caller's map show through getEnvOptions.
     */
    private Map<String, String> mEnvOptions;
    private IPHAMonitor mMonitor;
    private IPHAAssetsHandler mAssetsHandler;
    private IPHAWorkerJsHandler mWorkerHandler;

    private IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;
    private ILogHandler mLogHandler;
    private IJSEngineHandler mJSEngineHandler;
    private IImageLoader mImageLoader;
    private IPHALoggerHandler mLoggerHandler;

    private PrefetchDataAdapter mPrefetchDataAdapter;
    private PHAContainerAdapter mPHAContainerAdapter;
    private TabContainerAdapter mTabContainerAdapter;

    /**
     * These four have no Builder method; only the public setters below assign them.
     */
    private ITabContainerHandler mTabContainerHandler;
    private IDowngradeHandler mDowngradeHandler;
    private ILoadCallbackHandler mLoadCallbackHandler;
    private IPackageResourceHandler mPackageResourceHandler;

    public IPHAMonitor getMonitor() {
        return mMonitor;
    }

    public IPHAAssetsHandler getAssetsHandler() {
        return mAssetsHandler;
    }

    public IPHAWorkerJsHandler getWorkerHandler() {
        return mWorkerHandler;
    }

    public PrefetchDataAdapter getPrefetchDataAdapter() {
        return mPrefetchDataAdapter;
    }

    public PHAContainerAdapter getPHAContainerAdapter() {
        return mPHAContainerAdapter;
    }


    public TabContainerAdapter getTabContainerAdapter() {
        return mTabContainerAdapter;
    }

    public Map<String, String> getEnvOptions() {
        return mEnvOptions;
    }

    public ILogHandler getLogHandler() {
        return mLogHandler;
    }

    public IPHALoggerHandler getPHALoggerHandler() {
        return mLoggerHandler;
    }

    public IJSEngineHandler getJSEngineHandler() {
        return mJSEngineHandler;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public ITabContainerHandler getTabContainerHandler() {
        return mTabContainerHandler;
    }

    public IDowngradeHandler getDowngradeHandler() {
        return mDowngradeHandler;
    }

    public ILoadCallbackHandler getLoadCallbackHandler() {
        return mLoadCallbackHandler;
    }

    public IPackageResourceHandler getPackageResourceHandler() {
        return mPackageResourceHandler;
    }

    public void setTabContainerHandler(ITabContainerHandler tabContainerHandler) {
        mTabContainerHandler = tabContainerHandler;
    }

    public void setDowngradeHandler(IDowngradeHandler downgradeHandler) {
        mDowngradeHandler = downgradeHandler;
    }

    public void setLoadCallbackHandler(ILoadCallbackHandler loadCallbackHandler) {
        mLoadCallbackHandler = loadCallbackHandler;
    }

    public void setPackageResourceHandler(IPackageResourceHandler packageResourceHandler) {
        mPackageResourceHandler = packageResourceHandler;
    }

    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        return mBuiltInScriptInterceptor;
    }

    /**
     * Each method returns this so calls chain, e.g. new
     * Builder().setMonitorHandler(m).setLogHandler(l).build(); calling a setter twice keeps only
     * the last value.
     */
    public static class Builder {
        /**
         * Created with the Builder rather than in build(), so every setter mutates this one
         * object; a setter called after build() changes the adapter already returned, and repeated
         * build() calls return the same instance.
         */
        private PHAAdapter mAdapter = new PHAAdapter();

        public Builder setMonitorHandler(IPHAMonitor monitor) {
            mAdapter.mMonitor = monitor;
            return this;
        }

        public Builder setAssetsHandler(IPHAAssetsHandler assetsHandler) {
            mAdapter.mAssetsHandler = assetsHandler;
            return this;
        }

        public Builder setWorkerHandler(IPHAWorkerJsHandler workerHandler) {
            mAdapter.mWorkerHandler = workerHandler;
            return this;
        }

        public Builder setPrefetchDataAdapter(PrefetchDataAdapter adapter) {
            mAdapter.mPrefetchDataAdapter = adapter;
            return this;
        }

        public Builder setPHAContainerAdapter(PHAContainerAdapter adapter) {
            mAdapter.mPHAContainerAdapter = adapter;
            return this;
        }

        public Builder setTabContainerAdapter(TabContainerAdapter adapter) {
            mAdapter.mTabContainerAdapter = adapter;
            return this;
        }

        /**
         * Set PHA initialization configuration
         */
        public Builder setPHAEnvironmentOptions(Map<String, String> options) {
            mAdapter.mEnvOptions = options;
            return this;
        }

        public Builder setLogHandler(ILogHandler logHandler) {
            mAdapter.mLogHandler = logHandler;
            return this;
        }

        public Builder setJSEngineHandler(IJSEngineHandler handler) {
            mAdapter.mJSEngineHandler = handler;
            // Unlike the other setters, this one acts at once: JSEngineManager is set up with the
            // handler as soon as it is called, even if build() is never reached, and each further
            // call sets it up again.
            JSEngineManager.getInstance().setup(handler);
            return this;
        }

        public Builder setImageLoader(IImageLoader imageLoader) {
            mAdapter.mImageLoader = imageLoader;
            return this;
        }

        public Builder setPHALoggerHandler(IPHALoggerHandler handler) {
            mAdapter.mLoggerHandler = handler;
            return this;
        }

        /**
         * Inject a built-in script interceptor to perform more specific control over built-in library loading.
         */
        public Builder setBuiltInScriptInterceptor(IBuiltInLibraryInterceptor builtInScriptInterceptor) {
            mAdapter.mBuiltInScriptInterceptor = builtInScriptInterceptor;
            return this;
        }

        /**
         * Call this method to complete the building of the PHAAdapter
         */
        public PHAAdapter build() {
            // Performs no checks, so any handler that was never set stays null in the returned
            // adapter.
            return mAdapter;
        }
    }

}
