/*
 * Base for parsers that turn an image url into the url actually requested. A subclass's parseUrl
 * fills the shared fields such as originUrl, baseurl, ext, width and height, and decideUrl reads
 * them, so parseUrl must run first on the same instance. The helpers here rebuild urls from a Uri,
 * check extensions and excluded paths, and swap host for virtualHost.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

public abstract class AbstractImageUrlParser {
    private static final String[] IMG_SUFFIX = {"jpg", "jpeg", "png"};
    protected Uri uri;
    protected String originUrl;
    protected ImageConfig stragegyConfig;
    protected ImageConfig.ImageConfigDetail configDetail;
    protected String encodedPath;
    protected String baseurl;
    protected String host;
    protected String virtualHost;
    protected String ext;
    protected String encodedFragment;
    protected String encodedQuery;
    protected int width;
    protected int height;

    public abstract void parseUrl(Uri uri, int suggestWidth, int suggestHeight);

    public abstract String decideUrl(boolean isEnableWebp, int strategyMode);

    /**
     * Prefix match of the encoded path against the exclude list of configDetail: an entry "/cms/"
     * excludes "/cms/a.png".
     */
    public boolean isExcludePath() {
        for (String path : configDetail.getExcludePath()) {
            if (encodedPath.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    public String getExt() {
        return ext;
    }

    /**
     * String.replace swaps every occurrence of host wherever it appears in the url, not only in
     * the authority.
     */
    public String replaceHost(String url) {
        return url.replace(host, virtualHost);
    }

    protected String getRealUrlExcludeWebp(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath.endsWith("_.webp")) {
            encodedPath = encodedPath.substring(0, encodedPath.length() - "_.webp".length());
        }
        StringBuilder builder = new StringBuilder();
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            builder.append(scheme).append(":");
        }
        String authority = uri.getEncodedAuthority();
        if (!TextUtils.isEmpty(authority)) {
            builder.append("//").append(authority);
        }
        if (!TextUtils.isEmpty(encodedPath)) {
            builder.append(encodedPath);
        }
        return builder.toString();
    }

    /**
     * Case-insensitive, so "JPG" matches; gif and webp do not.
     */
    protected boolean matchImgSuffix(String suffix) {
        for (String s : IMG_SUFFIX) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Same rebuild as getRealUrlExcludeWebp, but keeps the query after '?' and the fragment after
     * '#', and leaves the path untouched; empty parts are skipped.
     */
    public String uriToUrl(Uri uri) {
        StringBuilder builder = new StringBuilder();
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            builder.append(scheme).append(":");
        }
        String authority = uri.getEncodedAuthority();
        if (!TextUtils.isEmpty(authority)) {
            builder.append("//").append(authority);
        }
        String path = uri.getEncodedPath();
        if (!TextUtils.isEmpty(path)) {
            builder.append(path);
        }
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            builder.append('?').append(query);
        }
        String fragment = uri.getEncodedFragment();
        if (!TextUtils.isEmpty(fragment)) {
            builder.append("#").append(fragment);
        }
        return builder.toString();
    }
}
