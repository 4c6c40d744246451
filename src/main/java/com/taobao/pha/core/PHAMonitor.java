/*
 * Holds three monitor handlers that are set only through the nested Builder and read back via the
 * IPHAMonitor getters; any handler not given to the builder stays null.
 */
package com.taobao.pha.core;

public class PHAMonitor implements IPHAMonitor {

    private IPHAMonitorHandler mResCacheMonitor;
    private IPHAMonitorHandler mPrefetchDataMonitor;
    private IPHAMonitorHandler mTabContainerMonitor;


    @Override
    public IPHAMonitorHandler getResCacheMonitor() {
        return mResCacheMonitor;
    }

    @Override
    public IPHAMonitorHandler getPrefetchDataMonitor() {
        return mPrefetchDataMonitor;
    }

    @Override
    public IPHAMonitorHandler getTabContainerMonitor() {
        return mTabContainerMonitor;
    }

    public static class Builder {
        /**
         * The builder owns one PHAMonitor from its creation, and build returns that same object,
         * so setter calls made after build still change the returned monitor.
         */
        private PHAMonitor mMonitor = new PHAMonitor();

        public Builder setResCacheMonitor(IPHAMonitorHandler handler) {
            mMonitor.mResCacheMonitor = handler;
            return this;
        }

        public Builder setPrefetchDataMonitor(IPHAMonitorHandler handler) {
            mMonitor.mPrefetchDataMonitor = handler;
            return this;
        }

        public Builder setTabContainerMonitor(IPHAMonitorHandler handler) {
            mMonitor.mTabContainerMonitor = handler;
            return this;
        }

        public PHAMonitor build() {
            return mMonitor;
        }

    }
}
