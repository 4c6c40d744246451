/*
 * Binds data to each component of a page from the dataBinding config that describes its source.
 * buildMtopRequest turns that config plus the page's URL parameters into a request, or into null
 * for local data. Local components are filled from their own component data. Others are fetched
 * through DataFetcher for the getComponentData API or through NetService for any other API.
 * Results set the component's visibility and data, and non-empty results are saved in BackupStore
 * so a later empty or failed response can fall back to them. bind handles components in the
 * calling thread, while bindComponent hands each refreshable component to AliThreadPool.runNow.
 */
package com.alibaba.wireless.roc.binding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.roc.util.KeyPathParserUtil;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Data绑定管理器
 */
public class DataBindingManager extends BaseBindingManager {

	// 已用缓存预渲染过的组件id
	private ArrayList<String> cachedComponent = new ArrayList<String>();

	/**
	 * 
	 * @param mRocPageComponent
	 *            组件容器
	 */
	public DataBindingManager(PageComponent mRocPageComponent) {

		super(mRocPageComponent);
	}

	/**
	 * 
	 * 绑定方式
	 */
	public void bind() {
		super.bind();

		if (mComponentDOs != null && mComponentDOs.size() != 0) {
			for (final RocComponent rocComponent : mComponentDOs) {

				// A component that loads no data is only told to start, and no request is built
				// for it.
				if (rocComponent.shouldLoadData() == false) {
					rocComponent.onStartLoadData();
					continue;
				}
				// 根据config构造请求
				final AliWeexMtopApi request = buildMtopRequest(rocComponent);
				// The request built here only chooses the branch, because
				// sendRequest(RocComponent) builds it again. A null dataBinding gives both a null
				// request and a null apiType, so it takes the network branch and ends in
				// bindData(null).
				bindComponentByProtocol(getAPIType(rocComponent.getDataBinding()), request, rocComponent);
			}
		}
	}

	/**
	 * 
	 * 根据协议来绑定数据
	 * 
	 * @param rocComponent
	 *            组件Bean
	 */
	protected void bindComponentByProtocol(String protocolName, AliWeexMtopApi request, RocComponent rocComponent) {
		if (request == null && "local".equals(protocolName)) {
			bindDataFromLocal(rocComponent);
		} else {
			sendRequest(rocComponent);
		}
		// Runs after whichever branch was taken.
		cachePrefetchLayout(rocComponent);
	}

	/**
	 * 
	 * 绑定组件
	 */
	public void bindComponent() {
		super.bindComponent();

		if (mComponentDOs == null || mComponentDOs.size() == 0) {

			return;
		}

		for (final RocComponent rocComponent : mComponentDOs) {
			// Components that do not ask for a refresh are skipped entirely.
			if (rocComponent.shouldRefreshCoomponent() == false) {
				continue;
			}

			if (rocComponent.shouldLoadData() == false) {
				rocComponent.onStartLoadData();
				continue;
			}

			AliThreadPool.runNow(new Runnable() {

				@Override
				public void run() {
					// 根据config构造请求
					final AliWeexMtopApi request = buildMtopRequest(rocComponent);
					// Unlike bind, the branch here depends only on whether a request could be
					// built, so a component whose dataBinding cannot be read is bound from local
					// data.
					if (request != null) {
						sendRequest(request, rocComponent);
					} else {
						bindDataFromLocal(rocComponent);
					}
					cachePrefetchLayout(rocComponent);
				}
			});

		}

	}

	protected void cachePrefetchLayout(RocComponent rocComponent) {
		if (rocComponent == null || rocComponent.getComponentDO() == null
				|| TextUtils.isEmpty(rocComponent.getComponentDO().getPrefetchPageLayout())) {
			return;
		}
		if (mRocPageComponent.getPageConfig() == null) {
			return;
		}
		String prefetchPageLayout = rocComponent.getComponentDO().getPrefetchPageLayout();
		// Every component writes to the same page-level key, so when several components carry a
		// prefetch layout the last one processed wins.
		String key = mRocPageComponent.getPageConfig().getPrefetchPageDataCacheKey();
		MemCache.getInstance().putCache(key, prefetchPageLayout);
	}

