// Stand-in for com.taobao.android.dinamicx.DXGlobalInitConfig (DinamicX renderer, not served): the
// process-wide engine settings: image loader, monitor, log, downloader and global event handlers.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

public class DXGlobalInitConfig {

    final IDXWebImageInterface webImageInterface;
    final DXAppMonitorImpl appMonitor;
    final IDXRemoteDebugLog remoteDebugLog;
    final boolean debug;
    final DXHttpLoader dxDownloader;
    final DXLongSparseArray<IDXEventHandler> dxEventHandlerMap;

    private DXGlobalInitConfig(Builder builder) {
        webImageInterface = builder.webImageInterface;
        appMonitor = builder.appMonitor;
        remoteDebugLog = builder.remoteDebugLog;
        debug = builder.debug;
        dxDownloader = builder.dxDownloader;
        dxEventHandlerMap = builder.dxEventHandlerMap;
    }

    public static class Builder {
        private IDXWebImageInterface webImageInterface;
        private DXAppMonitorImpl appMonitor;
        private IDXRemoteDebugLog remoteDebugLog;
        private boolean debug;
        private DXHttpLoader dxDownloader;
        private DXLongSparseArray<IDXEventHandler> dxEventHandlerMap;

        public Builder withWebImageInterface(IDXWebImageInterface webImageInterface) {
            this.webImageInterface = webImageInterface;
            return this;
        }

        public Builder withAppMonitor(DXAppMonitorImpl appMonitor) {
            this.appMonitor = appMonitor;
            return this;
        }

        public Builder withRemoteDebugLog(IDXRemoteDebugLog remoteDebugLog) {
            this.remoteDebugLog = remoteDebugLog;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withDxDownloader(DXHttpLoader dxDownloader) {
            this.dxDownloader = dxDownloader;
            return this;
        }

        public Builder withDxEventHandlerMap(DXLongSparseArray<IDXEventHandler> dxEventHandlerMap) {
            this.dxEventHandlerMap = dxEventHandlerMap;
            return this;
        }

        public DXGlobalInitConfig build() {
            return new DXGlobalInitConfig(this);
        }
    }
}
