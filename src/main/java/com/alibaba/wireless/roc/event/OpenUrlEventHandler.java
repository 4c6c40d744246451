/*
 * Opens a URL from a template click after stamping it with an spm value built from a component's
 * spmc and an optional spmd. The URL comes from a string extra or from the first list element, and
 * the second element supplies spmd. The spmc comes from the attached UI component when one exists,
 * otherwise from the template's own component. URLs on the compared media host open inside a web
 * player page instead. After navigation, a p4p click is reported when the sender data is a
 * JSONObject.
 */
package com.alibaba.wireless.roc.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 模板打开一个连接
 * <p>
 * 可以在 eventExpressionData 中拼http://xxxx?spm=xxxx, 将dinamic组件的spmc，spmd 填充进去
 */
public class OpenUrlEventHandler extends AbsDinamicEventHandler {

    public OpenUrlEventHandler() {
    }

    @Override
    public void prepareBindEvent(View view, Object eventExpressionData, Object senderComponentData) {
        super.prepareBindEvent(view, eventExpressionData, senderComponentData);
    }

    @Override
    public void handleEvent(View view, Object params) {
        super.handleEvent(view, params);
    }

    @Override
    public void handleEvent(View view, String eventName, Object eventExtraData, Object senderComponentData, Object dinamicContext) {
        super.handleEvent(view, eventName, eventExtraData, senderComponentData, dinamicContext);
        if (eventExtraData == null) {
            return;
        }

        String url = "";
        String spmD = "";

        if (eventExtraData instanceof String) {
            url = eventExtraData.toString();
        } else {
            if (eventExtraData instanceof List) {
                List urlList = (List) eventExtraData;
                if (urlList.size() > 0) {
                    url = urlList.get(0).toString();
                    if (urlList.size() > 1) {
                        spmD = urlList.get(1).toString();
                    }
                }
            }
        }

        String spmC = "";
        // In the new exposure mode, the text spm appearing anywhere in the URL suppresses the
        // spmc, so that URL is opened without an added spm.
        if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
            RocUIComponent uiComponent = ((DinamicContext) dinamicContext).getUiComponent();
            if (uiComponent != null && uiComponent.getAttachedUIComponent() != null) {
                uiComponent = uiComponent.getAttachedUIComponent();
            }
            if (uiComponent != null && uiComponent.mRocComponent != null) {
                if (!uiComponent.useNewExpose) {//老的曝光机制直接使用模板的spmc
                    spmC = uiComponent.mRocComponent.getSpmc();
                } else {
                    //url 里已经有spm的时候就不再拼接前缀
                    boolean containsSpm = !url.contains("spm") ? false : true;

                    if (!containsSpm) {
                        spmC = uiComponent.mRocComponent.getSpmc();
                    }
                }

            }
        }

        String spm = "";

        // spmd matters only when an spmc exists; it replaces the spmc's last segment, while an
        // spmc on its own is used unchanged.
        if (!TextUtils.isEmpty(spmC)) {
            if (!TextUtils.isEmpty(spmD)) {
                spm = appendSpmD(spmC, spmD);
            } else {
                spm = spmC;
            }
        }

        if (!TextUtils.isEmpty(spm)) {
            url = appendUriQuery(url, spm);
        }
        // Navigation errors are swallowed so that the p4p click below is still reported.
        try {
            //如果是多媒体域名，转换为h5中播放页面
            Uri parse = Uri.parse(url);
            // Media host links open inside a web player page, with the URL appended as an
            // encoded videoUrl parameter.
            if ("media.cdn.example".equals(parse.getHost())) {
                // The whole URL, including any spm just added, is percent-encoded into the
                // videoUrl parameter.
                String playVideoUrl = "http://video-player.example/index.html?videoUrl=" + Uri.encode(url);
                Nav.from(null).to(Uri.parse(playVideoUrl));
            } else {
                Nav.from(null).to(parse);

            }
        } catch (Exception e) {
        }

        if (senderComponentData instanceof JSONObject) {
            ClickHelper.p4pClick((JSONObject) senderComponentData);
        }
    }

    /**
     * 将相应的tb1.spmc，tb2.spmd 填充spm
     */
    private String appendSpmD(String spmC, String spmD) {
        // Splits spmC on dots and swaps its last segment for spmD. For example, a.b.c with x gives
        // a.b.x, and a one-segment c gives x. If either input is empty, spmC is returned as it is.
        String spm = spmC;
        if (TextUtils.isEmpty(spmC) || TextUtils.isEmpty(spmD)) {
            return spm;
        }
        String[] spmCs = spmC.split("\\.");
        spm = appendSpmD(spmCs, "", spmD);

        return spm;
    }

    /**
     * 将相应的tb1.spmc，tb2.spmd 填充spm
     */
    private String appendSpmD(String[] spmCs, String replaceSpmc, String replaceSpmd) {
        if (spmCs == null) {
            return "";
        }

        // Rebuilds the dot-joined string, replacing the last segment with replaceSpmd and the
        // second-to-last with replaceSpmc when each is non-empty. The only caller passes an empty
        // replaceSpmc, so only the last segment changes.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < spmCs.length; i++) {
            if (i == spmCs.length - 1 && !TextUtils.isEmpty(replaceSpmd)) {
                builder.append(replaceSpmd);
            } else if (i == spmCs.length - 2 && !TextUtils.isEmpty(replaceSpmc)) {
                builder.append(replaceSpmc);
            } else {
                builder.append(spmCs[i]);
            }
            if (i != spmCs.length - 1) {
                builder.append(".");
            }
        }
        return builder.toString();
    }

    /**
     * check spm,empty then append spm with value
     */
    public String appendUriQuery(String url, String spm) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spm)) {
            return url;
        }
        // parse
        Uri uri = Uri.parse(url);
        Uri newUri;
        // check get param has spm
        String spmParam = uri.getQueryParameter("spm");
        // An absent or empty spm parameter is appended at the end, so query id=1 with spm a.b
        // becomes id=1&spm=a.b. A present spm is replaced by rebuilding the whole query in its
        // original key order.
        if (TextUtils.isEmpty(spmParam)) {
            // no spm yet
            newUri = uri.buildUpon().appendQueryParameter("spm", spm).build();
        } else {
            // Each key is written back once with the first value returned by getQueryParameter, so
            // a key repeated in the original query keeps only that first value.
            Set<String> hsSet = uri.getQueryParameterNames();
            Uri.Builder uriBuiler = uri.buildUpon().clearQuery();
            Iterator<String> hs = hsSet.iterator();
            while (hs.hasNext()) {
                String key = hs.next();
                if ("spm".equals(key)) {
                    // replace spm
                    uriBuiler.appendQueryParameter(key, spm);
                } else {
                    // append other value
                    uriBuiler.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            newUri = uriBuiler.build();
        }
        // ok
        return newUri.toString();


    }
}
