// Stand-in for the PHA SDK's tab container adapter (com.taobao.pha.core.tabcontainer): holds the
// host's tab container config, built once.
package com.taobao.pha.core.tabcontainer;

public class TabContainerAdapter {
    private ITabContainerConfig mConfig;

    public ITabContainerConfig getConfig() {
        return mConfig;
    }

    public static class Builder {
        private final TabContainerAdapter mAdapter = new TabContainerAdapter();

        public Builder setConfig(ITabContainerConfig config) {
            mAdapter.mConfig = config;
            return this;
        }

        public TabContainerAdapter build() {
            return mAdapter;
        }
    }
}
