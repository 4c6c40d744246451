package com.alibaba.wireless.behavior.urlmapping;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Page names for URLs: the first rule that matches wins; a regex must match the whole URL, a
 * parameter rule the exact query value; no match gives "".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlMappingOperatorTest {

    @Test
    public void firstMatchingRuleNamesThePage() {
        UrlMappingOperator operator = new UrlMappingOperator();
        operator.setUrlMapping("[{\"type\":\"urlRegex\",\"source\":\"https://m\\\\.example\\\\.com/offer/\\\\d+\\\\.html\",\"target\":\"Page_Offer\"},"
                + "{\"type\":\"urlParams\",\"source\":\"scene=cart\",\"target\":\"Page_Cart\"}]");

        assertEquals("Page_Offer", operator.getResult("https://m.example.com/offer/123.html"));
        assertEquals("", operator.getResult("https://m.example.com/offer/123.html?x=1"));
        assertEquals("Page_Cart", operator.getResult("https://m.example.com/any?scene=cart"));
        assertEquals("", operator.getResult("https://m.example.com/any?scene=carts"));
    }

    @Test
    public void behaviorManagerNamesWebPagesThroughTheMapping() {
        com.alibaba.wireless.behavior.BehaviorManager manager = com.alibaba.wireless.behavior.BehaviorManager.getInstance();
        manager.setUrlMappingData("[{\"type\":\"urlParams\",\"source\":\"scene=cart\",\"target\":\"Page_Cart\"}]");

        assertEquals("Page_Cart", manager.getUnifyPageName("https://m.example.com/any?scene=cart"));
        // a web page no rule names, and a native page, keep their own names
        assertEquals("https://m.example.com/other", manager.getUnifyPageName("https://m.example.com/other"));
        assertEquals("Page_MROHomeViewController", manager.getUnifyPageName("Page_MROHomeViewController"));
    }
}
