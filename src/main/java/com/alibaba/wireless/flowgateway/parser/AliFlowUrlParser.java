/*
 * Turns an incoming link into the URL the app should open, or null when the link is not
 * recognised. parseLinkUrl tries its rules in a fixed order. First come links in the app's own
 * scheme, where the target is taken from a query parameter, with parseDonfengLink as the fallback.
 * Next are http/https links on allowed hosts or paths, and last are short-code links rewritten to
 * a redirect page. The scheme prefixes come from the shared static mData when isDataLegal accepts
 * it, otherwise from built-in defaults. The FlowContext passed in is changed along the way: its
 * flow type and redirect flag record which rule matched.
 */
package com.alibaba.wireless.flowgateway.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 解析链接，可能需要重定向,回调方式灵活。需要被调用side自管理联网，回调等
 */
public class AliFlowUrlParser implements IFlowUrlParser {

	private static final String SCHEME_WIRELESS_1688 = "wireless1688";
	private static final String SCHEME_WIRELESS_CYB = "microsupply1688";
	private static final String SCHEME_HTTP = "http";
	private static final String SCHEME_HTTPS = "https";

	private static final String PARAM_DONGFENG_SOURCE = "source";
	private static final String PARAM_DONGFENG_PACKAGE = "packageName";
	private static final String PARAM_DONGFENG_H5URL = "h5Url";
	private static final String PARAM_DONGFENG_BACKURL = "backurl";

	private static final String QR_L = "qr.1688.com/l/";
	private static final String QR_SHARE = "qr.1688.com/share";
	private static final String QR = "qr.1688.com";
	private static final String WINPORT = "m.1688.com/winport/";
	private static final String OFFER = "m.1688.com/offer/";

	private static final String SCHEME_WIRELESS_1688_FROM_WAP = SCHEME_WIRELESS_1688 + "://ma.m.1688.com/fromwap";
	private static final String SCHEME_WIRELESS_CYB_FROM_WAP = SCHEME_WIRELESS_CYB + "://ma.m.1688.com/fromwap";
	private static final String SCHEME_WIRELESS_1688_NORMAL = SCHEME_WIRELESS_1688 + "://ma.m.1688.com/plugin?url";
	private static final String SCHEME_WIRELESS_CYB_NORMAL = SCHEME_WIRELESS_CYB + "://ma.m.1688.com/plugin?url";
	/**
	 * Public and static, so any caller can replace it; it is read on every parse and used only
	 * when all three of its scheme strings are non-empty.
	 */
	public static FlowUrlData mData;
	private static final String CYB_PACKAGE = "com.alibaba.wireless.microsupply";

	/**
	 * A partly filled mData is rejected as a whole, so the three scheme values are never mixed
	 * between mData and the defaults.
	 */
	private boolean isDataLegal() {
		if (mData == null) {
			return false;
		} else {
			return !TextUtils.isEmpty(mData.getScheme()) && !TextUtils.isEmpty(mData.getScheme_wap())
					&& !TextUtils.isEmpty(mData.getScheme_normal());
		}

	}

