/*
 * Singleton that hands out diagnostic paths under the "Module_Nav" module of DiagnoseService and
 * counts rule hits through AppMonitor. Its constructor registers a "DIAGNOSE" collect action, but
 * only when ServiceManager already returns a DiagnoseService. That action gathers text from each
 * registered NavCollectAction, keyed by action name. getNavPath records its path as the current
 * one; degrade and init paths are created fresh on each call and not recorded.
 */
package com.alibaba.wireless.nav;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavMonitor {

	private static final String MODULE_NAME = "Module_Nav";
	private static final String MODULE_NAV_RULE = "Module_Nav_Rule";
	private static final String PAGE_NAV = "Page_Nav";
	private static final String PAGE_INIT = "Page_Nav_Init";

	private static final String PATH_NAV = "Path_Nav";
	private static final String PATH_NAV_DEGRADE = "Path_Nav_Degrade";
	private static final String PATH_INIT = "Path_Nav_Init";

	/**
	 * Set only by getNavPath. getCurPath creates it on first use.
	 */
	private DPath currentDPath;
	
	private List<NavCollectAction> collectActions = new ArrayList<NavCollectAction>();
	
	/**
	 * Created when the class loads, so the diagnose hook depends on the service being available at
	 * that moment.
	 */
	private static NavMonitor sInstance = new NavMonitor();

	private NavMonitor() {
		DiagnoseService service = ServiceManager.get(DiagnoseService.class);
		if (null != service) {
			service.registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
				
				@Override
				public String getModuleName() {
					return MODULE_NAME;
				}
				
				@Override
				public String getActionName() {
					return "DIAGNOSE";
				}
				
				@Override
				public Map collectDiagnoseInfo(String userNick) {
					return getDiagnoseInfo();
				}
			});
		}
	}

	public static NavMonitor instance() {
		return sInstance;
	}
	
	public DPath getCurPath(){
		if(currentDPath == null){
			return getNavPath();
		}
		return currentDPath;
	}

	public DPath getNavPath() {
		currentDPath = getMonitorPage(PAGE_NAV).createPath(PATH_NAV);
		return currentDPath;
	}

	public DPath getDegradeNavPath() {
		return getMonitorPage(PAGE_NAV).createPath(PATH_NAV_DEGRADE);
	}

	public DPath getNavInitPath() {
		return getMonitorPage(PAGE_INIT).createPath(PATH_INIT);
	}

	public DPage getMonitorPage(String pageName) {
		DModule module = getMonitorModule(MODULE_NAME);
		return module.createPage(pageName);
	}

	public DModule getMonitorModule(String moduleName) {
		DiagnoseService service = ServiceManager.get(DiagnoseService.class);
		return service.createModule(moduleName);
	}
	
	public void register(NavCollectAction action){
		collectActions.add(action);
	}
	
	public void countRule(String ruleName) {
		// Empty names are skipped; each call adds 1.0 to the counter named after the rule.
		if(TextUtils.isEmpty(ruleName)) {
			return;
		}
		AppMonitor.Counter.commit(MODULE_NAV_RULE, ruleName, 1.0);
	}
	
	/**
	 * Keys are action names, so actions sharing a name keep only the last one collected.
	 */
	private Map getDiagnoseInfo(){
		Map actionInfoMap = new HashMap();
		for (NavCollectAction action : collectActions) {
			String actionInfo = action.collect();
			actionInfoMap.put(action.actionName(), actionInfo);
		}
		return actionInfoMap;
	}
	
	/**
	 * Each implementation added through register() contributes one entry to the diagnose map.
	 */
	public  interface NavCollectAction{
		
		
		public String actionName();
		
		public String collect();
	}
}
