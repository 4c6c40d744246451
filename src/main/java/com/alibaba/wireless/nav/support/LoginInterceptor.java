/*
 * Holds back navigation to hosts whose per-domain config calls for login, and resumes it once
 * login succeeds. intercept looks up the URL's host in a map that setConfig rebuilds from a JSON
 * list; parseConfig feeds pushed JSON through the same path. When login is needed, login saves the
 * context, URL and intent, registers the listener and starts a login flow. On success the listener
 * replays the saved navigation through Navn, unregisters itself and clears the saved state. Only
 * one pending navigation is held at a time, and a newer one replaces it.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.util.UrlParser;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginInterceptor extends SpaceXClient
		implements Interceptor {
	public final static String TAG = LoginInterceptor.class.getSimpleName();

	/**
	 * Keyed by domain, so when two entries share a domain the last one wins. Reads and rebuilds
	 * synchronize on the map itself.
	 */
	private Map<String, DomainInfo> mConfig = new HashMap<String, DomainInfo>();
	private AliMemberService mLoginService;
	/**
	 * The pending navigation: login sets these three together, and clear resets them together.
	 */
	private Uri mLastUrl;
	private Intent mLastIntent;
	private Context mLastContext;
	/**
	 * Only success acts. On failure, cancel or weedout the saved request and the registration stay
	 * as they are until the next call to login replaces them.
	 */
	private LoginListener mLoginListener = new LoginListener() {
		@Override
		public boolean isOnlyCallback() {
			return false;
		}

		@Override
		public void success() {
			continueIntercept();
		}

		@Override
		public void failured() {
		}

		@Override
		public void cancel() {
		}

		@Override
		public void weedout() {
		}

	};

	public LoginInterceptor() {
		mLoginService = ServiceManager.get(AliMemberService.class);
	}

	private void cancelIntercept() {
		clear();
	}

	private void clear() {
		mLastUrl = null;
		mLastIntent = null;
		mLastContext = null;
	}

	private void continueIntercept() {
		// A null URL means nothing is pending, so the only work left is to reset the fields.
		if (mLastUrl == null) {
			clear();
			return;
		}
		Navn.from(mLastContext).to(mLastUrl, mLastIntent);
		// Unregistering after the replay stops later login events from calling back into this
		// interceptor.
		mLoginService.removeLoginListener(mLoginListener);
		clear();
	}

	private boolean hasLogin() {
		return mLoginService.isLogin();
	}

	@Override
	public String getKey() {
		return "login";
	}

	@Override
	public void setConfig(String configJson) {
		// Empty input keeps the current config rather than wiping it.
		if (TextUtils.isEmpty(configJson)) {
			return;
		}
		List<DomainInfo> configs = null;
		try {
			configs = JSON.parseArray(configJson, DomainInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse failure leaves configs null, so the previous map is kept instead of being
		// emptied.
		if (configs != null) {
			synchronized (mConfig) {
				mConfig.clear();
				for (DomainInfo config : configs) {
					mConfig.put(config.getDomain(), config);
				}
			}
		}
	}

	@Override
	public boolean intercept(Context context, Uri url, Intent intent) {
		// With no config loaded, nothing is intercepted.
		if (mConfig == null || mConfig.size() == 0) {
			return false;
		}

		String host = url.getHost();
		DomainInfo config = null;
		synchronized (mConfig) {
			config = mConfig.get(host);
		}
		if (config != null) {
			// Returning true reports the navigation as handled here; it resumes later from the
			// login listener.
			if (needLogin(url, config)) {
				login(context, url, intent);
				return true;
			}
		}
		return false;
	}

	private void login(Context context, Uri url, Intent intent) {
		// Unregistering and clearing first lets a newer request replace any pending one, and keeps
		// the listener registered only once.
		mLoginService.removeLoginListener(mLoginListener);

		cancelIntercept();

		mLastContext = context;
		mLastUrl = url;
		mLastIntent = intent;

		mLoginService.addLoginListener(mLoginListener);
		if (url == null) {
			mLoginService.login(true);
		} else {
			// taobaoSSO and alipaySSO try the matching login method, and any other value falls
			// back to login(true). For example, loginWay=alipaySSO with loginAliPay() returning
			// false ends in login(true).
			String loginWay = url.getQueryParameter("loginWay");
			if (TextUtils.isEmpty(loginWay)) {
				mLoginService.login(true);
			} else {
				boolean used = false;
				if ("taobaoSSO".equals(loginWay)) {
					used = mLoginService.loginTaobao();
				} else if ("alipaySSO".equals(loginWay)) {
					used = mLoginService.loginAliPay();
				}
				if (!used) {
					mLoginService.login(true);
				}

			}
		}
	}

	/**
	 * The exclude list has opposite roles. For a login domain it exempts matching URLs; for a
	 * non-login domain it names the URLs that do need login. Both cases apply only while the user
	 * is not logged in.
	 */
	private boolean needLogin(Uri origin, DomainInfo config) {
		if (config.isLogin() && !hasLogin()
				&& !inExclude(config.getExcludeList(), UrlParser.getUrl(origin.toString()))) {
			Log.d(TAG, "need login url : " + origin.toString() + ", domain : " + config);
			return true;
		}

		if (!config.isLogin() && !hasLogin()
				&& inExclude(config.getExcludeList(), UrlParser.getUrl(origin.toString()))) {
			Log.d(TAG, "need login url : " + origin.toString() + ", domain : " + config);
			return true;
		}

		Log.d(TAG, "don't need login url : " + origin.toString() + ", domain : " + config);

		return false;
	}

	private boolean inExclude(List<String> excludes, String url) {
		return match(excludes, url);
	}

	/**
	 * Each entry is compiled on every call and has to match the whole normalized URL, because
	 * matches is used rather than find.
	 */
	private boolean match(List<String> configs, String url) {
		if (configs == null || configs.size() == 0) {
			return false;
		}

		for (String config : configs) {
			Pattern pattern = Pattern.compile(config);
			if (pattern.matcher(url).matches()) {
				return true;
			}

		}

		return false;
	}

	@Override
	protected String getBizGroupKey() {
		return super.getBizGroupKey();
	}

	@Override
	protected String getDataKey() {
		return super.getDataKey();
	}

	/**
	 * Serializes the pushed JSON back to a string so that pushed and direct config share one
	 * parser.
	 */
	@Override
	protected void parseConfig(JSON data) {
		if (data != null) {
			JSON pushData = data;
			String jsonString = pushData.toJSONString();
			this.setConfig(jsonString);
		}
	}

}
