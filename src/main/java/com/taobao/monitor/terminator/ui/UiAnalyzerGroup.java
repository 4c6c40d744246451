/*
 * Combines several view analyzers for one activity. The constructor decides whether the page
 * counts as simple, picks a page type from the activity class name, and adds each child analyzer
 * whose switch is on (all default on). analysis is called once per visited view and passes it to
 * the type analyzer, the url analyzer and then the children in insertion order. result gathers the
 * children's findings, while getPageType and getInnerUrl expose the other two analyzers.
 */
package com.taobao.monitor.terminator.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class UiAnalyzerGroup implements UiAnalysis, UiResult<UiAnalyzerResultGroup> {

    private List<UiAnalyzer> children = new ArrayList<UiAnalyzer>();

    private final PageTypeAnalyzer typeAnalyzer;

    private final UrlAnalyzer urlAnalyzer = new UrlAnalyzer();

    public UiAnalyzerGroup(Activity activity) {

        // A page is simple when its activity class is configured as such or, for WXActivity, when
        // the intent's data string is a configured url; only UiCountAnalyzer receives this flag.
        boolean isSimplePage = PageConfigure.inSimplePage(activity.getClass().getName());

        // 针对打开白名单url
        if (!isSimplePage) {
            if ("WXActivity".equals(activity.getClass().getSimpleName())) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    isSimplePage = PageConfigure.inSimpleUrl(intent.getDataString());
                }
            }
        }

        typeAnalyzer = createPageTypeAnalyzer(activity);

        if (Switcher.value("UiCountAnalyzer", true)) {
            children.add(new UiCountAnalyzer(isSimplePage));
        }
        if (Switcher.value("UiTextAnalyzer", true)) {
            children.add(new UiTextAnalyzer());
        }
        if (Switcher.value("UiImageAnalyzer", true)) {
            children.add(new UiImageAnalyzer());
        }
        if (Switcher.value("UiServerErrorAnalyzer", true)) {
            children.add(new UiServerErrorAnalyzer());
        }
        if (Switcher.value("UiWebViewAnalyzer", true)) {
            children.add(new UiWebViewAnalyzer());
        }
    }

    @Override
    public void analysis(View view) {

        if (typeAnalyzer != null) {
            typeAnalyzer.analysis(view);
        }
        urlAnalyzer.analysis(view);

        for (UiAnalyzer uiAnalyzer : children) {
            uiAnalyzer.analysis(view);
        }
    }

    @Override
    public UiAnalyzerResultGroup result() {
        UiAnalyzerResultGroup uiAnalyzerResultGroup = new UiAnalyzerResultGroup();
        for (UiAnalyzer uiAnalyzer : children) {
            UiAnalyzerResult result = uiAnalyzer.result();
            // Children with no result or an empty summary are left out, so an empty group means no
            // child reported a problem; entries are keyed by the child's simple class name.
            if (result != null && !TextUtils.isEmpty(result.getSummary())) {
                uiAnalyzerResultGroup.addResult(uiAnalyzer.getClass().getSimpleName(), result);
            }
        }
        return uiAnalyzerResultGroup;
    }

    public String getPageType() {
        // Relies on createPageTypeAnalyzer, which never returns null.
        return typeAnalyzer.getPageType();
    }

    public String getInnerUrl() {
        return urlAnalyzer.result();
    }

    /**
     * Matches on the simple class name. Any name ending in BrowserActivity is H5;
     * ShopRenderActivity and WXActivity are WEEX; TBWMLActivity is WEEX with the extra flag set;
     * all others are NATIVE.
     */
    private PageTypeAnalyzer createPageTypeAnalyzer(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (name.endsWith("BrowserActivity")) {
            return new PageTypeAnalyzer("H5");
        } else if (name.equals("ShopRenderActivity")) {
            return new PageTypeAnalyzer("WEEX");
        } else if (name.equals("WXActivity")) {
            return new PageTypeAnalyzer("WEEX");
        } else if (name.equals("TBWMLActivity")) {
            return new PageTypeAnalyzer("WEEX", true);
        } else {
            return new PageTypeAnalyzer("NATIVE");
        }
    }

}
