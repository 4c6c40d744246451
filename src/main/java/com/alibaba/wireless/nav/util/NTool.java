package com.alibaba.wireless.nav.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class NTool {

    /**
     * Удалить служебные поля Nav из Intent и
     * объединить исходный URL toUri со строковыми параметрами intent,
     * чтобы получить полный адрес URL.
     *
     * @param toUri  Целевая URL, не включая параметры Intent
     * @param intent контейнер параметров
     * @return Полная версия URL
     */
    public static String getFullUrl(Uri toUri, Intent intent) {
        // Side effect: the counters and chain are removed from the caller's intent for good, so
        // they never leak into the URL.
        removeSpecParam(intent);

        Bundle bundle = intent.getExtras();
        if (null != bundle && bundle.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Order follows the Bundle's key set, not insertion order.
            for (String key : bundle.keySet()) {
                if ("URL".equals(key) || "nav_url".equals(key))//Удалить url и nav_url
                    continue;
                Object value = bundle.get(key);
                if (null != value && value instanceof String) {
                    sb.append(key).append("=").append(value).append("&");
                }
            }
            String query = sb.toString();
            // Drops the trailing "&" left by the loop.
            if (query.length() > 1) {
                query = query.substring(0, query.length() - 1);//С обрезкой &
            }
            if (TextUtils.isEmpty(query)) {
                return toUri.toString();
            } else {
                String targetStr = toUri.toString();
                // A URL that already has a query gets "&"; otherwise "?" starts one.
                if (targetStr.contains("?")) {//Уже есть ?
                    targetStr = targetStr + "&" + query;
                } else {
                    targetStr = targetStr + "?" + query;
                }
                return targetStr;
            }
        }
        return toUri.toString();
    }

    /**
     * Обновить цепочку Nav
     */
    public static void updateNavChain(String msg, Intent intent) {
        ArrayList<String> chain;
        if (!intent.hasExtra("nav_chain")) {
            chain = new ArrayList<String>();
        } else {
            chain = intent.getStringArrayListExtra("nav_chain");
        }
        // Appends to the existing list and writes it back, so the chain grows by one entry per
        // call.
        chain.add(msg);
        intent.putStringArrayListExtra("nav_chain", chain);
    }

    /**
     * Получить цепочку навигации в виде текста
     */
    public static String getNavChain(Intent intent) {
        ArrayList<String> chain = intent.getStringArrayListExtra("nav_chain");
        if (null == chain || chain.size() == 0)
            return "";

        StringBuilder builder = new StringBuilder("Nav-Chain:\n");
        for (String item : chain)
            builder.append("** ").append(item).append("\n");
        return builder.toString();
    }

    /**
     * url#fragment.Поместите его в Intent
     *
     * @param fragment Анализируемые строки
     * @param target   контейнер строки
     */
    public static void parseFragmentParam(String fragment, final Intent target) {
        if (!TextUtils.isEmpty(fragment)) {
            target.putExtra("fragment", fragment);
        }
    }

    /**
     * Разобрать параметры url и поместить их в Intent
     *
     * @param urlParam Анализируемые строки urlParam - это обычный key1=value1&key2=value2
     * @param target   контейнер строки
     */
    public static void parseUrlParam(String urlParam, final Intent target) {
        if (TextUtils.isEmpty(urlParam)) {
            return;
        }
        //遍历解析? 号后面的参数
        String[] params = urlParam.split("&");
        if (params != null && params.length > 0) {
            for (String param : params) {
                //Делить по первому =
                String[] kv = splitFirst(param, "=");
                if (kv != null && kv.length == 2) {
                    target.putExtra(kv[0], kv[1]);
                }
            }
        }
    }

    /**
     * Разделить строку по первому вхождению разделителя
     *
     * @param src  Исходная строка
     * @param sign Разделитель
     */
    private static String[] splitFirst(String src, String sign) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        if (TextUtils.isEmpty(sign)) {
            return null;
        }
        //Без разделителя разделить нельзя
        if (!src.contains(sign)) {
            return null;
        }
        int i = src.indexOf(sign);

        //Результат всегда из двух строк; если после разделителя ничего нет, вторая пустая
        String[] r = new String[2];
        r[0] = src.substring(0, i);
        // "k=" gives ["k", ""] and "=v" gives ["", "v"], so an empty key is possible.
        if (i + sign.length() < src.length()) {
            //После разделителя ещё есть символы
            r[1] = src.substring(i + sign.length());
        } else {
            r[1] = "";
        }
        return r;
    }

    /**
     * Удалить redirect_count
     */
    public static void removeRedirectCount(Intent intent) {
        if (null == intent)
            return;
        intent.removeExtra("nav_redirect_count");
    }

    /**
     * Количество перенаправлений
     */
    public static int getRedirectCount(Intent intent) {
        if (null == intent)
            return -1;
        // -1 means never redirected, so the first increase stores 0.
        return intent.getIntExtra("nav_redirect_count", -1);
    }

    /**
     * Количество Nav
     */
    public static int getNavCount(Intent intent) {
        if (null == intent)
            return 0;
        // 0 means not yet counted, so the first increase stores 1.
        return intent.getIntExtra("nav_count", 0);
    }

    public static int increaseNavCount(Intent intent) {
        // A null intent returns -1 and stores nothing.
        if (null == intent)
            return -1;
        int count = getNavCount(intent);
        count += 1;
        intent.putExtra("nav_count", count);
        return count;
    }

    /**
     * Увеличить количество перенаправлений
     */
    public static int increaseRedirectCount(Intent intent) {
        if (null == intent)
            return -1;
        int count = getRedirectCount(intent);
        count += 1;
        intent.putExtra("nav_redirect_count", count);
        return count;
    }

    /**
     * Удалить служебные параметры Nav из extra:
     * nav_count、nav_redirect_count、nav_chain、key_skip_next_mapping
     */
    public static void removeSpecParam(Intent intent) {
        if (null == intent)
            return;
        intent.removeExtra("nav_count");
        intent.removeExtra("nav_redirect_count");
        intent.removeExtra("nav_chain");
        intent.removeExtra("key_skip_next_mapping");
    }

    public static boolean compareUrlWithOutSchema(String base, String target) {
        // Reference equality also covers the case where both arguments are null.
        if (base == target) {
            return true;
        }
        if (base == null || target == null) {
            return false;
        }
        String b = base;
        String t = target;
        if (b.equals(t)) {
            return true;
        }

        // Both strings pass through the same UrlParser steps before the second comparison.
        String temp = UrlParser.getUrl(b);
        b = UrlParser.getUrlWithOutHttpScheme(temp);

        temp = UrlParser.getUrl(t);
        t = UrlParser.getUrlWithOutHttpScheme(temp);
        if (b.equals(t)) {
            return true;
        }
        return false;
    }

    public static String getQuery(String url) {
        if(TextUtils.isEmpty(url)) return "";

        String query = "";
        int end = url.length();

        // "a?x=1#f" gives "x=1". A string with no "?" gives "". A "#" before the "?", as in
        // "a#f?x", gives "" through the end < start branch.
        if (url.contains("?")) {
            int start = url.indexOf("?") + 1;

            if (url.contains("#")) {
                end = url.indexOf("#");
            }

            if (end < start) {
                query = "";
            } else {
                query = url.substring(start, end);
            }
        }
        return query;
    }
}
