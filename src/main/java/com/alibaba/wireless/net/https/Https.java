/*
 * Opens HTTPS connections that check certificates with the platform's default trust manager and
 * hostnames with the default hostname verifier, and runs blocking requests that report back
 * through an HttpsNetResult callback. Each request method builds a new TLS SSLContext around
 * MyTrustManager, rewrites the target to an https URL, applies fixed timeouts and the caller's
 * headers, and then reads the response. A 200 body is gunzipped when marked gzip and passed with
 * its charset name to onSuccess; other codes and any exception go to onError. The instance field
 * conn is used only by setHostnameVerifier.
 */
package com.alibaba.wireless.net.https;

import com.alibaba.wireless.io.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Https {


    /**
     * Fallback charset passed to onSuccess when the response Content-Type has no charset
     * parameter, and the charset used to read error bodies. It is public and non-final, so
     * reassigning it changes both uses.
     */
    public static String CHARSET_NAME_UTF8 = "UTF-8";


    /**
     * Forwards every check to HttpsURLConnection's default verifier as it stands at call time, so
     * changing that default later changes what this accepts.
     */
    private static class MyHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Must be assigned by the caller before setHostnameVerifier is called, or that call throws
     * NullPointerException.
     */
    public HttpsURLConnection conn;

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        conn.setHostnameVerifier(hostnameVerifier);
    }

    public void setX509TrustManager(X509TrustManager trustManager) {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new MyTrustManager()}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates both client and server checks to the platform default X509 trust manager, looked
     * up once per instance. If none was found, every check throws CertificateException instead of
     * accepting the chain, and getAcceptedIssuers returns an empty array.
     */
    private static class MyTrustManager implements X509TrustManager {

        // Delegates to the platform's default trust manager
        private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

        /**
         * Initialising the factory with a null KeyStore makes it load the platform's default
         * trusted CA store, and the first X509TrustManager it yields is used. A lookup failure is
         * printed and returns null, which the check methods turn into a CertificateException.
         */
        private static X509TrustManager findDefaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager == null ? new X509Certificate[0] : defaultTrustManager.getAcceptedIssuers();
        }
    }


    /**
     * A null map adds no headers. setRequestProperty only works before the connection connects, so
     * callers apply headers before getResponseCode.
     */
    private static void setHeaders(HttpURLConnection httpURLConnection, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * method 只可以为post或者get
     */
    public enum Method {
        POST,
        GET
    }

    /**
     * Configures a connection without connecting it and returns null if any step throws, so
     * callers must null-check the result. For POST it only enables output and input and does not
     * call setRequestMethod, unlike postdate and sendRequest.
     */
    public static HttpsURLConnection getDefaultHttpsURLConnection(String strTargetUrl, Map<String, String> headers,
                                                                  Method method) {
        HttpsURLConnection httpsConn = null;
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new MyTrustManager()}, new SecureRandom());
            if (strTargetUrl.startsWith("http://")) {
                strTargetUrl = strTargetUrl.replace("http://", "");
            }
            if (strTargetUrl.startsWith("https://")) {
                strTargetUrl = strTargetUrl.replace("https://", "");
            }
            URL url = new URL("https://" + strTargetUrl);
            httpsConn = (HttpsURLConnection)url.openConnection();
            if (method.equals(Method.POST)) {
                httpsConn.setDoOutput(true);
                httpsConn.setDoInput(true);
            }
            // Read timeout is 10 seconds and connect timeout is 30 seconds; both values are in
            // milliseconds.
            httpsConn.setReadTimeout(10000);
            httpsConn.setConnectTimeout(30000);
            httpsConn.setInstanceFollowRedirects(true);
            httpsConn.setSSLSocketFactory(ctx.getSocketFactory());
            httpsConn.setHostnameVerifier(new MyHostnameVerifier());
            setHeaders(httpsConn, headers);
        } catch (Exception e) {
            httpsConn = null;
        }
        return httpsConn;
    }

    /**
     * Runs a blocking request and, when result is non-null, reports through it. A 200 response
     * goes to onSuccess. Any other code goes to onError with the server's code and error body.
     * Anything that throws, including a missing Content-Type, goes to onError with 400. The
     * connection is disconnected in finally whether or not the request succeeded.
     */
    public void postdate(String strTargetUrl, Map<String, String> headers,
                         Method method,
                         HttpsNetResult result) {
        HttpsURLConnection httpsConn = null;
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new MyTrustManager()}, new SecureRandom());
            if (strTargetUrl.startsWith("http:")) {
                strTargetUrl = strTargetUrl.replace("http:", "");
            }
            if (strTargetUrl.startsWith("https:")) {
                strTargetUrl = strTargetUrl.replace("https:", "");
            }
            URL url = new URL("https:" + strTargetUrl);
            httpsConn = (HttpsURLConnection)url.openConnection();

            if (method.equals(Method.POST)) {
                httpsConn.setRequestMethod("POST");
                httpsConn.setDoOutput(true);
                httpsConn.setDoInput(true);
            }
            httpsConn.setReadTimeout(10000);
            httpsConn.setConnectTimeout(30000);
            httpsConn.setInstanceFollowRedirects(true);
            httpsConn.setSSLSocketFactory(ctx.getSocketFactory());
            httpsConn.setHostnameVerifier(new MyHostnameVerifier());
            setHeaders(httpsConn, headers);
            // getResponseCode sends the request, so every setting above must come before it.
            int code = httpsConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                String encode = httpsConn.getContentEncoding();
                InputStream is = null;
                is = httpsConn.getInputStream();
                InputStream pureStream = is;
                // The body is decompressed only when Content-Encoding is exactly "gzip"; any other
                // encoding is passed through as raw bytes.
                if (encode != null && "gzip".equals(encode)) {
                    pureStream = new GZIPInputStream(is);
                }
                byte[] array = IOUtils.toByteArray(pureStream);
                String contentType = httpsConn.getContentType();//文档类型,编码
                // Extracts the charset name for onSuccess. For "text/html; charset=GBK", index
                // points at "charset", and skipping its length plus one for "=" leaves "GBK".
                // Without a charset parameter the UTF-8 fallback is used, and any text after the
                // charset value stays in the string.
                int index = contentType.indexOf("charset");
                if (index == -1) {
                    contentType = CHARSET_NAME_UTF8;
                } else {
                    contentType = contentType.substring(index + "charset".length() + 1);
                }

                if (result != null) {
                    result.onSuccess(array, contentType);
                }
            } else {
                // Error bodies are always read as UTF-8, whatever charset the server declares.
                String errorMessage = IOUtils.toString(httpsConn.getErrorStream(), CHARSET_NAME_UTF8);
                if (result != null) {
                    result.onError(code, errorMessage);
                }
            }
        } catch (Exception e) {
            if (result != null) {
                // Exceptions from URL parsing, TLS setup or I/O are all reported as code 400 with
                // the exception's message, so by code alone they cannot be told apart from a real
                // 400 response.
                result.onError(400, e.getMessage());
            }
        } finally {
            if (httpsConn != null) {
                httpsConn.disconnect();
            }
        }
    }

    /**
     * Follows the same steps and reports through the same callbacks as postdate, including the
     * scheme rewriting, charset parsing and 400 for exceptions.
     */
    public void sendRequest(String strTargetUrl, Map<String, String> headers,
                            Method method,
                            HttpsNetResult result) {
        HttpsURLConnection httpsConn = null;
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new MyTrustManager()}, new SecureRandom());
            if (strTargetUrl.startsWith("http:")) {
                strTargetUrl = strTargetUrl.replace("http:", "");
            }
            if (strTargetUrl.startsWith("https:")) {
                strTargetUrl = strTargetUrl.replace("https:", "");
            }
            URL url = new URL("https:" + strTargetUrl);
            httpsConn = (HttpsURLConnection)url.openConnection();

            if (method.equals(Method.POST)) {
                httpsConn.setRequestMethod("POST");
                httpsConn.setDoOutput(true);
                httpsConn.setDoInput(true);
            }
            httpsConn.setReadTimeout(10000);
            httpsConn.setConnectTimeout(30000);
            httpsConn.setInstanceFollowRedirects(true);
            httpsConn.setSSLSocketFactory(ctx.getSocketFactory());
            httpsConn.setHostnameVerifier(new MyHostnameVerifier());
            setHeaders(httpsConn, headers);
            // Sends the request; every setting on the connection must be applied before this call.
            int code = httpsConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                String encode = httpsConn.getContentEncoding();
                InputStream is = null;
                is = httpsConn.getInputStream();
                InputStream pureStream = is;
                if (encode != null && "gzip".equals(encode)) {
                    pureStream = new GZIPInputStream(is);
                }
                byte[] array = IOUtils.toByteArray(pureStream);
                String contentType = httpsConn.getContentType();//文档类型,编码
                // Same charset extraction as in postdate: "text/html; charset=GBK" yields "GBK",
                // and no charset yields UTF-8.
                int index = contentType.indexOf("charset");
                if (index == -1) {
                    contentType = CHARSET_NAME_UTF8;
                } else {
                    contentType = contentType.substring(index + "charset".length() + 1);
                }

                if (result != null) {
                    result.onSuccess(array, contentType);
                }
            } else {
                String msg = IOUtils.toString(httpsConn.getErrorStream(), CHARSET_NAME_UTF8);
                if (result != null) {
                    result.onError(code, msg);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null Content-Type reaching indexOf, ends here with code
            // 400.
            if (result != null) {
                result.onError(400, e.getMessage());
            }
        } finally {
            if (httpsConn != null) {
                httpsConn.disconnect();
            }
        }
    }
}
