/*
 * Funnels search diagnostics into the shared DiagnoseMonitor singleton through static pass-through
 * methods. A caller obtains a DPath from buildOfferPath, which ties the path name to the page and
 * module constants below. That same DPath is then handed to the phase, diagnose and outcome
 * methods. registCollectDiagnose separately registers a collector that reports under the same
 * module name.
 */
package com.alibaba.wireless.search.v6search.util;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;

import java.util.Map;
import java.util.Properties;

public class SearchDiagnose {
	public static String MODULE_SEARCH_V6 = "module_search_v6";
	public static String PAGE_ACTIVITY = "page_activity";
	
	public static String PATH_AD = "path_ad";
	public static String PATH_ACTIVITY = "path_activity";
	public static String PATH_NEWINTENT = "path_newintent";
	
	public static String PHASE_ONCREATE = "phase_oncreate";
	public static String PHASE_NEWINTENT = "phase_newintent";
	
	/**
	 * The collector ignores pageName and returns the map from
	 * DiagnoseMonitor.collectDiagnoseInfo() with diagnoseInfo added under "param". The string is
	 * captured when the collector is registered.
	 */
	public static void registCollectDiagnose(final String diagnoseInfo) {
		DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
			
			@Override
			public String getModuleName() {
				return MODULE_SEARCH_V6;
			}
			
			@Override
			public Map collectDiagnoseInfo(String pageName) {
				Map map = DiagnoseMonitor.collectDiagnoseInfo();
				map.put("param", diagnoseInfo);
				return map;
			}
			
			@Override
			public String getActionName() {
				return "DIAGNOSE";
			}
		});
	}
	
	public static DPath buildOfferPath(String pathName) {
		return DiagnoseMonitor.instance().getDPath(pathName, PAGE_ACTIVITY, MODULE_SEARCH_V6);
	}
	
	public static void startDiagnosePhase(DPath path, String pahseName) {
		DiagnoseMonitor.instance().startPhase(path, pahseName);
	}
	
	public static void startDiagnosePhase(DPath path, String pahseName, Properties properties) {
		DiagnoseMonitor.instance().startPhase(path, pahseName, properties);
	}
	
	public static void pathSuccess(DPath path) {
		DiagnoseMonitor.instance().pathSuccess(path);
	}
	
	public static void pathFail(DPath path, String failReason, Properties properties) {
		DiagnoseMonitor.instance().pathFail(path, failReason, properties);
	}
	
	/**
	 * Unlike its neighbours, this calls a static DiagnoseMonitor method rather than going through
	 * instance().
	 */
	public static void cancelPath(DPath path) {
		DiagnoseMonitor.cancelPath(path);
	}
	
	public static void diagnose(DPath path, String pahse, Properties properties) {
		DiagnoseMonitor.instance().diagnose(path, pahse, properties);
	}
	
	
}
