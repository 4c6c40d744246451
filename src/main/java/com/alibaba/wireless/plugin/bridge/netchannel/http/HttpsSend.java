/*
 * Sends a signed POST request to a fixed open-API gateway on behalf of the logged-in member.
 * sendData2Ocean checks the path shape and token, then looks up the credentials stored for that
 * token under the current login id. It adds a timestamp, access token and signature to the
 * parameters and builds the full URL from URL, the path and the token. Validation failures and the
 * response both come back through the NetCallBack.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.http;

import android.text.TextUtils;

import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.plugin.bridge.netchannel.NetCallBack;
import com.alibaba.wireless.plugin.bridge.netchannel.secret.Sd;
import com.alibaba.wireless.plugin.bridge.netchannel.secret.TokenStorage;
import com.alibaba.wireless.plugin.bridge.netchannel.util.OpenApiUtils;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HttpsSend {
    /**
     * Gateway base: the request path and token are appended to it, and the same path and token,
     * prefixed by "param2", form the string that is signed.
     */
    public static String URL = "https://gateway.example/openapi/param2";

    public static void sendData2Ocean(String url, Map data, String token, final NetCallBack callBack) {

        if (url.startsWith("/")) {
            // Example: "/a/b/c" becomes "a/b/c" and splits into three parts, so it passes, while
            // "/a/b" gets "params error". Split drops a trailing empty part, so "/a/b/c/" also
            // passes.
            String[] urls = url.replaceFirst("/", "").split("/");
            if (urls != null && urls.length == 3) {
                if (TextUtils.isEmpty(token)) {
                    callBack.onError(-1, "params error");
                    return;
                }
                // Credentials are stored per login id as a map keyed by token; a token with no
                // stored Sd is reported as "no install".
                Map mapSSd = TokenStorage.json2Map(TokenStorage.securityGetData(AliMemberHelper.getService().getLoginId()));
                Sd sd = (Sd) mapSSd.get(token);
                if (sd == null) {
                    callBack.onError(-1, "no install");
                    return;
                }

                String signStr = "param2" + url + "/" + token;
                // A map supplied by the caller is modified in place and gains the timestamp,
                // access_token and _aop_signature keys.
                if (data == null) {
                    data = new HashMap();
                }
                data.put("_aop_timestamp", TimeStampManager.getServerTime());
                data.put("access_token", sd.getAccessToken());

                // The signature is computed before _aop_signature is added, so it covers the
                // timestamp and access token but not itself; adding it earlier would change what
                // is signed.
                String _aop_signature = OpenApiUtils.signatureWithParamsAndUrlPath(signStr, data, sd.getSecretKey());
                data.put("_aop_signature", _aop_signature);

                String wholeUrl = OpenApiUtils.getWholeUrl(URL + url + "/" + token, data);

                Https https = new Https();
                // The body is null, so everything sent rides on wholeUrl.
                https.sendRequest(wholeUrl, null, Https.Method.POST, new HttpsNetResult() {
                    @Override
                    public void onSuccess(byte[] data, String charset) {
                        try {
                            // The response bytes are decoded with the charset the network layer
                            // reports; an unknown charset is reported as error -1.
                            String result = new String(data, charset);
                            callBack.onSuccess(result);
                            return;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            callBack.onError(-1, "UnsupportedEncodingException");
                            return;
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        callBack.onError(code, message);

                    }
                });

            } else {
                callBack.onError(-1, "params error");
            }
        } else {
            callBack.onError(-1, "params error");
        }

    }
}
