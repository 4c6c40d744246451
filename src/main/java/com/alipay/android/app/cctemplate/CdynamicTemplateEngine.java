/*
 * Decides, for each template id in a server response, whether the stored template is current. It
 * saves templates that arrive with inline data, queues the rest for download, and returns a per-id
 * result map. loadTemplates drives the flow: it resolves params through buildBirdParams and
 * buildServerTpl, compares them with storage through one of two checkTplStatus overloads, then
 * downloads the queue either item by item or as a batch. oldTpl and newTpl are shared fields
 * written by loadTemplates and getTemplate and read by isTplUpdated, so that check depends on the
 * order of those calls.
 */
package com.alipay.android.app.cctemplate;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.api.ITplTransport;
import com.alipay.android.app.cctemplate.api.TemplateService;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.transport.TemplateManager;
import com.alipay.android.app.cctemplate.transport.TemplateManager.DownloadItem;
import com.alipay.android.app.cctemplate.transport.TemplateManager.TemplateStatus;
import com.alipay.android.app.cctemplate.utils.DateUtil;
import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 只处理动态模板相关业务
 */
public class CdynamicTemplateEngine {
	private ITplProvider mProvider;

	private TemplateManager tplMgr;
	
	/**
	 * Set to the last stored template found by loadTemplates; it is not cleared when a later id
	 * has no stored copy.
	 */
	private Template oldTpl;
	 
	/**
	 * Written only by the one-argument getTemplate, which birdParams also calls, so building
	 * params changes it too.
	 */
	private Template newTpl;
	
	public CdynamicTemplateEngine(ITplProvider provider) {
		mProvider = provider;
		// 模板升级
		tplMgr = new TemplateManager(mProvider);
	}

	/**
	 * Returns true only when extras maps "opt_defer_download" to Boolean true; null extras, a
	 * missing key or a non-Boolean value give false.
	 */
	private boolean isDeferDownload(Map<String, Object> extras) {
		if (extras != null && extras.containsKey("opt_defer_download")) {
			Object obj = extras.get("opt_defer_download");
			if(obj instanceof Boolean){
				return (Boolean) obj;
			}
		}

		return false;
	}

