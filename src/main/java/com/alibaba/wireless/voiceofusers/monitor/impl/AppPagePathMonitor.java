/*
 * Builds a page-path log entry from the activity history that OnLineMonitor keeps privately,
 * reaching it through reflection: first the static singleton, then its trace detail, then that
 * detail's list of activity runtime records. Each record whose activity the feedback config does
 * not ignore becomes one line with the activity name and stay time. outputDesc and outputFile
 * differ only in the line separator they pass, HTML or file. Both return null when no line was
 * produced.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.onlinemonitor.TraceDetail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppPagePathMonitor extends AMotinor {

	public AppPagePathMonitor(Application context) {
		super(context);
	}

	/**
	 * Any reflection failure, such as a renamed field, a null singleton or a failed cast, is
	 * swallowed by the empty catch, which keeps whatever lines were appended before it. Example:
	 * records (HomeActivity, 1200) and (DetailActivity, 300) give "HomeActivity  |
	 * stayTime[1200ms]" + br + "DetailActivity  |  stayTime[300ms]" + br.
	 */
	private String path2Str(String br) {
		StringBuffer sb = new StringBuffer();
		try {
			Field onlineMonitorField = OnLineMonitor.class
					.getDeclaredField("sOnLineMonitor");
			onlineMonitorField.setAccessible(true);
			// The field is static, so get is called with a null receiver.
			OnLineMonitor onLineMonitor = (OnLineMonitor) onlineMonitorField
					.get(null);

			Field field = OnLineMonitor.class.getDeclaredField("mTraceDetail");
			field.setAccessible(true);
			TraceDetail traceDetail = (TraceDetail) field.get(onLineMonitor);

			Field field2 = TraceDetail.class
					.getDeclaredField("mActivityRuntimeInfoList");
			field2.setAccessible(true);
			ArrayList<OnLineMonitor.ActivityRuntimeInfo> infoList = (ArrayList<OnLineMonitor.ActivityRuntimeInfo>) field2
					.get(traceDetail);
			OnLineMonitor.ActivityRuntimeInfo info;
			for (int i = 0; i < infoList.size(); i++) {
				info = infoList.get(i);
				// Ignored activities add no line, so if every record is ignored the buffer stays
				// empty and null is returned.
				if(FeedbackMgr.getInstance().getConfigs().isActivityIgnored(info.activityName)){
					continue;
				}
				sb.append(info.activityName)
				.append("  |  ")
				.append("stayTime[").append(info.stayTime).append("ms]")
				.append(br);
			}
		} catch (Throwable e) {
		}

		// An empty result becomes null rather than "", and callers treat null as "no entry".
		if(sb.length() == 0) {
			return null;
		}
		
		return sb.toString();
	}

	@Override
	public List<IMonitor.LogElement> outputDesc() {
		String pathStr = path2Str(FDUtils.htmlSeparator());
		if (!TextUtils.isEmpty(pathStr)) {
			return FDUtils.newLogList(new IMonitor.LogElement("页面路径-OnlineMonitor",
					pathStr));
		}
		return null;
	}

	@Override
	public List<IMonitor.LogElement> outputFile() {
		String pathStr = path2Str(FDUtils.fileSeparator());
		if (!TextUtils.isEmpty(pathStr)) {
			return FDUtils.newLogList(new IMonitor.LogElement("页面路径-OnlineMonitor",
					pathStr));
		}
		return null;
	}

}