	public void sendRequest(AliWeexMtopApi request, RocComponent rocComponent) {

		// The API name picks the fetch path; a missing request or API name binds null data.
		if (request != null && !TextUtils.isEmpty(request.API_NAME)) {
			if ("mtop.ali.smartui.getComponentData".equals(request.API_NAME)) {
				sendComponentDataRequest(rocComponent, request);
			} else {
				sendOtherRequest(request, rocComponent);
			}
		} else {
			rocComponent.bindData((String) null);
		}
	}

	protected void sendRequest(RocComponent rocComponent) {
		final AliWeexMtopApi request = buildMtopRequest(rocComponent);
		sendRequest(request, rocComponent);
	}

	/**
	 *
	 * 发送组件数据的请求
	 *
	 * @param rocComponentDO
	 *            组件Bean
	 */
	protected void sendComponentDataRequest(final RocComponent rocComponentDO, AliWeexMtopApi request) {
		NetDataListener listener = new NetDataListener() {

			@Override
			public void onDataArrive(NetResult result) {
				String componentId = rocComponentDO.getComponentDO().getComponentId();

				// mtop协议的组件的可见性控制
				try {
					// A successful response whose "data" is an empty object, such as {"data":{}},
					// hides the component and binds nothing. A missing or null "data", a failed
					// call or a parse error falls through and shows it.
					if (result != null && result.isApiSuccess()) {
						JSONObject json = JSONObject.parseObject(new String(result.getBytedata()));
						if (json != null) {
							//如果data为空，就隐藏这个组件。
							JSONObject data = json.getJSONObject("data");
							if (data != null && data.isEmpty()) {
								rocComponentDO.bindVisible(false);
								return;
							}
						}

					}
				} catch (Exception e) {
				}
				rocComponentDO.bindVisible(true);

				String retComponentData = "";
				try {
					ComponentDataResponse response = (ComponentDataResponse) result.getData();
					// id为空时取返回的第一个组件数据
					String retComponentId = componentId;
					Set<String> keys = null;
					// With no component id, the first key of the returned map is used. An empty
					// map makes next() throw, which the catch absorbs, leaving the data empty so
					// the backup is tried.
					if (TextUtils.isEmpty(componentId)) {
						keys = response.getData().keySet();
						retComponentId = keys.iterator().next();
					}
					retComponentData = (String) response.getData().get(retComponentId);
					// An empty value for this component hides it and returns without trying the
					// backup.
					if (TextUtils.isEmpty(retComponentData)) {
						rocComponentDO.bindVisible(false);
						return;
					}
					final String backupData = retComponentData;
					// Non-empty data is saved in the background as the backup copy for this scene
					// and component type.
					AliThreadPool.runInBackground(new Runnable() {
						@Override
						public void run() {
							BackupStore.getInstance().putCache(getCacheKey(rocComponentDO), backupData);
						}
					});

				} catch (Exception e) {

				}
				String bindData = retComponentData;
				// Data is empty here only when an exception interrupted the step above, for
				// example a null result. The stored backup is then used, and nothing is bound if
				// that is empty too.
				if (TextUtils.isEmpty(bindData)) {
					bindData = (String) BackupStore.getInstance().getCache(getCacheKey(rocComponentDO));
				}

				if (!TextUtils.isEmpty(bindData)) {
					rocComponentDO.bindData(bindData);
				}

			}

			@Override
			public void onProgress(String taskName, int index, int total) {

			}
		};
		// useCache is true only while the component has no data yet.
		boolean useCache = rocComponentDO.getData() == null;
		HashMap<String,String> options = new HashMap<>();
		options.put("NetRequest-Track-Key",getNetworkTrackKey(rocComponentDO));
		DataFetcher.getComponentData(request, listener, useCache,options);
	}

