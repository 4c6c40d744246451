/*
 * Finds the newest JPEG or PNG in the device media store and scans it for a QR code, but only if
 * it was modified within the last two minutes. If the decoded QR text contains "secret=", that
 * link is fetched, with redirects followed by hand, and the response body is read as a page URL.
 * An "imgcode" query value in that URL is the token. Unless it equals the last token kept in
 * shared preferences, the token goes to ShareRequestApi for parsing, and the parsed result is
 * shown through ShareHelper. recognize does blocking query, image and network work, so recognizeRx
 * runs it on the io scheduler.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ImageUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZhiTokenImgRecognizer implements ITokenRecognizer {
    /**
     * Two minutes in milliseconds (120000), the largest allowed age of the newest image.
     */
    public static final long intervalTime = 2 * 60 * 1000;
    /**
     * Serves both as the marker searched for in the page URL and as the shared-preferences key
     * holding the last recognized token.
     */
    public static final String QR_IMAGE_PREFIX = "imgcode=";// 图片二维码规则
    public static final String QR_IMAGE_FLAG = "imgcode";// 图片二维码规则
    /**
     * Only QR links containing this marker are ever fetched, at every redirect hop.
     */
    public static final String QR_SECRET_PREFIX = "secret=";// 二维码引流链接规则
    /**
     * Limits the recursion depth of tryVisitMaResultUrl.
     */
    private static final int MAX_REDIRECTS = 20;

    @Override
    public boolean recognize(Context context) {
        Cursor cursor = null;
        String path;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?";
            String[] selectionArgs = {"image/jpeg", "image/png"};
            // The newest modification comes first, so moveToFirst selects the most recent image.
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                return false;
            }
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(index);
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // Images under the app's own external DCIM/1688 folder are ignored.
            if (path.contains(AppUtil.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "1688")) {
                return false;
            }
            if (!new File(path).exists()) {
                return false;
            }
            long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
            long current = System.currentTimeMillis();
            // DATE_MODIFIED is in seconds, hence the factor of 1000. Example: an image modified
            // 100 s ago gives about 100000, which is not above 120000, so it continues; 150 s ago
            // gives 150000 and returns false.
            long time = current - (dateModified * 1000);
            // 超过两分钟
            if (time > intervalTime) {
                return false;
            }
            if (Global.isDebug()) {
                ToastUtil.showToast("存在两分钟内的照片 path=" + path);
                Log.e(getClass().getSimpleName(), "存在两分钟内的照片 path=" + path);
            }

            Bitmap bitmap = ImageUtils.URI2Bimap(path);
            MaPictureEngineServiceImpl pictureEngineService = new MaPictureEngineServiceImpl();
            MaScanResult[] result = pictureEngineService.process(bitmap, 4);

            if (result == null || result.length == 0) {
                return false;
            }
            new MultiMaScanResult();

            // Only the first scan result is examined.
            final MaScanResult maScanResult = result[0];

            if (maScanResult == null || TextUtils.isEmpty(maScanResult.text)) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("无法识别二维码 " + path);
                    Log.e(getClass().getSimpleName(), "无法识别二维码 " + path);
                }
                return false;
            }

            // Codes other than QR fall through to the final false.
            if (maScanResult.type == MaScanType.QR) {
                String decode = maScanResult.text;
                try {
                    // If decoding fails, the raw scanned text is used unchanged.
                    decode = URLDecoder.decode(decode, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // This gives null unless the text contains "secret="; recgnizeImageCode then
                // returns false on the empty URL.
                String tracePathFromMaResultUrl = tryVisitMaResultUrl(decode);
                boolean tokenRecormized = recgnizeImageCode(context, tracePathFromMaResultUrl);
                return tokenRecormized;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    @Override
    public Observable<Boolean> recognizeRx(final Context context, final String data) {
        // The map step, and so recognize, runs on an io thread; the emitted value is the passed
        // context.
        return Observable.just(context).observeOn(Schedulers.io()).map(new Func1<Context, Boolean>() {
            @Override
            public Boolean call(Context context) {
                return recognize(context);
            }
        });
    }

    //recognize the imgToken in image
    private boolean recgnizeImageCode(final Context context, String pageUrl) {
        // The result reflects only whether a request was dispatched, not the server's answer,
        // which arrives later in the callback.
        if (TextUtils.isEmpty(pageUrl)) {
            if (Global.isDebug()) {
                ToastUtil.showToast("二维码中的目标页url为空");
                Log.e(getClass().getSimpleName(), "二维码中的目标页url为空");
            }
            return false;
        }
        if (pageUrl.contains(QR_IMAGE_PREFIX)) {
            final String zhiToken = getImageCode(pageUrl);
            if (TextUtils.isEmpty(zhiToken)) {
                return false;
            }
            boolean hadBeenRecognized = hadBeenRecognized(context, zhiToken);
            boolean tokenRecormized;
            if (hadBeenRecognized) {
                tokenRecormized = false;
            } else {
                // This is set to true before the response arrives; a failed or null response still
                // yields true here.
                tokenRecormized = true;
                ShareRequestApi.requestParseZhiToken(zhiToken, true, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
                    @Override
                    public void onUIDataArrive(Object source, MtopAlibabaChinaActivitySharetokenParseResponseData data) {
                        if (data == null)
                            return;
                        data.setPicToken(true);
                        // The token is stored only after a non-null response, so a token whose
                        // request failed can be tried again on a later call.
                        setLastRecognizedToken(context, zhiToken);
                        String sharerSource = data.getSource();
                        // Responses whose source is "myali" are still remembered, but no view is
                        // shown or tracked.
                        if (!TextUtils.isEmpty(sharerSource) && sharerSource.equals("myali"))
                            return;

                        DataTrack.getInstance().viewExpose("Page_ShareTokenRecDialog", "alicodepic_rec_show_1688_android_" + data.getSource());
                        ShareHelper.addBackFlowView(context, data);
                    }

                    @Override
                    public void onUIProgress(Object source, String type, int variable, int sum) {

                    }
                });
            }
            return tokenRecormized;
        }

        if (Global.isDebug()) {
            ToastUtil.showToast("二维码中的目标页url没有发现图片二维码口令");
            Log.e(getClass().getSimpleName(), "二维码中的目标页url没有发现图片二维码口令");
        }

        return false;
    }

    private void setLastRecognizedToken(Context context, String code) {
        // Only one token is kept; each store overwrites the previous one.
        SharedPrefsUtil.putString(context, QR_IMAGE_PREFIX, code);
    }

    private boolean hadBeenRecognized(Context context, String token) {
        String string = SharedPrefsUtil.getString(context, QR_IMAGE_PREFIX);
        // An empty stored value or an empty token never counts as already recognized.
        boolean hadBeenRecognized = !TextUtils.isEmpty(string) && !TextUtils.isEmpty(token) && string.equals(token);
        if (hadBeenRecognized && Global.isDebug()) {
            ToastUtil.showToast("存在两分钟内的照片 但已经识别过了");
            Log.e(getClass().getSimpleName(), "存在两分钟内的照片 但已经识别过了");
        }
        return hadBeenRecognized;
    }

    private String tryVisitMaResultUrl(String path) {
        return tryVisitMaResultUrl(path, 0);
    }

    /**
     * Each redirect hop calls this method again with the count plus one; at 20 hops it returns
     * null. The "secret=" check applies to every hop's URL, so a redirect to a link without it
     * also ends with null.
     */
    private String tryVisitMaResultUrl(String path, int redirectCount) {
        if (path == null || !path.contains(QR_SECRET_PREFIX)){// 不含secret的链接不访问
            return null;
        }
        String string = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Redirects are handled here rather than by HttpURLConnection, so that each hop is
            // counted and checked against the "secret=" rule.
            connection.setInstanceFollowRedirects(false);
            int responseCode = connection.getResponseCode();
            if (this.needRedirect(responseCode)) {
                if (redirectCount >= MAX_REDIRECTS) {
                    return null;
                }
                String location = connection.getHeaderField("Location");
                if (location == null) {
                    location = connection.getHeaderField("location");
                }

                if (!location.startsWith("http://") && !location.startsWith("https://")) {
                    // Location 不带协议和主机时，用原链接补全
                    URL origianlUrl = new URL(path);
                    String protocol = origianlUrl.getProtocol();
                    String host = origianlUrl.getHost();
                    location = protocol + "://" + host + location;
                }
                return this.tryVisitMaResultUrl(location, redirectCount + 1);
            }

            // Lines are joined without separators, so a body split across lines becomes one
            // string.
            StringBuffer stringBuffer = new StringBuffer();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line =null;
            while((line=in.readLine())!=null){
                stringBuffer.append(line);
            }
            in.close();
            string = stringBuffer.toString();
            if (!TextUtils.isEmpty(string)){
                // The body is URL-decoded here, after the QR text was already decoded once in
                // recognize.
                string = URLDecoder.decode(string, "utf-8");
            }
        } catch (MalformedURLException e) {
            Log.w(ZhiTokenImgRecognizer.class.getSimpleName(), "recursiveTracePath MalformedURLException");
        } catch (IOException e) {
            Log.w(ZhiTokenImgRecognizer.class.getSimpleName(), "recursiveTracePath IOException");
        } catch (Exception e) {
            Log.w(ZhiTokenImgRecognizer.class.getSimpleName(), "unknow exception");
        } finally {
            // This runs for every hop, including when the recursive call's result is returned from
            // inside the try.
            if (connection != null) {
                connection.disconnect();
            }

        }
        return string;
    }

    /**
     * Returns null when the URL has no usable query parameters or lacks "imgcode".
     */
    private String getImageCode(String pageUrl) {
        HashMap<String, String> stringStringHashMap = parseUrlParam(pageUrl);
        if (stringStringHashMap == null || stringStringHashMap.isEmpty()) {
            return null;
        }
        return stringStringHashMap.get(QR_IMAGE_FLAG);
    }

    /**
     * A query that starts with "url=" is unwrapped once, and the inner link's query is parsed
     * instead. Example: "a?url=b?imgcode=X&k=v" gives "url=b?imgcode=X&k=v", then
     * "b?imgcode=X&k=v", then "imgcode=X&k=v", so the map is {imgcode=X, k=v}. Values are not
     * URL-decoded here, and for a repeated key the later pair wins.
     */
    public HashMap<String, String> parseUrlParam(String url) {
        String query = getQuery(url);
        if (query.startsWith("url=")) {
            query = query.substring("url=".length());
            query = getQuery(query);
        }
        final HashMap<String, String> stringHashMap = new HashMap<>();
        if (TextUtils.isEmpty(query))
            return stringHashMap;
        String[] split = query.split("&");
        if (split == null || split.length <= 0) {
            return stringHashMap;
        }

        for (int i = 0; i < split.length; i++) {
            String temp = split[i];
            String[] split1 = splitFirst(temp, "=");
            // Pieces without "=" are skipped.
            if (split1 == null || split1.length != 2) {
                continue;
            }

            stringHashMap.put(split1[0], split1[1]);
        }
        return stringHashMap;
    }

    /**
     * Returns the text between the first "?" and the first "#" after it, or "" when there is no
     * "?". Example: "p?a=1#f" gives "a=1".
     */
    public String getQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int length = url.length();
        String temp = "";
        if (url.contains("?")) {
            int askIndex = url.indexOf("?") + 1;
            int hashIndex = url.indexOf("#", askIndex);
            int pondIndex = hashIndex >= 0 ? hashIndex : length;
            temp = url.substring(askIndex, pondIndex);
        }
        return temp;
    }

    /**
     * Splits only at the first occurrence: "a=b=c" gives ["a", "b=c"], and "a=" gives ["a", ""].
     * Returns null when either input is empty or the separator is absent.
     */
    private String[] splitFirst(String str, String sub) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        if (TextUtils.isEmpty(sub)) {
            return null;
        }

        if (!str.contains(sub)) {
            return null;
        }
        String[] result = new String[2];
        int index = str.indexOf(sub);
        result[0] = str.substring(0, index);
        if ((index + sub.length()) < str.length()) {
            result[1] = str.substring(index + sub.length());
        } else {
            result[1] = "";
        }
        return result;
    }

    private boolean needRedirect(int code) {
        // Any other status, including 308, goes on to read the response body.
        return code == 301 || code == 302 || code == 303 || code == 307;
    }
}