	/**
	 * Returns null for null or empty input. An empty id maps to false. A first-time id maps to
	 * false when no update is needed or its check throws. An id with a stored copy always starts
	 * as true. After downloading, only failed ADD or FORCE items are turned to false.
	 */
	public Map<String, Boolean> loadTemplates(Map<String, String> tplParams,
			Map<String,Object> extras, ITplTransport transport, String fallbackParams, Object agent) {

		Map<String, Boolean> retmap = null;
		// Overwritten for each id that has a stored copy, so after the loop it holds the rollback
		// result of the last such id, and that value is passed to the download for every queued
		// item.
		boolean forceDownload = false;

		if (null == tplParams || tplParams.isEmpty()) {
			LogFactory.traceInfo(
					"CdynamicTemplateEngine::handleBirdResponse",
					"response is null or empty");
			return null;
		}
		
		boolean deferDownload = isDeferDownload(extras);

		retmap = new HashMap<String, Boolean>();

		List<DownloadItem> needDowningList = new ArrayList<DownloadItem>();

		Set<Entry<String, String>> entrySet = tplParams.entrySet();

		for (Entry<String, String> item : entrySet) {
			String tplId = item.getKey();
			LogFactory.traceInfo("CdynamicTemplateEngine::handleBirdResponse", "tplId:" + tplId);
			if (TextUtils.isEmpty(tplId)) {
				// An empty or null key still gets an entry, recorded as false, so callers see
				// every key they passed.
				retmap.put(tplId, false);
				LogFactory
						.traceInfo(
								"CdynamicTemplateEngine::handleBirdResponse",
								"tplId is null for "
										+ item.getValue());
				continue;
			}
			String birdParams = item.getValue();
			
			// birdParams为空时，取本地模板参数
			birdParams = buildBirdParams(tplId, birdParams, fallbackParams);

			// 模板升级
			Template serverTpl = buildServerTpl(tplId,
					birdParams);
			// The presence of a stored copy chooses the overload: first-time (ADD) or repeat
			// (UPDATE/FORCE).
			Template localTpl = this.tplMgr.getStorage().getTemplate(tplId);

			boolean realRes = true;
			if (localTpl == null) {
				realRes = this.checkTplStatus(tplId, serverTpl, needDowningList);
			} else {
				oldTpl = localTpl;
				forceDownload = TemplateManager.needRollback(serverTpl, localTpl);
				realRes = this.checkTplStatus(tplId, serverTpl, localTpl,
						needDowningList, forceDownload);
			}

			retmap.put(tplId, realRes);

			LogFactory.traceInfo("CdynamicTemplateEngine::handleBirdResponse",
					"serverTpl: " + serverTpl + " localTpl: " + localTpl
							+ " status: " + realRes);
		}
		
		// Stays empty when nothing is queued or the batch download returns null, so the loop below
		// then changes no result.
		Map<String, Boolean> downloadresMap = new HashMap<String, Boolean>();
		if (!needDowningList.isEmpty()) {
			// With deferred download every queued item goes to the overtime-checked download, and
			// forceDownload is whatever the last local template in the loop set.
			if (deferDownload) {
				for (DownloadItem downItem : needDowningList) {
					downloadresMap.putAll(this.tplMgr.downloadTemplateCheckOverTime(
							downItem, transport, forceDownload, agent));
				}
			} else {
				Pair<Map<String, Template>, Map<String, Boolean>> downloadres = this.tplMgr
						.downloadTemplate(needDowningList, extras, transport,
								forceDownload);
				if (downloadres != null) {
					downloadresMap = downloadres.second;
					// 日志重要数据收集
					TemplateManager.logTemplateUpdateFromDownloadResult(
							downloadres.first, downloadres.second, agent);
				}
			}
		}
		
		for (DownloadItem item : needDowningList) {
			String tplId = item.mTplId;
			// Ids the download result does not mention keep the value set during the check step.
			if( downloadresMap.containsKey(tplId) ){
				boolean res = downloadresMap.get(tplId);
				
				// A failed UPDATE leaves the result true because the stored copy is still there;
				// ADD and FORCE failures are reported as false.
				if( ! res && ( item.mStatus == TemplateStatus.ADD || item.mStatus == TemplateStatus.FORCE ) ){
					retmap.put(tplId, false);
				}
			}
		}
		return retmap;
	}
	