	/**
	 * 
	 * 发送其它协议的请求
	 * 
	 * @param rocComponent
	 *            组件Bean
	 */
	protected void sendOtherRequest(AliWeexMtopApi api, final RocComponent rocComponent) {
		// With pre-render caching on, the first call for each component id binds the stored
		// backup, unless it is empty or "{}", and returns without a request. Later calls for the
		// same id reach the network.
		if (mRocPageComponent.getPageConfig().isPreRenderCache() && rocComponent.getComponentDO() != null
				&& !cachedComponent.contains(rocComponent.getComponentDO().getComponentId())) {
			cachedComponent.add(rocComponent.getComponentDO().getComponentId());
			String cache = (String) BackupStore.getInstance().getCache(getCacheKey(rocComponent));
			if (!TextUtils.isEmpty(cache) && !"{}".equals(cache)) {
				rocComponent.bindData(cache);
			}
			return;
		}
		NetService service = ServiceManager.get(NetService.class);
		api.put("isGray",AliSettings.TAO_SDK_DEBUG);
		// The response is requested as a Map, but the listener below reads only the raw bytes.
		NetRequest request = new NetRequest(api, Map.class);
		request.setRequestTrackKey(getNetworkTrackKey(rocComponent));
		service.asynConnect(request, new NetDataListener() {

			@Override
			public void onDataArrive(NetResult result) {
				try {
					// mtop协议的组件的可见性控制
					if (result != null && result.isApiSuccess()) {
						JSONObject json = JSONObject.parseObject(new String(result.getBytedata()));
						if (json != null) {
							//如果data为空，就隐藏这个组件。
							JSONObject data = json.getJSONObject("data");
							if (data != null && data.isEmpty()) {
								rocComponent.bindVisible(false);
								return;
							}
						}

					}
				} catch (Exception e) {
				}
				rocComponent.bindVisible(true);
				String componentId = rocComponent.getComponentDO().getComponentId();

				String bindData = "";
				if (result != null && result.getBytedata() != null) {
					try {
						JSONObject dataObj = JSON.parseObject(new String(result.getBytedata()));
						// The "data" field is taken as its JSON text; a parse failure leaves it
						// empty.
						bindData = dataObj.getString("data");
					} catch (Exception e) {
						bindData = "";
						e.printStackTrace();
					}
				}
				// 无有效数据时从存储中取缓存
				if (!TextUtils.isEmpty(componentId)) {
					// With a component id, usable data is saved as backup in the background, and
					// anything empty or "{}" is replaced by the backup.
					if (!TextUtils.isEmpty(bindData) && !"{}".equals(bindData)) {

						final String backupData = bindData;
						AliThreadPool.runInBackground(new Runnable() {
							@Override
							public void run() {
								BackupStore.getInstance().putCache(getCacheKey(rocComponent), backupData);
							}
						});

					} else {
						bindData = (String) BackupStore.getInstance().getCache(getCacheKey(rocComponent));
					}

				}
				// Repeats the backup lookup for components without an id, which skipped the block
				// above. If the result is still empty, nothing is bound and the component keeps
				// its previous data while shown as visible.
				if (TextUtils.isEmpty(bindData) || "{}".equals(bindData)) {
					bindData = (String) BackupStore.getInstance().getCache(getCacheKey(rocComponent));
				}
				if (!TextUtils.isEmpty(bindData)) {
					rocComponent.bindData(bindData);
				}

			}

			@Override
			public void onProgress(String taskName, int index, int total) {

			}
		});
	}

	/**
	 * 
	 * 从本地JSON绑定Component
	 * 
	 * @param rocComponentDO
	 *            模板Bean
	 */
	protected void bindDataFromLocal(RocComponent rocComponentDO) {

		ComponentDO componentDO = rocComponentDO.getComponentDO();

		// 本地也需要判断coreField是否有值，构成判断条件
		if (checkLocalComponentData(rocComponentDO)) {

			// When checkLocalComponentData passes, the component is shown with its own
			// componentData; otherwise it is hidden and bound with null.
			rocComponentDO.bindVisible(true);
			rocComponentDO.bindData(componentDO.getComponentData());
		} else {

			rocComponentDO.bindVisible(false);
			rocComponentDO.bindData((String) null);
		}
	}

