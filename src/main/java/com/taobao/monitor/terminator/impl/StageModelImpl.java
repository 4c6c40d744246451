/*
 * Collects one page's stage elements into a Stage and derives flags from them as they arrive.
 * NETWORK elements named "isWeakNet=true" mark a weak network. H5 MULTI_PROC elements are copied
 * into append info. ERROR elements feed the net-error or error-code lists. finish() runs an
 * analyzer over all elements, stores the reasons, notifies stage observers through Global and then
 * recycles the stage, so it must be the last call on the model.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import com.taobao.monitor.terminator.analysis.EmptyAnalyzer;
import com.taobao.monitor.terminator.analysis.H5ErrorAnalyzer;
import com.taobao.monitor.terminator.analysis.IntelligentAnalyzer;
import com.taobao.monitor.terminator.analysis.IntelligentAnalyzerGroup;
import com.taobao.monitor.terminator.analysis.WeexErrorAnalyzer;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.Map;

public class StageModelImpl implements StageModel {

    private static final String KEY_URL = "apmUrl";

    /**
     * Holds all collected data; this class forwards to it and adds classification.
     */
    private final Stage stage;

    public StageModelImpl(String pageName, String url) {
        stage = new Stage(pageName, url);
    }

    /**
     * 页面类型，如WEEX、H5或者原生
     */
    @Override
    public void setPageType(String pageType) {
        stage.setPageType(pageType);
    }

    /**
     * 只对H5页面有意义
     */
    @Override
    public void setRedirectUrl(String redirectUrl) {
        stage.setRedirectUrl(redirectUrl);
    }

    @Override
    public void addStageElement(StageElement stageElement) {
        //1. 收集Stage
        stage.addElement(stageElement);

        //2_1. 按业务类型处理，目前只处理网络
        if (stageElement.getBizType() != null) {
            // Of all the biz types, only NETWORK triggers extra handling.
            switch (stageElement.getBizType()) {
                case "BIZ":
                    break;
                case "H5":
                    break;
                case "WEEX":
                    break;
                case "IMAGE":
                    break;
                case "APP_INFO":
                    break;
                case "NETWORK":
                    handleNetwork(stageElement);
                    break;
                case "MTOP":
                    break;
                default:
                    break;
            }
        }

        //2_2. Multi Process
        handleMultiProcess(stageElement);

        //2_3. ErrorCode准备
        if ("ERROR".equals(stageElement.getStageType())) {
            handleErrorCode(stageElement);
        }
    }

    /**
     * Only elements that are both H5 biz type and named MULTI_PROC reach the append info, keyed by
     * that name with the element's values.
     */
    private void handleMultiProcess(StageElement stageElement) {
        if ("H5".equals(stageElement.getBizType())
            && "MULTI_PROC".equals(stageElement.getStageName())) {
            stage.addAppendInfo(stageElement.getStageName(), stageElement.getValues());
        }
    }

    /**
     * Uses the intelligent group when useIntelligentAnalyzer is on (default true), otherwise the
     * empty analyzer. WEEX and H5 pages add their specific analyzer only to the group. Analysis
     * runs pre, then each element in the order getElements returns, then post, and then reads the
     * result.
     */
    private Reasons smartAnalyzer() {
        IntelligentAnalyzer analyzer;
        //如果有配置用算法分析否则用空算法
        if (Switcher.value("useIntelligentAnalyzer", true)) {
            analyzer = new IntelligentAnalyzerGroup();
        } else {
            analyzer = new EmptyAnalyzer();
        }

        if ("WEEX".equals(stage.getPageType())) {
            if (analyzer instanceof IntelligentAnalyzerGroup) {
                ((IntelligentAnalyzerGroup) analyzer).addIntelligentAnalyzer(new WeexErrorAnalyzer());
            }
        } else if ("H5".equals(stage.getPageType())) {
            if (analyzer instanceof IntelligentAnalyzerGroup) {
                ((IntelligentAnalyzerGroup) analyzer).addIntelligentAnalyzer(new H5ErrorAnalyzer());
            }
        }

        analyzer.preAnalysis();
        for (StageElement stageElement : stage.getElements()) {
            analyzer.analysis(stageElement);
        }
        analyzer.postAnalysis();
        return analyzer.analysisResult();
    }

    @Override public void finish() {
        // Reasons are set before observers are notified, and the stage is recycled only after they
        // have seen it.
        stage.setReasons(smartAnalyzer());
        //通知观察者，可以上传了
        Global.instance().notifyStageObserver(stage);
        //回收
        stage.recycle();
    }

    /**
     * 如果存在错误码
     */
    @Override
    public boolean hasErrorCode() {
        // Counts only entries in the stage's error list, which handleErrorCode fills through
        // addErrorCode.
        return stage.getErrors().size() != 0;
    }

    @Override public void setDuration(long duration) {
        stage.setDuration(duration);
    }

    @Override public void setAppearance(Map<String, ?> map) {
        stage.setAppearance(map);
    }

    private void handleNetwork(StageElement stageElement) {
        // Requires an exact stage name match; any other NETWORK element changes nothing.
        if ("isWeakNet=true".equals(stageElement.getStageName())) {
            stage.setHasWeakNet(true);
        }
    }

    /**
     * NETWORK and MTOP errors count as net errors only when a core URL is non-empty. IMAGE errors
     * are ignored. Every other biz type, including null, is recorded with its biz type and code.
     */
    private void handleErrorCode(StageElement stageElement) {
        // A null biz type on an ERROR element falls through to the default branch.
        String bizType = stageElement.getBizType();
        switch (bizType == null ? "" : bizType) {
            case "NETWORK":
            case "MTOP":
                //1. 网络类型错误
                if (!TextUtils.isEmpty(getCoreUrl(stageElement))) {
                    stage.addNetError(stageElement.getErrorCode());
                }
                break;
            case "IMAGE":
                //2. 图片类型错误不记录错误码
                break;
            default:
                stage.addErrorCode(stageElement.getBizType(), stageElement.getErrorCode());
                break;
        }
    }

    /**
     * Looks up url, then innerUrl, then apmUrl, and the first non-null value wins. A non-String
     * value yields null. Example: with no url but innerUrl set to "x", the result is "x".
     */
    private String getCoreUrl(StageElement stageElement) {
        Map<String, Object> map = stageElement.getValues();
        Object result = map.get("url");
        if (result == null) {
            result = map.get("innerUrl");
        }
        if (result == null) {
            result = map.get(KEY_URL);
        }
        if (result instanceof String) {
            return (String) result;
        } else {
            return null;
        }
    }
}
