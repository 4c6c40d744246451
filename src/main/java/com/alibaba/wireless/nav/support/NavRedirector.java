/*
 * Rewrites a URL into another URL using three kinds of rule, sorted out of one JSON list: urlToUrl
 * compares whole URLs ignoring the scheme, pathToUrl compares paths, and regexToUrl uses a full
 * regex match. redirect tries them in that order, puts the rule's default params into the intent
 * and builds the target with UrlParser.parseTarget. It returns null when nothing applies. The
 * three lists are also exposed to NavMonitor.
 */
package com.alibaba.wireless.nav.support;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.Redirector;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.UrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class NavRedirector extends SpaceXClient implements Redirector {
	private static final String TAG = "NavRedirector";

	/**
	 * Each list is locked on itself; setConfig replaces contents and mapUrl reads them.
	 */
	private List<UrlMap> mRegexMap = new ArrayList<UrlMap>();
	private List<UrlMap> mPathMap = new ArrayList<UrlMap>();
	private List<UrlMap> mUrlMap = new ArrayList<UrlMap>();

	public NavRedirector() {
		NavMonitor.instance().register(new NavMonitor.NavCollectAction() {
			@Override
			public String collect() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mRegexMap", mRegexMap);
				map.put("mPathMap", mPathMap);
				map.put("mUrlMap", mUrlMap);

				return JSON.toJSONString(map);
			}

			@Override
			public String actionName() {
				return TAG;
			}
		});
	}

	@Override
	protected void parseConfig(JSON data) {
		if (data != null) {
			JSON pushData = data;
			String jsonString = pushData.toJSONString();
			this.setConfig(jsonString);
		}
	}

	@Override
	public void setConfig(String configJson) {
		if (TextUtils.isEmpty(configJson)) {
			return;
		}
		List<UrlMap> configs = null;
		try {
			configs = JSON.parseArray(configJson, UrlMap.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (configs == null) {
			return;
		}

		List<UrlMap> pathMap = new ArrayList<UrlMap>();
		List<UrlMap> regexMap = new ArrayList<UrlMap>();
		List<UrlMap> urlMap = new ArrayList<UrlMap>();

		for (UrlMap config : configs) {
			// Rules that lack a source, target or type are dropped, and unknown types are ignored.
			if (TextUtils.isEmpty(config.getSource()) || TextUtils.isEmpty(config.getTarget()) || config.getType() == null) {
				continue;
			}
			if (config.getType().equals("pathToUrl")) {
				pathMap.add(config);
			} else if (config.getType().equals("regexToUrl")) {
				regexMap.add(config);
			} else if (config.getType().equals("urlToUrl")) {
				urlMap.add(config);
			}
		}

		// Each list is swapped under its own lock rather than all three at once.
		synchronized (mPathMap) {
			mPathMap.clear();
			mPathMap.addAll(pathMap);
		}

		synchronized (mRegexMap) {
			mRegexMap.clear();
			mRegexMap.addAll(regexMap);
		}

		synchronized (mUrlMap) {
			mUrlMap.clear();
			mUrlMap.addAll(urlMap);
		}
	}

	@Override
	protected String getBizGroupKey() {
		return super.getBizGroupKey();
	}

	@Override
	protected String getDataKey() {
		return super.getDataKey();
	}

	@Override
	public Uri redirect(Uri url, Intent intent) {
		// needSkip returns false here; subclasses can override it to turn redirection off for a
		// URL.
		if (needSkip(url, intent)) {
			return null;
		}

		UrlMap urlMap = mapUrl(url);

		if (urlMap != null) {
			// 特殊处理(source==target)
			if (NTool.compareUrlWithOutSchema(urlMap.getSource(), urlMap.getTarget())) {
				intent.putExtra("key_skip_next_mapping", true);
			}

			// Default params go into the intent before parseTarget, which also receives the
			// intent.
			Uri u = parseParam(url, urlMap, intent);
			if (Navn.enableDump()) {
				NTool.updateNavChain(u.toString(), intent);
			}
			return u;
		}

		return null;
	}

	protected boolean needSkip(Uri origin, Intent intent) {
		return false;
	}

	private Uri parseParam(Uri url, UrlMap map, Intent intent) {
		parseDetaultParam(map, intent);
		return Uri.parse(UrlParser.parseTarget(url, map, intent));
	}

	private void parseDetaultParam(UrlMap map, Intent intent) {
		// add default
		List<String> params = map.getParam();
		if (params != null && params.size() != 0) {
			for (String param : params) {
				// Each default must be exactly "key=value". For example, "from=nav" puts the
				// String extra from="nav", while "a=b=c" splits into three parts and "a=" into
				// one, so both are skipped.
				String[] args = param.split("=");
				if (args != null && args.length == 2) {
					intent.putExtra(args[0], args[1]);
				}
			}
		}
	}

	/**
	 * urlToUrl rules take priority, then pathToUrl, then regexToUrl. Within each list the first
	 * hit wins and is counted on the monitor.
	 */
	private UrlMap mapUrl(Uri origin) {
		if (mUrlMap != null && mUrlMap.size() > 0) {
			synchronized (mUrlMap) {
				for (UrlMap um : mUrlMap) {
					if (NTool.compareUrlWithOutSchema(origin.toString(), um.getSource())) {
						NavMonitor.instance().countRule(um.getSource());
						return um;
					}
				}
			}
		}

		if (mPathMap != null && mPathMap.size() > 0) {
			synchronized (mPathMap) {
				String path = UrlParser.getUrlPath(origin);
				for (UrlMap um : mPathMap) {
					if (um.getSource().equals(path)) {
						NavMonitor.instance().countRule(um.getSource());
						return um;
					}
				}
			}
		}

		if (mRegexMap != null && mRegexMap.size() > 0) {
			synchronized (mRegexMap) {
				for (UrlMap um : mRegexMap) {
					if (regexMatch(um.getSource(), origin.toString())) {
						NavMonitor.instance().countRule(um.getSource());
						return um;
					}
				}
			}
		}

		return null;
	}

	private boolean regexMatch(String source, String origin) {
		try {
			// Compiled on every call. An invalid pattern is caught and treated as no match.
			Pattern pattern = Pattern.compile(source);
			return pattern.matcher(origin).matches();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public String getKey() {
		return "nav";
	}
}
