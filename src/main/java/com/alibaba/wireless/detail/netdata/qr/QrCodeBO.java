/*
 * Builds QR-code image requests for an offer page. The overloads fill in defaults and funnel into
 * the map-based method, which wraps the parameters in a QrCodeImageRequest and hands it to the
 * proxy asynchronously, with the result going to the listener. The proxy is created once per
 * instance.
 */
package com.alibaba.wireless.detail.netdata.qr;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QrCodeBO {
	private AliApiProxy mProxy;
	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 320;

	private static final String DETAIL_URL = "http://m.offers.example/offer/%s.html";

	public QrCodeBO() {
		mProxy = new AliApiProxy();
	}

	public void getQrCodeImage(long offerid,
			V5RequestListener2<QrCodeImageResponseData> l) {
		// The numeric id becomes a string, and no extra query is appended.
		getQrCodeImage("" + offerid, null, l);
	}

	public void getQrCodeImage(String offerid, String preUrl,
			V5RequestListener2<QrCodeImageResponseData> l) {
		getQrCodeImage(DEFAULT_WIDTH, DEFAULT_HEIGHT, "m", offerid, preUrl, l);
	}

	public void getQrCodeImage(int width, int height, String type,
			String offerid, String preUrl,
			V5RequestListener2<QrCodeImageResponseData> l) {

		Map<String, String> params = new HashMap<String, String>();
		// Non-positive sizes fall back to 320; e.g. width 0 and height 200 give w=320 and h=200.
		// An empty type falls back to m.
		params.put("w", "" + (width <= 0 ? DEFAULT_WIDTH : width));
		params.put("h", "" + (height <= 0 ? DEFAULT_HEIGHT : height));
		params.put("el", TextUtils.isEmpty(type) ? "m" : type);
		params.put("newurl", generateNewUrl(offerid, preUrl));
		getQrCodeImage(params, l);
	}

	public void getQrCodeImage(Map<String, String> params,
			V5RequestListener2<QrCodeImageResponseData> l) {
		QrCodeImageRequest request = new QrCodeImageRequest();
		request.setParams(params);
		mProxy.asyncApiCall(request, QrCodeImageResponse.class, l);
	}

	private String generateNewUrl(String offerid, String preUrl) {
		// The offer id is substituted into the detail-page template. The result is URL-encoded
		// only when a query is appended, so with no preUrl it is sent as plain text. If encoding
		// fails, the unencoded URL is kept.
		String newUrl = String.format(DETAIL_URL, offerid);
		if (!TextUtils.isEmpty(preUrl)) {
			newUrl += "?";
			newUrl += preUrl;
			try {
				newUrl = URLEncoder.encode(newUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return newUrl;
	}

}