	/**
	 * 
	 * @param rocComponent 组件Bean
	 * @return AliWeexMtopApi请求
	 */
	protected AliWeexMtopApi buildMtopRequest(RocComponent rocComponent) {
		AliWeexMtopApi request = buildMtopRequest(rocComponent.getDataBinding());
		return request;
	}

	/**
	 * @param dataBindingStr
	 * @return AliWeexMtopApi请求
	 */
	protected AliWeexMtopApi buildMtopRequest(String dataBindingStr) {

		JSONArray componentParams = new JSONArray();
		Map<String, String> paramMap = new HashMap<String, String>();
		HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(dataBindingStr);
		// Returns null both when the config cannot be read and when apiType is "local".
		if (dataBinding == null) {
			return null;
		}
		String protocolType = (String) dataBinding.get("apiType");
		if ("local".equals(protocolType)) {
			return null;
		}

		String apiName = (String) dataBinding.get("apiName");
		String apiVersion = (String) dataBinding.get("apiVersion");
		// needEcode is true unless the config holds exactly the string "false"; a Boolean false is
		// not equal to that string, so it still gives true.
		boolean needEcode = (!dataBinding.containsKey("needEcode") || !"false".equals(dataBinding.get("needEcode")))
				? true : false;

		AliWeexMtopApi mtopApi = new AliWeexMtopApi();
		mtopApi.API_NAME = apiName;
		mtopApi.VERSION = apiVersion;
		mtopApi.NEED_ECODE = needEcode;

		final Map<String, String> pageUrlParams = mRocPageComponent.getPageUrlParams();

		// For getComponentData, the param map's values are key-path-replaced with page URL
		// parameters and its non-null entries are copied as strings. The param object is also sent
		// as a one-element JSON array under componentParams. "param" carries the global parameters
		// overlaid with the page URL parameters, so a URL value wins on a shared key.
		if ("mtop.ali.smartui.getComponentData".equals(apiName)) {

			Object componentParams1 = null;

			Object object = dataBinding.get("param");
			Map<String, String> objectMap = null;
			if (object != null && object instanceof Map) {
				objectMap = (Map<String, String>) object;
			}
			KeyPathParserUtil.keyPathReplace((Map) objectMap, pageUrlParams);
			if (objectMap != null && objectMap.size() > 0) {
				for (Entry<String, String> entry : objectMap.entrySet()) {
					if (entry.getValue() != null) {
						paramMap.put(entry.getKey().toString(), entry.getValue().toString());
					}
				}
			}
			componentParams1 = object;

			componentParams.add(componentParams1);
			paramMap.put("componentParams", JSON.toJSONString(componentParams));
			// Cloned so the URL parameters added below stay out of the shared global map.
			Map<String, String> newParams = (Map<String, String>) GlobalParam.getParams().clone();
			if (mRocPageComponent != null && pageUrlParams != null && pageUrlParams.size() > 0) {

				newParams.putAll(pageUrlParams);
			}
			paramMap.put("param", JSON.toJSONString(newParams));
			paramMap.put("isGray",Boolean.toString(Global.isGray()));
		} else {
			// Other APIs start from every page URL parameter, and entries from param then
			// overwrite them. A param that is not a Map is parsed from its string form as a JSON
			// object.
			if (pageUrlParams != null && pageUrlParams.size() >= 0) {
				paramMap.putAll(pageUrlParams);
			}
			Object object = dataBinding.get("param");
			Map<String, Object> objectMap = null;
			if (object != null) {
				if (object instanceof Map) {
					objectMap = (Map<String, Object>) object;
				} else {
					objectMap = JSONObject.parseObject(object.toString(), HashMap.class);
				}

			}
			KeyPathParserUtil.keyPathReplace(objectMap, pageUrlParams);
			if (objectMap != null && objectMap.size() > 0) {
				// A nested "param" JSON object also receives each page URL parameter whose name
				// starts with bizTrack_.
				if (objectMap.get("param") != null && objectMap.get("param") instanceof JSONObject
						&& pageUrlParams != null) {
					JSONObject objectParams = (JSONObject) objectMap.get("param");
					Iterator<String> it = pageUrlParams.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						if (key.startsWith("bizTrack_")) {
							objectParams.put(key, pageUrlParams.get(key));

						}
					}
				}
				// Values are stored with toString, so a nested JSON object is sent as its JSON
				// text.
				for (Entry<String, Object> entry : objectMap.entrySet()) {
					if (entry.getValue() != null) {
						paramMap.put(entry.getKey().toString(), entry.getValue().toString());
					}
				}
			}

		}