	@Override
	public String parseLinkUrl(Uri uri, FlowContext flowContext) {
		if (uri == null) {
			return null;
		}

		if (flowContext == null) {
			return null;
		}
		// Reset to 1 on every call before matching; only the qr share branch below raises it to 2.
		flowContext.setFlowType(1);

		String linkString = uri.toString();

		String scheme;
		String scheme_normal;
		String scheme_wap;
		if (isDataLegal()) {
			scheme = mData.getScheme();
			scheme_wap = mData.getScheme_wap();
			scheme_normal = mData.getScheme_normal();
		} else {
			scheme = SCHEME_WIRELESS_1688;
			scheme_wap = SCHEME_WIRELESS_1688_FROM_WAP;
			scheme_normal = SCHEME_WIRELESS_1688_NORMAL;
		}
		// uri.getScheme() may be null, so equals is called on the non-null local.
		if (scheme.equals(uri.getScheme())) {
			String targetUrl = null;
			// A plain prefix match on the raw link, so "url" must come right after "plugin?"; a
			// link like plugin?x=1&url=... matches neither prefix and falls through to the
			// dongfeng check.
			if (linkString.startsWith(scheme_normal)) {
				targetUrl = uri.getQueryParameter("url");// 普通标准格式
			} else if (linkString.startsWith(scheme_wap)) {
				targetUrl = uri.getQueryParameter("tonative");// wap的标准格式
			}
			if (!TextUtils.isEmpty(targetUrl)) {
				try {
					targetUrl = URLDecoder.decode(targetUrl, "utf-8");
					Uri targetUri = Uri.parse(targetUrl);
					if (!TextUtils.isEmpty(targetUrl) && TextUtils.isEmpty(targetUri.getScheme())) {
						targetUrl = SCHEME_HTTP + "://" + targetUrl;// 某些url当了重定向fromwap的return_url，不是标准的结构，只能默认当http做
					}
				} catch (UnsupportedEncodingException e) {
					// utf-8 总是受支持，忽略
				}
				return targetUrl;
			} else {// 如果是标准结构，没有拿到url
				// Reached when neither parameter gave a value; if this also yields nothing,
				// control falls through to the qr and secret substring checks below.
				String dongfengLink = parseDonfengLink(uri);// 再试试dongfeng的结构
				if (!TextUtils.isEmpty(dongfengLink)) {
					return dongfengLink;
				}

			}
		}

		if (SCHEME_HTTP.equals(uri.getScheme()) || SCHEME_HTTPS.equals(uri.getScheme())) {
			String host = uri.getHost();
			// With a null host this becomes "null/..." and simply matches none of the prefixes.
			String hostPath = host + uri.getPath();
			if (host != null && (host.equals("m.1688.com") || host.endsWith(".m.1688.com"))) {// 如果是标准http格式，只要是m.1688.com主域的都放行
				return linkString;
			} else if (hostPath.startsWith(WINPORT) || hostPath.startsWith(OFFER) || hostPath.startsWith(QR_L)) {
				return linkString;
			}
		}

		// A substring test over the whole link and any scheme, so the qr host appearing inside a
		// query value also matches.
		if (linkString.contains(QR) && !linkString.contains(QR_L)) { // qr.1688.com/l/……
																		// 这种就是白名单，都放行
			String scan_keyword = uri.getQueryParameter("newsecret");// 轮回的newSecret是scan_keyword
			if (TextUtils.isEmpty(scan_keyword)) { // 转化的newSecret是secret
				// newsecret takes priority; secret is read only when newsecret is missing or
				// empty.
				scan_keyword = uri.getQueryParameter("secret");
			}
			if (linkString.contains(QR_SHARE)) {
				flowContext.setFlowType(2);
			}

			flowContext.setNeedRedirect(true);
			return "http://qr.1688.com/rush.html?newsecret=" + scan_keyword; // 补充第三方传过来的格式不完整的情况
		} else if (linkString.contains("ma.m.1688.com") && !TextUtils.isEmpty(uri.getQueryParameter("secret"))) {
			flowContext.setNeedRedirect(true);
			// The last path segment becomes the type, e.g. ma.m.1688.com/touch/abc?secret=s gives
			// ...rushCode/?type=abc&secret=s.
			return "http://ma.m.1688.com/touch/code/rushCode/?" + "type=" + uri.getLastPathSegment() + "&secret="
					+ uri.getQueryParameter("secret");
		}
		return null;
	}

	/**
	 * Returns the h5Url parameter, or null when it is absent, with backurl, package and source
	 * appended when found.
	 */
	private String parseDonfengLink(Uri uri) {
		String resultUrl = uri.getQueryParameter(PARAM_DONGFENG_H5URL);
		String backurl = null;
		String packageName = null;
		String source = null;
		if (!TextUtils.isEmpty(resultUrl)) {
			String allUrl = uri.toString();
			try {
				// The whole link is decoded and parsed again so that parameters carried inside
				// encoded parts become readable.
				allUrl = URLDecoder.decode(allUrl, "utf-8");
				// 得到公用链接后，因为公用链接没有对packageName，backurl进行通用判断，所以以下通过wireless的scheme凑公用连接可能存在的内容
				Uri decodedUri = Uri.parse(allUrl);
				backurl = decodedUri.getQueryParameter("backURL");
				packageName = decodedUri.getQueryParameter("packageName");
				source = decodedUri.getQueryParameter("source");
				if (!TextUtils.isEmpty(backurl)) {
					resultUrl += "&backurl=" + backurl;
				}
				if (!TextUtils.isEmpty(packageName)) {
					resultUrl += "&package=" + packageName;
				}

				if (!TextUtils.isEmpty(source)) {
					resultUrl += "&source=" + source;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return resultUrl;
	}
}
