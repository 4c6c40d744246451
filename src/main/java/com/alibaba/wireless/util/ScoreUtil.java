/*
 * Opens an app store page for this app. The JSON variant parses the "score_param" array into
 * per-device rules, cached in scoreMap and keyed by brand&model, and reparses only when the MD5 of
 * that string changes. A matching rule picks either the chooser over market links (systemMarket)
 * or an explicit store activity (designationMarket). No payload, no matching rule or an unknown
 * jumpType falls back to defaultMarket, which inspects the installed market handlers. Dead ends
 * end in a toast, not an exception.
 */
package com.alibaba.wireless.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.v5.score.ScoreParam;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreUtil {
    public static final String MARKET_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.AndroidPluginList";
    public static final String MARKET_SCORE_DATA_KEY = "android_market_score";

    /**
     * Outcomes of the probe in defaultMarket; they only drive its switch.
     */
    private static final int MARKET_TYPE_NO_MARKET = 0;
    private static final int MARKET_TYPE_START_MARKET = 1;
    private static final int MARKET_TYPE_INSTALL_MARKET = 2;
    private static final int MARKET_TYPE_SAMSUNG_MARKET = 3;

    /**
     * Device rules from the last parsed payload, keyed "brand&model" exactly as written in the
     * JSON. They are shared by all calls and rebuilt only when scoreMD5 changes.
     */
    private static Map<String, ScoreParam> scoreMap;
    /**
     * Hex MD5 of the last payload string parsed into scoreMap; a payload with the same hash reuses
     * the map without parsing it again.
     */
    private static String scoreMD5;

    public static void scoreApplicationMarket(Context context){
        if(context == null){
            return;
        }

        defaultMarket(context);
    }

    public static void scoreApplicationMarket(Context context, JSONObject data){
        if(context == null){
            return;
        }

        boolean isRefresh = false;
        // A missing, null or empty "score_param" means no rules apply, so the cached map is left
        // untouched and the default probe runs.
        if(data == null || data.containsKey("score_param") == false || TextUtils.isEmpty(data.get("score_param").toString())){
            defaultMarket(context);
            return;
        }else{
            String jsonStr = data.get("score_param").toString();
            String md5 = stringToMd5(jsonStr);
            if(md5.equals(scoreMD5)){
                isRefresh = false;
            }else {
                // For a new payload the old rules are emptied before filling, so stale devices
                // cannot match. The hash is recorded first, so the same text is never reparsed
                // even if it yields no rules.
                if(scoreMap != null){
                    scoreMap.clear();
                }else {
                    scoreMap = new HashMap<String, ScoreParam>();
                }
                scoreMD5 = md5;
                isRefresh = true;
            }

            if(isRefresh){
                List<ScoreParam> list = new ArrayList<ScoreParam>();
                list = JSONObject.parseArray(jsonStr, ScoreParam.class);

                // A list that parses to null or to nothing leaves the map empty, which sends every
                // device to defaultMarket; duplicate keys keep the last entry.
                if(list != null && list.size() > 0){
                    for (ScoreParam param : list){
                        scoreMap.put(param.mobileBrand + "&" + param.mobileModel, param);
                    }
                }
            }
        }

        ScoreParam scoreParam;
        if(scoreMap != null && scoreMap.size() > 0){
            // Lookup keys are lower-cased but stored keys are not, so rules must be written in
            // lower case to match. For example, BRAND "Foo" and MODEL "Bar1" give "foo&bar1", and
            // "foo&*" is the brand-wide fallback.
            String brandModel = String.valueOf(android.os.Build.BRAND + "&" + android.os.Build.MODEL).toLowerCase();
            String brandEmptyModel = String.valueOf(android.os.Build.BRAND + "&*").toLowerCase();
            if(scoreMap.containsKey(brandModel)){
                scoreParam = scoreMap.get(brandModel);
            }else if(scoreMap.containsKey(brandEmptyModel)){
                scoreParam = scoreMap.get(brandEmptyModel);
            }else {
                defaultMarket(context);
                return;
            }
            // A jumpType of 1 opens the chooser, 2 opens the store named in the rule, and any
            // other value runs the default probe.
            switch (scoreParam.jumpType){
                case 1:
                    systemMarket(context);
                    break;
                case 2:
                    designationMarket(context, scoreParam.jumpURI, scoreParam.action, scoreParam.pageName, scoreParam.calzzName);
                    break;
                default:
                    defaultMarket(context);
                    break;
            }
        }else{
            defaultMarket(context);
        }
    }

    /**
     * Shows a chooser over the activities that can open this app's market details page, or a toast
     * when none can.
     */
    private static void systemMarket(Context context){
        final Intent marketIntent = getMarketIntent(context);
        if (marketIntent != null) {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(marketIntent, "请选择应用市场"));
        } else {
            ToastUtil.showToast("亲,请安装应用市场");
        }
    }

    /**
     * Opens the store activity named by pageName (package) and callzzName (class). It needs
     * jumpURI or action, plus both names, or else it falls back to defaultMarket. When both
     * jumpURI and action are set, jumpURI wins.
     */
    private static void designationMarket(Context context, String jumpURI, String action, String pageName, String callzzName){
        if((TextUtils.isEmpty(jumpURI) == false || TextUtils.isEmpty(action) == false) && TextUtils.isEmpty(pageName) == false && TextUtils.isEmpty(callzzName) == false) {
            // 启动第三方应用市场
            Intent intent = new Intent();
            intent.setClassName(pageName, callzzName);
            if (TextUtils.isEmpty(jumpURI) == false) {
                Uri marketUri = Uri.parse(String.format("%s?appId=%s", jumpURI, context.getPackageName()));
                intent.setData(marketUri);
            } else if (TextUtils.isEmpty(action) == false) {
                intent.setAction(action);
                // 带上我们应用的包名
                intent.putExtra("packageName", context.getPackageName());
            }

            // A component that is not installed throws ActivityNotFoundException, which is caught
            // here and turned into a toast.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast("亲,请安装应用市场");
            }
        }else{
            defaultMarket(context);
        }
    }

    /**
     * More than one handler, or a single handler that is not a system app, opens the chooser. A
     * single system handler shows a toast asking for a common store. No handler at all shows the
     * install toast. On the brand checked below, both of the last two cases open that brand's own
     * store instead.
     */
    private static void defaultMarket(Context context){
        int type = MARKET_TYPE_NO_MARKET;
        // 查询能处理market链接的应用市场
        Intent intent = new Intent();
        // The id only makes the link well formed; the query just finds activities that handle
        // market details links.
        intent.setData(Uri.parse("market://details?id=android.browser"));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        // A lone handler counts as a system store only when its application has FLAG_SYSTEM set.
        // The brand test is an exact, case-sensitive match on Build.BRAND.
        if (infoList != null && infoList.size() > 0) {
            // 判断是否只有一个系统应用市场
            if (infoList.size() == 1
                    && (infoList.get(0).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                if ("samsung".equals(android.os.Build.BRAND)) {
                    type = MARKET_TYPE_SAMSUNG_MARKET;
                } else {
                    type = MARKET_TYPE_INSTALL_MARKET;
                }
            } else {
                type = MARKET_TYPE_START_MARKET;
            }
        } else if ("samsung".equals(android.os.Build.BRAND)) {
            type = MARKET_TYPE_SAMSUNG_MARKET;
        }

        switch(type){
            case MARKET_TYPE_NO_MARKET:
                ToastUtil.showToast("亲,请安装应用市场");
                break;
            case MARKET_TYPE_START_MARKET:
                systemMarket(context);
                break;
            case MARKET_TYPE_INSTALL_MARKET:
                ToastUtil.showToast("亲,请安装国内常用应用市场");
                break;
            case MARKET_TYPE_SAMSUNG_MARKET:
                Uri marketUri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
                        + context.getPackageName());
                Intent marketIntent = new Intent();
                marketIntent.setClassName("com.sec.android.app.samsungapps",
                        "com.sec.android.app.samsungapps.Main");
                marketIntent.setData(marketUri);

                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("亲,请安装应用市场");
                }
                break;
            default:
                ToastUtil.showToast("亲,请安装应用市场");
                break;
        }
    }

    /**
     * Returns the intent only when some activity resolves it, so callers get null rather than a
     * start that fails.
     */
    private static Intent getMarketIntent(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
        goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (goMarket.resolveActivity(packageManager) != null) {
            return goMarket;
        }
        return null;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, which is 32 characters long, or "" if MD5
     * or UTF-8 is unavailable.
     */
    private static String stringToMd5(String str) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(str.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked to 0..255 and written as two hex digits. toHexString drops a
            // leading zero, so byte 0x0A gives "a", which is padded to "0a".
            for (int i = 0; i < messageDigest.length; i++)
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e){
            return "";
        }
    }
}
