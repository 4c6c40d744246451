/*
 * Reports the screenshot taken for a feedback issue as one description element whose value names
 * the screenshot file with ".img" appended; it adds no file output.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;

import java.io.File;
import java.util.List;

public class ScreenshotMonitor extends AMotinor{
	
	public ScreenshotMonitor(Application context) {
		super(context);

	}


	@Override
	public List<IMonitor.LogElement> outputDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// The name comes from the same path ScreenshotUtils writes to, so the value reads
		// keludeIssueImgfileName=voiceofusers.jpg.img.
		sb.append("keludeIssueImgfileName=").append(new File(ScreenshotUtils.getScreenshotFile(getContext())).getName()).append(".img");
		sb.append("}");
		
		return FDUtils.newLogList(new IMonitor.LogElement("问题截屏", sb.toString()));
	}

	@Override
	public List<IMonitor.LogElement> outputFile() {
		return null;
	}
	
}
