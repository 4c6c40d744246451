/*
 * Writes session cookies into the Android WebView cookie store. injectorCookie hands the work to
 * AliThreadPool, and injectorCookieInternal then sets up CookieSyncManager. It writes sid,
 * app-extra and, optionally, ecode cookies for each whitelisted host outside .1688.com and
 * .taobao.com, then the same set for .1688.com, and finally syncs. Each cookie is built by
 * getDomainCookie, has its expiry checked by CookieUtils, and is set against an http URL derived
 * from its domain.
 */
package com.alibaba.wireless.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

public class CookieInjector {

    private static final String COOKIE_APP_EXTRA_KEY = "_app_extra";
    private static CookieInjector instance;

    // Cookie过期时间
    private static final long COOKIE_EXPIRE_TIME = 1471228928;
    private static final String COOKIE_ECODE = "ecode";
    public static final String COOKIE_SID_KEY = "_wap_session_id_";
    private static final String DOMAIN_TB = ".taobao.com";
    private static final String DOMAIN_1688 = ".1688.com";
    public static final String SESSION_ID = "sid";

    /**
     * Lazily created process-wide instance; synchronized so that concurrent first calls build only
     * one.
     */
    public static synchronized CookieInjector getInstance() {
        if (instance == null) {
            instance = new CookieInjector();
        }
        return instance;
    }

    /**
     * 注入cookie
     */
    public synchronized void injectorCookie() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                injectorCookieInternal();
            }
        });
    }

    /**
     * Synchronized on the instance so that two queued runs never interleave their writes and sync.
     */
    private synchronized void injectorCookieInternal() {
        // createInstance must come before getInstance, because CookieSyncManager.getInstance
        // throws IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(AppUtil.getApplication());
        final CookieSyncManager instance = CookieSyncManager.getInstance();
        addWhiteListSessionCookie();
        add1688Cookie();
        instance.sync();
    }

    /**
     * 向白名单注入cookie
     */
    private void addWhiteListSessionCookie() {
        final String[] whiteList = Nav.getWhiteList();
        if ((whiteList == null) || (whiteList.length == 0)) {
            return;
        }
        for (final String host : whiteList) {
            // Hosts containing .1688.com or .taobao.com are skipped here; .1688.com is covered
            // once by add1688Cookie.
            if (!TextUtils.isEmpty(host) && (host.indexOf(DOMAIN_1688) < 0 && host.indexOf(DOMAIN_TB) < 0)) {
                final String sid = LoginStorage.getInstance().getSid();
                addCookie(getDomainCookie(host, COOKIE_SID_KEY, sid));
                addCookie(getDomainCookie(host, COOKIE_APP_EXTRA_KEY, getExtraCookie()));
                // Unlike the _wap_session_id_ cookie above, this sid cookie maps a null session id
                // to an empty value.
                addCookie(getDomainCookie(host, SESSION_ID, sid == null ? "" : sid));
                addCookieEcode(host);
            }
        }
    }

    /**
     * 注入ecode 和 sid
     */
    private void add1688Cookie() {
        final String sid = LoginStorage.getInstance().getSid();
        addCookie(getDomainCookie(DOMAIN_1688, COOKIE_SID_KEY, sid));
        addCookie(getDomainCookie(DOMAIN_1688, COOKIE_APP_EXTRA_KEY, getExtraCookie()));
        addCookie(getDomainCookie(DOMAIN_1688, SESSION_ID, sid == null ? "" : sid));
        addCookieEcode(DOMAIN_1688);
    }

    /**
     * 如果开关Feature登陆获取到Ecode,注入Ecode
     */
    private static void addCookieEcode(final String host) {
        // Runs only when the LOGIN_ECODE flag is on; a missing ecode is written as an empty value,
        // so the cookie still exists.
        if (InitDataPre.getInstance().getBoolean("LOGIN_ECODE")) {
            String ecode = "";
            if (LoginStorage.getInstance().getEcode() != null) {
                ecode = LoginStorage.getInstance().getEcode();
            }
            addCookie(getDomainCookie(host, COOKIE_ECODE, ecode));
        }
    }

    private static void addCookie(final Cookie cookie) {
        final String host = CookieUtils.getHttpDomin(cookie);
        CookieUtils.adjustExpiresTime(cookie);
        CookieManager.getInstance().setCookie(host, cookie.toString());
    }

    /**
     * I need properties of name/value/expires/domain,
     * this method will create a cookie entity
     */
    private static Cookie getDomainCookie(final String host, final String name, final String value) {

        final Cookie cookie = new Cookie();
        cookie.domain = host;
        cookie.path = "/";
        cookie.name = name;
        cookie.value = value;
        // COOKIE_EXPIRE_TIME is added to epoch milliseconds, so 1471228928 ms puts the expiry
        // about 17 days ahead.
        cookie.expires = System.currentTimeMillis() + COOKIE_EXPIRE_TIME;
        return cookie;
    }

    /**
     * Builds the value as the device UUID, then Android, 19997 and 5.0.0, joined by vertical bars.
     */
    private String getExtraCookie() {
        return new StringBuffer().append(AliBaseApplication.getInstance().getDeviceUUIDString()).append("|Android")
                .append("|19997").append("|5.0.0").toString();
    }

}
