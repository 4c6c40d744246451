/*
 * Reports diagnosis data for one module. prepare resolves the module and loads its maps, and
 * outputDesc and outputFile render them. The module is either fixed at construction or inferred by
 * matching the top activity against the collect actions registered in DiagnoseHelper. With
 * filtering on, a module already in the monitor's page-diagnose list is dropped so it is not
 * reported twice. prepare must run before output: the output methods read only the module and the
 * three maps it fills, and with no module both return null.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.hygea.DiagnoseHelper;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.util.List;
import java.util.Map;

/**
 * 获取诊断信息
 * 
 */
public class DiagnoseMonitor extends AMotinor {

	/**
	 * Module picked by the latest prepare; null when none was found or it was filtered out.
	 */
	private String mModule;
	/**
	 * Module fixed by the constructor; when empty, prepare infers one from the top activity.
	 */
	private String mFinalModule;
	private Map collectionMap;
	private Map diagnoseInfo;
	private Map memoryInfo;

	/**
	 * When true, prepare discards a module that the page-diagnose list already covers.
	 */
	private boolean filter;

	public DiagnoseMonitor(Application context) {
		this(context, null);
	}
	
	public DiagnoseMonitor(Application context, String module) {
		super(context);
		// Filtering defaults to on; the three-argument constructor can turn it off.
		this.filter = true;
		this.collectionMap = null;
		this.diagnoseInfo = null;
		this.memoryInfo = null;
		this.mFinalModule = module;

	}

	public DiagnoseMonitor(Application context, String module, boolean filter) {
		this(context, module);
		this.filter = filter;
	}

	@Override
	public void prepare() {
		// All state is reset first so that maps from an earlier prepare never reach a later
		// output.
		this.collectionMap = null;
		this.diagnoseInfo = null;
		this.memoryInfo = null;
		this.mModule = null;

		Map<String, Map<String, CollectDiagnoseInfoAction>> infoMap = DiagnoseHelper
				.getCollectionActionDiagnoseInfo();
		
		if (!TextUtils.isEmpty(mFinalModule)) {
			mModule = mFinalModule;
		} else {
			Activity topActivity = FeedbackMgr.getInstance().getActivityMgr()
					.getTopActivity();
			if (topActivity != null) {
				for (String module : infoMap.keySet()) {
					Map<String, CollectDiagnoseInfoAction> submap = infoMap
							.get(module);
					for (String s : submap.keySet()) {
						CollectDiagnoseInfoAction action = submap.get(s);
						String str = action.toString();

						// Takes the action's toString from the last '.' up to the first '$', which
						// keeps the outer class name of an inner-class instance. Example:
						// "com.x.HomeActivity$1@ab" gives ".HomeActivity", and
						// indexOf("HomeActivity") is 1 > 0, so it matches. The index must be above
						// 0 because 0 holds the '.'. Later matches overwrite earlier ones, so the
						// last matching module wins.
						String activityName = str.substring(str
								.lastIndexOf("."), str.indexOf("$"));

						if (activityName.indexOf(topActivity.getClass()
								.getSimpleName()) > 0) {
							mModule = module;
						}

					}
				}
			}
		}

		if (this.filter && !TextUtils.isEmpty(mModule)) {
			String[] modules = FeedbackMgr.getInstance().getMonitor()
					.getPageDiagnoseModule();
			if (modules != null && modules.length > 0) {
				for (int i = 0; i < modules.length; i++) {
					// A module already in the page-diagnose list is cleared, which makes both
					// output methods return null.
					if (mModule.equals(modules[i])) {
						FDLogger.w("FeedbackMgr_HygeaMonitor",
								"Module[%s] 已经在PageMonitor中添加过了", mModule);
						mModule = null;
						break;
					}
				}
			}
		}
		if (!TextUtils.isEmpty(mModule)) {
			this.collectionMap = DiagnoseHelper
					.getCollectDiagnoseInfoByModule(mModule, infoMap);
			this.diagnoseInfo = DiagnoseHelper.getDiagnoseInfo(mModule);
			this.memoryInfo = DiagnoseHelper.getMemoryDiagnoseInfo(mModule);
		}

	}

	/**
	 * The file form includes every non-empty section. The description form treats them as
	 * fallbacks: error info first, memory info only if nothing was appended yet, and data info
	 * only if the buffer is still empty. Example: a non-empty collection map in description mode
	 * yields only the ModuleErrorInfo section. A "module : X" header and two separators go before
	 * the sections.
	 */
	private List<IMonitor.LogElement> output(boolean isFile, String br) {
		StringBuffer sb = new StringBuffer();

		if (this.collectionMap != null && this.collectionMap.size() > 0) {
			sb.append("ModuleErrorInfo : ");
			sb.append(JSON.toJSONString(this.collectionMap));
			sb.append(br);
			sb.append(br);
		}

		if (isFile || sb.length() <= 0) {
			if (this.memoryInfo != null && this.memoryInfo.size() > 0) {
				sb.append("ModuleDiagnoseInfoInMemory : ");
				sb.append(JSON.toJSONString(this.memoryInfo));
				sb.append(br);
				sb.append(br);
			}

			if (isFile || sb.length() <= 0) {
				if (this.diagnoseInfo != null && this.diagnoseInfo.size() > 0) {
					sb.append("ModuleDataInfo : ");
					sb.append(JSON.toJSONString(this.diagnoseInfo));
				}
			}
		}

		if (sb.length() == 0) {
			return null;
		}
		
		String moduleStr = "module : " + mModule;

		return FDUtils.newLogList(new IMonitor.LogElement("诊断信息", moduleStr + br
				+ br + sb.toString()));
	}

	@Override
	public List<IMonitor.LogElement> outputDesc() {
		if(TextUtils.isEmpty(mModule)){
			return null;
		}
		return output(false, FDUtils.htmlSeparator());
	}

	@Override
	public List<IMonitor.LogElement> outputFile() {
		if(TextUtils.isEmpty(mModule)){
			return null;
		}
		return output(true, FDUtils.fileSeparator());
	}


}
