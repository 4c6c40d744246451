/*
 * Holds one serializable domain rule: a domain, a comma-separated exclude string kept in step with
 * its parsed list, and a login flag read and written either as a boolean or as text. Calling
 * setExcludeUrl rebuilds excludeList, but setExcludeList leaves excludeUrl untouched, so the two
 * can differ.
 */
package com.alibaba.wireless.nav.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class DomainInfo implements Serializable {
    private String domain;
    private String excludeUrl;
    private List<String> excludeList;
    private boolean isLogin;
	private static final long serialVersionUID = 3515080206563432901L;

	public List<String> getExcludeList() {
        return excludeList;
    }

    public void setExcludeList(List<String> excludeList) {
        this.excludeList = excludeList;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getExcludeUrl() {
        return excludeUrl;
    }

    public void setExcludeUrl(String excludeUrl) {
        this.excludeUrl = excludeUrl;
        updateExcludeList();
    }

    private void updateExcludeList() {
        if (excludeList != null) {
            excludeList.clear();
        }
        // A null or empty excludeUrl leaves the list cleared, or null if no list was ever set.
        if (TextUtils.isEmpty(excludeUrl)) {
            return;
        }
        // For example, "a.com,b.com" gives ["a.com", "b.com"]; String.split drops trailing empty
        // pieces, so "a.com," gives just ["a.com"].
        String[] split = excludeUrl.split(",");
        if (split == null || split.length == 0) {
            return;
        }
        excludeList = Arrays.asList(split);
    }

    public String getIsLogin() {
        // Yields "true" or "false".
        return isLogin + "";
    }

    public void setIsLogin(String islogin) {
        // Boolean.valueOf is true only for "true" in any letter case; null or any other text gives
        // false.
        this.isLogin = Boolean.valueOf(islogin);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