	/**
	 * An empty value is replaced with params built from the stored template, or the default JSON.
	 * fallbackParams only decides whether the null-params error is logged; it is never returned.
	 */
	private String buildBirdParams(String tplId, String birdParams, @Nullable String fallbackParams) {
        LogFactory.traceInfo("CdynamicTemplateEngine::buildBirdParams", "ori birdParams:" + birdParams);

        if (TextUtils.isEmpty(birdParams)) {
            birdParams = birdParams(tplId);
            if (TextUtils.isEmpty(fallbackParams)) {
                LogFactory.traceException("tpl", "TplManagerBirdParamsNull",
                        "birdParams is null. tplId=" + tplId + ", birdParams=" + birdParams);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl",
                        "TplManagerBirdParamsNull",
                        "birdParams is null. tplId=" + tplId + ", birdParams=" + birdParams);
            }
        }
        return birdParams;
    }

	/**
	 * Trims and parses the params. If parsing yields null, it retries with params from storage. It
	 * can still return null, and checkTplStatus then throws inside its try: the first overload
	 * turns that into false, the second into true.
	 */
	public Template buildServerTpl(String tplId, String birdParams) {
		birdParams = birdParams.trim();
		Template tplItem = this.tplMgr.getTemplateItem(birdParams);
		if(tplItem == null){
			tplItem = this.tplMgr.getTemplateItem(birdParams(tplId));
		}
		return tplItem;
	}


	/**
	 * 处理"首次"获取bird模板返回"有数据"和"空数据"两种情况
	 * 
	 * @param tplId
	 * @param mstp
	 * @param needDowningList
	 */
	private boolean checkTplStatus(String tplId, Template mstp,
			List<DownloadItem> needDowningList) {
		// Starts false so that both the no-update path and a caught exception report failure.
		boolean realRes = false;
		try {
			if (!TextUtils.isEmpty(mstp.data)) {
				LogFactory.traceInfo(
						"CdynamicTemplateEngine::checkTplStatus_1",
						"serverTpl.data is not empty");
				// Inline data is trimmed before saving, so the stored copy carries no surrounding
				// whitespace.
				mstp.data = mstp.data.trim();
				boolean result = this.saveTemplate(mstp);
				
				String lv = TemplateManager.TemplateStatus.ADD.mFlag;
				String pv = result ? "T" : "F";
				// With tplId "T1", publishVersion "2" and time "100", keys is "T1-NULL-2100"; the
				// NULL marks that no stored version existed.
				String keys = tplId+"-NULL-"+mstp.publishVersion+mstp.time;
				String values = DateUtil.format();
				String detail = String.format("%s-%s-%s-%s", keys, lv, pv, values);
				LogFactory.traceCount("tpl", "TplCheckStatus", detail);
				StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT,
                       "tpl", "TplCheckStatus", detail);

				LogFactory.traceInfo("CdynamicTemplateEngine::checkTplStatus_1", "save serverTpl, result:" + result);
				
			} else {
				// Passing null as the local template asks whether a first download is needed.
				if (TemplateManager.whetherNeedUpdate(mstp, null)) {
					LogFactory
							.traceInfo(
									"CdynamicTemplateEngine::checkTplStatus_1",
									"need update serverTpl");

					String birdObj;
					// Without a publish version the item is built from birdParams, which falls
					// back to the default JSON when storage has nothing.
					if (TextUtils.isEmpty(mstp.publishVersion)) {
						birdObj = birdParams(tplId);
					} else {
						birdObj = this.tplMgr.createBirdParamsFromTemplate(mstp);
					}

					needDowningList.add(new DownloadItem(tplId, birdObj,
							TemplateStatus.ADD));
				} else {
					LogFactory
							.traceInfo(
									"CdynamicTemplateEngine::checkTplStatus_1",
									"don't need update serverTpl");
					return realRes;
				}
			}

			realRes = true;
		} catch (Throwable e) {
			LogFactory.traceException("tpl",
					"TplManagerCheckTpl_1_Ex", e);
			StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                    "tpl", "TplManagerCheckTpl_1_Ex", e);
		}

		return realRes;
	}

	/**
	 * 处理"再次"获取bird模板返回"有数据"和"空数据"两种情况
	 * 
	 * @param tplId
	 * @param mstp
	 * @param ltp
	 * @param needDowningList
	 */
	private boolean checkTplStatus(String tplId, Template mstp, Template ltp,
			List<DownloadItem> needDowningList, boolean forcedDownload) {
		// Always returns true, even when nothing is queued or an exception is caught, so a stored
		// copy always counts as usable at this stage.
		try {
			if (!TextUtils.isEmpty(mstp.data)) {
				LogFactory.traceInfo(
						"CdynamicTemplateEngine::checkTplStatus_2",
						"serverTpl.data is not empty");

				mstp.data = mstp.data.trim();
				boolean result = this.saveTemplate(mstp);
				
				String psv = ltp.publishVersion;
				String t = ltp.time;
				String csv = mstp.publishVersion;
				String ct = mstp.time;
				
				String lv = TemplateManager.TemplateStatus.UPDATE.mFlag;
				String pv = result ? "T" : "F";
				String values = DateUtil.format();
				// With stored "1"/"100" and server "2"/"200", keys is "T1-1100-2200": old
				// version+time, then new version+time.
				String keys = tplId+"-"+psv+t+"-"+csv+ct;
				String detail = String.format("%s-%s-%s-%s", keys, lv, pv, values);
				LogFactory.traceCount("tpl", "TplCheckStatus", detail);
				StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT,
                       "tpl", "TplCheckStatus", detail);
				
				LogFactory.traceInfo("CdynamicTemplateEngine::checkTplStatus_2", "save serverTpl, result:" + result);
			} else {
				// forcedDownload queues the item even when whetherNeedUpdate says the stored copy
				// is current.
				if (TemplateManager.whetherNeedUpdate(mstp, ltp)
						|| forcedDownload) {
					LogFactory
							.traceInfo(
									"CdynamicTemplateEngine::checkTplStatus_2",
									"need update serverTpl");
	
					String birdObj;
					if (TextUtils.isEmpty(mstp.publishVersion)) {
						birdObj = birdParams(tplId);
					} else {
						birdObj = this.tplMgr.createBirdParamsFromTemplate(mstp);
					}
					
					TemplateStatus status = TemplateStatus.UPDATE;
					// FORCE is chosen when the publish versions do not compare as acceptable or a
					// rollback is forced; otherwise the item stays UPDATE.
					if(!TemplateManager.comparePublishVersion(mstp, ltp) || forcedDownload){
						status = TemplateStatus.FORCE;
					}
	
					needDowningList.add(new DownloadItem(tplId, birdObj, status));
				}else{
					LogFactory
					.traceInfo(
							"CdynamicTemplateEngine::checkTplStatus_2",
							"don't need update serverTpl");
				}
			}
		} catch (Throwable e) {
			LogFactory.traceException("tpl",
					"TplManagerCheckTpl_2_Ex", e);
			StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                    "tpl", "TplManagerCheckTpl_2_Ex", e);
		}

		return true;
	}
	
	/**
	 * Each call starts a new thread, so concurrent calls run cache-list downloads in parallel on
	 * the shared TemplateManager.
	 */
	public void triggerTemplateUpdate(final ITplTransport transport, final Object agent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					tplMgr.downloadFromCacheList(transport, agent);
				} catch (Throwable e) {
					LogFactory.printException(e);
				} finally {
					// onComplated runs in finally, so the provider is notified even when the
					// download throws; its own failure is only logged.
					if (null != mProvider) {
						try {
							mProvider.onComplated();
						} catch (Throwable e) {
							LogFactory.traceException(
									"tpl",
									"TplTriggerOnComplatedEx", e);
							StatisticCollector.addError(
									StatisticCollector.GLOBAL_AGENT,
									"tpl",
									"TplTriggerOnComplatedEx", e);
						}

					}
				}
			}
		}).start();
	}
	
	/**
	 * Prefers params derived from the stored template. Calling getTemplate here also overwrites
	 * newTpl.
	 */
	public String birdParams(String templateId) {
		LogFactory.traceInfo("CdynamicTemplateEngine:birdParams", "id="+templateId);
		if (!TextUtils.isEmpty(templateId)) {
			Template items = getTemplate(templateId);
			if (null != items) {
				return this.tplMgr.createBirdParamsFromTemplate(items);
			}
		}
		// Default params used when the id is empty or nothing is stored: the current bird nest
		// version plus platform android.
		String ver = TemplateService.getBirdNestVersion();
		return "{\"tplVersion\":\"" + ver + "\", \"platform\":\"android\"}";
	}
	
	/**
	 * 保存模板
	 * 
	 * @param tp
	 *            : 待保存的模板
	 */
	public boolean saveTemplate(Template tp) {
		// A null template throws here, before storage is reached.
		LogFactory.traceInfo("CdynamicTemplateEngine:saveTemplate", "tpl="+tp.tplId);
		return this.tplMgr.getStorage().saveTemplate(tp);
	}

	public Template getTemplate(String tplId) {
		LogFactory.traceInfo("CdynamicTemplateEngine:getTemplate", "tpl="+tplId);
		newTpl = this.getTemplate(tplId, true);
		return newTpl;
	}

	/**
	 * Storage exceptions are logged and turned into a null result, the same as a missing template.
	 */
	public Template getTemplate(String tplId, boolean loadRes) {
		LogFactory.traceInfo("CdynamicTemplateEngine:getTemplate", "tpl="+tplId+" loadRes="+loadRes);
		try {
			return this.tplMgr.getStorage().getTemplate(tplId, loadRes);
		} catch (Exception e) {
			LogFactory.traceException("template", "GetTemplate", e);
			StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                    "template", "GetTemplate", e);
		}
		return null;
	}
	
	public String readAssets(String fileName) {
		return this.tplMgr.getStorage().readAssets(fileName);
	}
	
	/**
	 * Without an old template, the answer is whether a new one was loaded. With both and the same
	 * id, it compares time as integers, e.g. old "100" and new "120" give true. Different ids give
	 * false.
	 */
	public boolean isTplUpdated(){
		boolean result = (oldTpl == null && newTpl != null);
		if(oldTpl != null && newTpl != null){
			if( oldTpl.tplId.equals(newTpl.tplId)){
				Integer old = Integer.valueOf(oldTpl.time);
				Integer curr = Integer.valueOf(newTpl.time);
				
				result = (old < curr);
			}
		}
		return result;
	}
}
