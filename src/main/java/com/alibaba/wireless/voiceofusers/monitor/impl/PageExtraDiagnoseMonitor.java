/*
 * Runs a non-filtering DiagnoseMonitor for each module in the monitor's page-diagnose list during
 * prepare and caches their combined description and file entries. Each output method hands its
 * cached list over once and then clears it, so a second call returns null until prepare runs
 * again.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.ArrayList;
import java.util.List;

public class PageExtraDiagnoseMonitor extends AMotinor {

	private String[] moduleArr;
	private List<IMonitor.LogElement> outputDescArr;
	private List<IMonitor.LogElement> outputFileArr;

	public PageExtraDiagnoseMonitor(Application context) {
		super(context);
	}

	@Override
	public void prepare() {

		moduleArr = FeedbackMgr.getInstance().getMonitor()
				.getPageDiagnoseModule();
		
		// With no modules configured the caches stay as they were; after a previous hand-over they
		// are null.
		if (moduleArr != null && moduleArr.length > 0) {
			outputDescArr = new ArrayList<IMonitor.LogElement>();
			outputFileArr = new ArrayList<IMonitor.LogElement>();
			for (String module : moduleArr) {
				// Filtering is off because these are exactly the modules a filtering
				// DiagnoseMonitor would discard.
				DiagnoseMonitor diagnoseMonitor = new DiagnoseMonitor(
						this.getContext(), module, false);
				diagnoseMonitor.prepare();
				List<IMonitor.LogElement> tmpDescArr = diagnoseMonitor.outputDesc();
				if (tmpDescArr != null) {
					outputDescArr.addAll(tmpDescArr);
				}

				List<IMonitor.LogElement> tmpFileArr = diagnoseMonitor.outputFile();
				if (tmpFileArr != null) {
					outputFileArr.addAll(tmpFileArr);
				}
			}
		}
	}

	@Override
	public List<IMonitor.LogElement> outputDesc() {
		// A one-shot hand-over: the field is cleared so the same entries are not returned twice.
		if (outputDescArr != null) {
			List<IMonitor.LogElement> arr = this.outputDescArr;
			this.outputDescArr = null;
			return arr;
		}
		return null;
	}

	@Override
	public List<IMonitor.LogElement> outputFile() {
		
		if (outputFileArr != null) {
			List<IMonitor.LogElement> arr = this.outputFileArr;
			this.outputFileArr = null;
			return arr;
		}
		
		return null;
	}

}
