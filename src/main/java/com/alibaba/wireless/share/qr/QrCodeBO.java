/*
 * Requests a QR code image from a remote API asynchronously and delivers the result to the
 * caller's listener. A lazily created shared instance holds one AliApiProxy. The public method
 * builds fixed parameters, and the private overload wraps them in a QrCodeImageRequest and sends
 * it.
 */
package com.alibaba.wireless.share.qr;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.HashMap;
import java.util.Map;

public class QrCodeBO {

	private static QrCodeBO instance;

	private AliApiProxy mProxy;

	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 320;

	public QrCodeBO() {
		mProxy = new AliApiProxy();
	}

	public static QrCodeBO getInstance() {
		if (instance == null) {
			instance = new QrCodeBO();
		}
		return instance;
	}

	public void getQrCodeImage(String code, V5RequestListener2<QrCodeImageResponseData> listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The image is always requested at 320 by 320 pixels, and the caller's code string travels
		// under the newurl key.
		params.put("w", String.valueOf(DEFAULT_WIDTH));
		params.put("h", String.valueOf(DEFAULT_HEIGHT));
		params.put("el", "m");
		params.put("newurl", code);
		getQrCodeImage(params, listener);
	}

	private void getQrCodeImage(Map<String, String> params, V5RequestListener2<QrCodeImageResponseData> listener) {
		QrCodeImageRequest request = new QrCodeImageRequest();
		request.setParams(params);
		mProxy.asyncApiCall(request, QrCodeImageResponse.class, listener);
	}

}
