/*
 * Builds a text description of the screen by walking the view tree under a root view, then the
 * topmost dialog if there is one, and turning each leaf view into an element line. takeSnapshot
 * must run before getSnapshot, because getSnapshot reads the analyzer that takeSnapshot creates.
 * The inner analyzer first stores one meta element holding the root's size, then one element per
 * non-ViewGroup view visited. For web views it also keeps a single web snapshot, whose description
 * is appended after all element lines. getSnapshot wraps the result in a one-entry map keyed by
 * the analyzer's summary.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.mro.R;
import com.taobao.monitor.terminator.ui.UiAllErgodicImpl;
import com.taobao.monitor.terminator.ui.UiAnalyzer;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;
import com.taobao.monitor.terminator.ui.UiErgodic;
import com.taobao.monitor.terminator.ui.dialog.DialogUtils;
import com.taobao.monitor.terminator.ui.h5.SysWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.UCWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebDescription;
import com.taobao.monitor.terminator.ui.h5.WebDescription2UiDescriptionTransfer;
import com.taobao.monitor.terminator.ui.h5.WebSnapshot;
import com.taobao.monitor.terminator.ui.uielement.BaseElement;
import com.taobao.monitor.terminator.ui.uielement.Element;
import com.taobao.monitor.terminator.ui.uielement.ElementTransfer;
import com.taobao.monitor.terminator.ui.uielement.ElementTransferImpl;
import com.taobao.monitor.terminator.ui.uielement.NullElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础快照，依赖View的遍历
 */
public class UiDescriptionSnapshot implements Snapshot {
    private static final String TAG = "UiDescriptionSnapshot";

    /**
     * Replaced on every takeSnapshot, so only the latest capture is reported; it stays null until
     * the first takeSnapshot, and getSnapshot would then throw NullPointerException.
     */
    private InnerUiAnalyzer uiAnalyzer;

    @Override
    public void takeSnapshot(final View rootView) {
        // The analyzer is built from rootView, so the meta element records the root's width and
        // height, not the dialog's.
        uiAnalyzer = new InnerUiAnalyzer(rootView);
        UiErgodic ergodic = new UiAllErgodicImpl(uiAnalyzer);
        ergodic.ergodic(rootView);
        // The dialog is walked by the same ergodic and analyzer, so its elements land in the same
        // list after the root's elements.
        View dialogView = DialogUtils.topDialogView();
        if (dialogView != null) {
            ergodic.ergodic(dialogView);
        }
    }

    @Override
    public Map<String, Object> getSnapshot() {
        Map<String, Object> snapshotMap = new HashMap<>();
        UiAnalyzerResult result = uiAnalyzer.result();
        // The summary is the fixed string "InnerUiAnalyzer", so the map always holds exactly one
        // entry whose value is the full description text.
        snapshotMap.put(result.getSummary(), result.getDetail());
        return snapshotMap;
    }

    private static class InnerUiAnalyzer implements UiAnalyzer {
        /**
         * Kept in visit order, with the meta element always at index 0.
         */
        private List<Element> elements = new ArrayList<>();
        private final ElementTransfer elementTransfer = new ElementTransferImpl();
        /**
         * Holds the last web snapshot found; with several web views, a later one replaces an
         * earlier one, so at most one web description is appended.
         */
        private WebSnapshot webViewSnapshot = null;

        private InnerUiAnalyzer(View view) {
            // 添加一个Meta描述
            elements.add(createMetaElement(view));
        }

        /**
         * Gives the root's size a "meta" type with no extend value, so the output records the
         * screen area every other element was taken from.
         */
        private BaseElement createMetaElement(final View view) {
            BaseElement.Builder builder = new BaseElement.Builder();
            builder.setWidth(view.getWidth());
            builder.setHeight(view.getHeight());
            builder.setTypeId("width_height");

            BaseElement element = new BaseElement(new BaseElement.BaseInfo(builder)) {
                @Override
                public String type() {
                    return "meta";
                }

                @Override
                public String extend() {
                    return null;
                }
            };
            return element;
        }

        @Override
        public void analysis(View view) {
            view2UiDescription(view);
        }

        private void view2UiDescription(View view) {
            // Matched by class name, not by type, so any class whose simple name ends in
            // "TextureView" is described here, skipping the web and ViewGroup checks.
            if (view.getClass().getSimpleName().endsWith("TextureView")) {
                elements.add(elementTransfer.ui2Description(view));
                return;
            }
            // Web views are ViewGroups, so these branches must stay above the ViewGroup branch or
            // web views would never be described or snapshotted.
            if (view instanceof WebView) {
                addSnapshotIfNotExist(view);
                elements.add(elementTransfer.ui2Description(view));
            } else if (view instanceof com.uc.webview.export.WebView) {
                addSnapshotIfNotExist(view);
                elements.add(elementTransfer.ui2Description(view));
            } else if (view instanceof ViewGroup) {
                // 不描述ViewGroup
            } else {
                elements.add(elementTransfer.ui2Description(view));
            }
        }

        private void addSnapshotIfNotExist(final View view) {
            // A snapshot already attached to the view under the web_view_snapshot tag is reused
            // instead of capturing a new one.
            Object snapshot = view.getTag(R.id.web_view_snapshot);
            if (snapshot instanceof WebSnapshot) {
                webViewSnapshot = (WebSnapshot) snapshot;
            } else if (view instanceof WebView) {
                webViewSnapshot = new SysWebSnapshot();
                webViewSnapshot.takeSnapshot(view);
            } else if (view instanceof com.uc.webview.export.WebView) {
                webViewSnapshot = new UCWebSnapshot();
                webViewSnapshot.takeSnapshot(view);
            }
        }

        @Override
        public UiAnalyzerResult result() {
            StringBuilder stringBuilder = new StringBuilder();
            int size = elements.size();
            // Each element goes on its own line; an element whose toElementString throws is
            // skipped silently, so one bad element does not lose the rest.
            for (int index = 0; index < size; index++) {
                try {
                    stringBuilder.append(elements.get(index).toElementString());
                    stringBuilder.append("\n");
                } catch (Exception e) {
                }
            }
            if (webViewSnapshot != null) {
                WebDescription webDescription = webViewSnapshot.getSnapshot();
                if (webDescription != null) {
                    String webUiDescString = new WebDescription2UiDescriptionTransfer().transfer(
                            webDescription);
                    if (!TextUtils.isEmpty(webUiDescString)) {
                        // Appended straight after the last element line, with no extra separator
                        // added here.
                        stringBuilder.append(webUiDescString);
                    }
                } else {
                    // 网页抓取失败, 不展示分块信息
                    BaseElement.Builder builder = new BaseElement.Builder();
                    // When capture returned no description, a 1x1 NullElement of type "webview"
                    // still marks that a web view was present.
                    builder.setWidth(1);
                    builder.setHeight(1);
                    builder.setTypeId("webview");

                    BaseElement element = new NullElement(new BaseElement.BaseInfo(builder));
                    stringBuilder.append(element.toElementString());
                }
            }
            return new UiAnalyzerResult("InnerUiAnalyzer", stringBuilder.toString());
        }
    }
}
