/*
 * Thin wrapper over TLog and AppMonitor. The level methods prefix each message with the caller's
 * simple class name. The monitor pair writes a verbose trace line and then forwards to
 * AppMonitor's duration timer.
 */
package com.alibaba.wireless.log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.tlog.adapter.AdapterForTLog;

public class AliLog {
	//DA默认日志
	public static final String TAG_SPACEX="spacex";
	//DA 收藏日志
	public static final String TAG_FAVORITE="favorite";
	//TSY 旺旺日志
	public static final String TAG_TSY="talkbusinesswangwang";
	//windvane日志
	public static final String TAG_WDV="windvane";
	
	/**
	 * Pair with appMonitorEnd using the same tag, monitor point and measure name; the tag doubles
	 * as the AppMonitor module.
	 */
	public static void appMonitorBegin(String tag,String monitorPoint,String measureName){
		AdapterForTLog.logv(tag,"begin;monitorPoint = "+monitorPoint+";measureName = "+measureName);
		AppMonitor.Stat.begin(tag,monitorPoint,measureName);
	}
	
	public static void appMonitorEnd(String tag,String monitorPoint,String measureName){
		AdapterForTLog.logv(tag,"end;monitorPoint = "+monitorPoint+";measureName = "+measureName);
		AppMonitor.Stat.end(tag,monitorPoint,measureName);
	}
	
	/**
	 * clz must not be null, since its simple name is read for the prefix, e.g. "LocateManager
	 * start".
	 */
	public static void v(String tag,Class<?> clz,String message){
		AdapterForTLog.logv(tag,clz.getSimpleName()+ " " +message);
	}
	
	public static void d(String tag,Class<?> clz,String message){
		AdapterForTLog.logd(tag,clz.getSimpleName()+ " " +message);
	}
	public static void i(String tag,Class<?> clz,String message){
		AdapterForTLog.logi(tag,clz.getSimpleName()+ " " +message);
	}
	public static void w(String tag,Class<?> clz,String message){
		AdapterForTLog.logw(tag,clz.getSimpleName()+ " " +message);
	}
	public static void e(String tag,Class<?> clz,String message){
		AdapterForTLog.loge(tag,clz.getSimpleName()+ " " +message);
	}
}
