package com.alibaba.wireless.utils;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.wireless.cookie.CookieInjector;
import com.alibaba.wireless.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user agreement line of the login and register pages: its lead-in, the agreements it names
 * (each with the address of its text), and the text with the agreement names as links. The app may
 * replace the lead-in and the agreements through the member service.
 */
public class CommonUtil {

    private static String sTitle = "我已阅读并同意";
    private static Map<String, String> sProtocolItems = new LinkedHashMap<>();

    static {
        sProtocolItems.put("《用户协议》", "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html");
        sProtocolItems.put("《隐私政策》", "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html");
    }

    public static String getTitle() {
        return sTitle;
    }

    public static void setTitle(String title) {
        sTitle = title;
    }

    /** The agreements in the order shown: name to the address of its text. */
    public static Map<String, String> getProtocolItems() {
        return new LinkedHashMap<>(sProtocolItems);
    }

    public static void setProtocolItems(Map<String, String> protocolItems) {
        sProtocolItems = new LinkedHashMap<>(protocolItems);
    }

    /**
     * title, then the item names joined by "、", then end; each name in the highlight colour, and a
     * tap on it opens its address.
     */
    public static SpannableString getSpan(String title, Map<String, String> items, String end) {
        StringBuilder text = new StringBuilder(title == null ? "" : title);
        Map<Integer, Map.Entry<String, String>> starts = new LinkedHashMap<>();
        if (items != null) {
            for (Map.Entry<String, String> item : items.entrySet()) {
                if (!starts.isEmpty()) {
                    text.append('、');
                }
                starts.put(text.length(), item);
                text.append(item.getKey());
            }
        }
        if (end != null) {
            text.append(end);
        }
        SpannableString span = new SpannableString(text);
        for (Map.Entry<Integer, Map.Entry<String, String>> start : starts.entrySet()) {
            final String url = start.getValue().getValue();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Nav.from(widget.getContext()).to(Uri.parse(url));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF6000"));
                }
            }, start.getKey(), start.getKey() + start.getValue().getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * While signed in, puts the session cookies back into the web view when they are missing there.
     */
    public static void checkCookie() {
        String cookies = CookieManager.getInstance().getCookie("http://1688.com");
        if (cookies == null || !cookies.contains(CookieInjector.COOKIE_SID_KEY)) {
            CookieInjector.getInstance().injectorCookie();
        }
    }
}