		buildRequest(mtopApi, paramMap);

		return mtopApi;
	}

	private void buildRequest(AliWeexMtopApi request, Map<String, String> params) {
		// Parameters are copied only when the API name is non-empty; otherwise the request is
		// returned without them.
		if (params != null && !TextUtils.isEmpty(request.API_NAME)) {
			for (String key : params.keySet()) {
				request.put(key, params.get(key));
			}
		}

	}

	/**
	 * 
	 * @param dataBindingStr
	 *            逻辑的dataBinding
	 * @return dataBinding接口类型
	 */
	protected String getAPIType(String dataBindingStr) {
		HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(dataBindingStr);
		if (dataBinding == null)
			return null;
		return (String) dataBinding.get("apiType");
	}

	/**
	 * 
	 * @param dataBindingStr
	 *            逻辑的dataBinding
	 * @return 核心字段
	 */
	protected String getCoreFieldKeyPath(String dataBindingStr) {
		HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(dataBindingStr);
		if (dataBinding == null)
			return null;
		return (String) dataBinding.get("coreField");
	}

	public String getNetworkTrackKey(RocComponent component) {
		// Reads the track key from the page context's options, or returns an empty string when any
		// link in that chain is null.
		if (component != null && component.getComponentContext() != null
				&& component.getComponentContext().getPageContext() != null
				&& component.getComponentContext().getPageContext().getOption() != null) {
			return component.getComponentContext().getPageContext().getOption()
					.get("NetRequest-Track-Key");
		}
		return "";
	}

	private String getCacheKey(RocComponent rocComponent) {
		if (rocComponent != null && rocComponent.getComponentContext() != null
				&& rocComponent.getComponentContext().getPageContext() != null) {
			// The key is the MD5 of the page's scene name plus "_" and the component type, so
			// components of the same type in one scene share one backup entry. Without a component
			// or page context, the key is an empty string.
			return MD5.getNewMD5(mRocPageComponent.getPageContext().getSceneName()) + "_"
					+ rocComponent.getComponentDO().getComponentType();
		}

		return "";
	}

	/**
	 * 
	 * 检查本地模板的数据有效性
	 * 
	 * @param rocComponent
	 *            组件Bean
	 * @return false:无数据展示 true:有数据展示
	 */
	private boolean checkLocalComponentData(RocComponent rocComponent) {

		ComponentDO componentDO = rocComponent.getComponentDO();

		// 没数据隐藏组件
		boolean dataInner = (componentDO == null || TextUtils.isEmpty(componentDO.getComponentData())
				|| "null".equals(componentDO.getComponentData()) || "{}".equals(componentDO.getComponentData())) ? false
						: true;
		String coreFieldKeyPath = getCoreFieldKeyPath(rocComponent.getDataBinding());
		// 无核心字段时只看数据是否为空
		if (TextUtils.isEmpty(coreFieldKeyPath)) {

			return dataInner;
		}

		// 逻辑字段为空直接隐藏
		if (dataInner) {
			// With a core field, its value must be a non-empty JSON object stored under that exact
			// top-level key. For coreField "items", {"items":{"x":1}} passes, while {"items":{}}
			// or a missing key fails.
			JSONObject json = JSONObject.parseObject(componentDO.getComponentData());
			if (json.getJSONObject(coreFieldKeyPath) != null) {
				return !json.getJSONObject(coreFieldKeyPath).isEmpty();
			}
		}

		return false;
	}
}
