/*
 * Log service whose lifecycle hooks do nothing; its only work is handing out one
 * PluginMonitorSupport created along with the service object.
 */
package com.alibaba.wireless.log.sp;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.log.LogService;
import com.alibaba.wireless.log.monitor.PluginMonitor;
import com.alibaba.wireless.log.monitor.sp.PluginMonitorSupport;

public class LogServiceSupport implements LogService{
	
	/**
	 * Created at construction, so getPluginMonitor returns the same instance on every call, even
	 * before init.
	 */
	private PluginMonitor pluginMonitor = new PluginMonitorSupport();
	
	@Override
	public void init(Context context, ServiceConfig config) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void destory() {
		
	}

	@Override
	public PluginMonitor getPluginMonitor() {
		return pluginMonitor;
	}

	@Override
	public void lazyInit() {
		
	}
}
