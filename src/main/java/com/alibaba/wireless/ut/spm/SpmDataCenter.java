/*
 * Holds the SPM parts used for tracking: one site model for the A position, page models for B
 * keyed by page name, view models for C keyed by page name plus view name, optional per-page
 * versions, and the previous SPM used as spm-url. addSpm fills the models. getSpmPageValues and
 * getSpmViewValues build "A.B.C.D" spm-cnt strings with a parallel source string, taking a full
 * model whole, else ISpmConfig values, else registered models, else "0". getSpmPageValues also
 * stores its result as the next spm-url, and checkSpmPre can replace that with a view SPM given to
 * setViewSpmPre.
 */
package com.alibaba.wireless.ut.spm;

import android.text.TextUtils;

import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.spm.model.BaseSpmModel;
import com.alibaba.wireless.ut.spm.model.FullSpmModel;
import com.alibaba.wireless.ut.spm.model.SpmModelFactory;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责管理全局SPM
 *
 */
public class SpmDataCenter {

    private static SpmDataCenter instance = new SpmDataCenter();
    private ISpmConfig spmConfig;

    /**
     * Must be set, by createBaseSpm, init or addSpm with type "site", before getSpmA or any
     * fallback branch reads it.
     */
    private BaseSpmModel siteSpm;
    private Map<String, BaseSpmModel> spmPage = new ConcurrentHashMap<>();
    /**
     * Keys are the page that was current when addSpm ran plus the view key, so a view must be
     * registered while its page is current.
     */
    private Map<String, BaseSpmModel> spmView = new ConcurrentHashMap<>();
    /**
     * A version is inserted after the B position of that page's values.
     */
    private Map<String, String> spmbVersion = new ConcurrentHashMap<>();

    /**
     * The spm-url reported by both getters. Each getSpmPageValues call replaces it, and it must be
     * set first, for example by createBaseSpm.
     */
    private BaseSpmModel preFullSpm;
    /**
     * Only ever a FullSpmModel or null here, so the cast in checkSpmPre holds.
     */
    private BaseSpmModel preViewSpm;

    private String spmA = "a262eq";

    private SpmDataCenter() {

    }

    /**
     * Registers the default A position as the site model and sets spm-url to getSpmNull, whose B,
     * C and D positions are zero, with the source "unkonw".
     */
    public void createBaseSpm() {
        // 埋底座spm
        addSpm("", spmA, "unkonw", "site");
        setSpmPre(getSpmNull(), "unkonw");
    }

    public String getSpmNull() {
        return spmA + ".0.0.0";
    }

    public static SpmDataCenter getInstance() {
        return instance;
    }

    public void setSpmA(String spma) {
        spmA = spma;
    }

    /**
     * An A position from the config wins, with the source "spacex". Without one, the default is
     * registered only if no site model exists yet, so an earlier one is kept.
     */
    public void init(ISpmConfig spmConfig) {
        this.spmConfig = spmConfig;
        if (!TextUtils.isEmpty(spmConfig.getSpmA())) {
            // 有 spmA 值
            addSpm("", spmConfig.getSpmA(), "spacex", "site");
        } else {
            // 没有spmA，使用默认的spmA
            if (siteSpm == null) {
                addSpm("", spmA, "unkonw", "site");
            }

        }
    }

    /**
     * A view SPM recorded by setViewSpmPre becomes the next spm-url only if it has a view part.
     * The slot is cleared on every call either way.
     */
    public void checkSpmPre() {
        if (preViewSpm != null && ((FullSpmModel) preViewSpm).hasViewSpm()) {
            // 存在 上一个页面最后一次埋点
            preFullSpm = preViewSpm;
        }
        preViewSpm = null;
    }

    public void setSpmPre(String pre, String soureType) {
        preFullSpm = new FullSpmModel(pre, soureType);
    }

    public void setViewSpmPre(String pre, String soureType) {
        preViewSpm = new FullSpmModel(pre, soureType);
    }

    public void updatePageVersion(String pageName, String version) {
        // A null or empty version removes the entry, so the page's values lose their version
        // suffix.
        if (TextUtils.isEmpty(version)) {
            spmbVersion.remove(pageName);
        } else {
            spmbVersion.put(pageName, version);
        }
    }

    /**
     * 获取SPM A 位，以站点spm为优先
     */
    public String getSpmA() {
        // Falls back to the spmA field only when the site model's value is empty.
        if (!TextUtils.isEmpty(siteSpm.getSpmValue())) {
            return siteSpm.getSpmValue();
        }
        return spmA;
    }

    /**
     * 获取SPM B 位 , 以SpmConfig埋点为最高优先级
     */
    public String getSpmB(String pageName) {
        // Falls back in order: config, registered page model, then "0".
        if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmB(pageName))) {
            return spmConfig.getSpmB(pageName);
        } else {
            return spmPage.get(pageName) != null ? spmPage.get(pageName).getSpmValue() : "0";
        }
    }

    /**
     * 获取SPM C 位，以SpmConfig埋点为最高优先级
     */
    public String getSpmC(String pageName, String viewName) {
        // Same key format that addSpm uses for views.
        String spmC = pageName + viewName;
        if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmC(pageName, viewName))) {
            return spmConfig.getSpmC(pageName, viewName);
        } else {
            return spmView.get(spmC) != null ? spmView.get(spmC).getSpmValue() : "0";
        }
    }

    /**
     * 检查当前页面C位是否可以独立，如果是需要独立直接提交
     *
     * @return true直接提交，否则不提交
     */
    public boolean checkSpm(String viewName) {
        String curPageName = PageUtil.getPageName();
        // Decided by the page current in PageUtil, not by a page passed in.
        if (spmConfig != null && !TextUtils
            .isEmpty(spmConfig.getSpmC(curPageName, viewName))) {
            // 根据页面C位SPM独立判断是否提交
            return true;
        }
        return false;
    }

    public HashMap<String, String> getSpmPageValues(String pageName) {
        StringBuilder builder = new StringBuilder();
        StringBuilder bSourceBuilder = new StringBuilder();
        // A full page model already holds the complete value, so it is used as is.
        if (spmPage.get(pageName) != null && spmPage.get(pageName) instanceof FullSpmModel) {
            builder.append(spmPage.get(pageName).getSpmValue());
            bSourceBuilder.append(spmPage.get(pageName).getSource());
        } else {
            // Otherwise the value is assembled. For example, with site value "a1" and config B
            // "b2", the result is "a1.b2.0.0" and the source is the site source plus ".spacex".
            builder.append(siteSpm.getSpmValue()).append(".");
            bSourceBuilder.append(siteSpm.getSource()).append(".");
            if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmB(pageName))) {
                builder.append(spmConfig.getSpmB(pageName));
                bSourceBuilder.append("spacex");
            } else if (spmPage.get(pageName) != null) {
                builder.append(spmPage.get(pageName).getSpmValue());
                bSourceBuilder.append(spmPage.get(pageName).getSource());
            } else {
                builder.append("0");
                bSourceBuilder.append("unkonw");
            }

            builder.append(".").append("0").append(".").append("0"); //C、D位为0
        }

        // Splits on dots and inserts the version after the second part. For example, "a1.b2.0.0"
        // with version "3" becomes "a1.b2/3.0.0".
        if (!TextUtils.isEmpty(spmbVersion.get(pageName))) {
            // 添加 /version
            String[] spmcnt = builder.toString().split("\\.");
            builder = new StringBuilder();
            for (int index = 0; index < spmcnt.length; index++) {
                builder.append(spmcnt[index]);
                if (index == 1) {
                    builder.append("/").append(spmbVersion.get(pageName));
                }

                if (index != spmcnt.length - 1) {
                    builder.append(".");
                }
            }

        }

        HashMap<String, String> spmMap = new HashMap<String, String>(4);
        spmMap.put("spm-cnt", builder.toString());
        spmMap.put("spm-cnt-source", bSourceBuilder.toString());
        // The previous SPM is reported as spm-url, then this page's value replaces it for the next
        // call.
        spmMap.put("spm-url", preFullSpm.getSpmValue());
        spmMap.put("spm-url-source", preFullSpm.getSource());
        preFullSpm = new FullSpmModel(builder.toString(), bSourceBuilder.toString());
        return spmMap;
    }

    public HashMap<String, String> getSpmViewValues(String pageName, String componentName,
                                                    String spmd) {
        String spmKey = pageName + componentName;
        StringBuilder builder = new StringBuilder();
        StringBuilder cSourceBuilder = new StringBuilder();
        // A full view model is used whole, with no D part appended.
        if (spmView.get(spmKey) != null && spmView.get(spmKey) instanceof FullSpmModel) {
            builder.append(spmView.get(spmKey).getSpmValue());
            cSourceBuilder.append(spmView.get(spmKey).getSource());
        } else {
            // AB位
            if (spmPage.get(pageName) != null && spmPage.get(pageName) instanceof FullSpmModel) {
                builder.append(((FullSpmModel) spmPage.get(pageName)).getSiteAndPageSpm());
                cSourceBuilder.append(spmPage.get(pageName).getSource());
            } else {
                builder.append(siteSpm.getSpmValue());
                cSourceBuilder.append(siteSpm.getSource());
                builder.append(".");
                cSourceBuilder.append(".");
                if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmB(pageName))) {
                    builder.append(spmConfig.getSpmB(pageName));
                    cSourceBuilder.append("spacex");
                } else if (spmPage.get(pageName) != null) {
                    builder.append(spmPage.get(pageName).getSpmValue());
                    cSourceBuilder.append(spmPage.get(pageName).getSource());
                } else {
                    builder.append("0");
                    cSourceBuilder.append("unkonw");
                }
            }

            // C位
            builder.append(".");
            cSourceBuilder.append(".");
            // The C position falls back in the same order: config, registered view model, then
            // "0".
            if (spmConfig != null && !TextUtils
                .isEmpty(spmConfig.getSpmC(pageName, componentName))) {
                builder.append(spmConfig.getSpmC(pageName, componentName));
                cSourceBuilder.append("spacex");
            } else if (spmView.get(spmKey) != null) {
                builder.append(spmView.get(spmKey).getSpmValue());
                cSourceBuilder.append(spmView.get(spmKey).getSource());
            } else {
                builder.append("0");
                cSourceBuilder.append("unkonw");
            }

            // D位
            builder.append(".");
            cSourceBuilder.append(".");
            // spmd is appended as given; the int overload supplies it from a position.
            builder.append(spmd);
        }

        if (!TextUtils.isEmpty(spmbVersion.get(pageName))) {
            // 添加 /version
            String[] spmcnt = builder.toString().split("\\.");
            builder = new StringBuilder();
            for (int index = 0; index < spmcnt.length; index++) {
                builder.append(spmcnt[index]);
                if (index == 1) {
                    builder.append("/").append(spmbVersion.get(pageName));
                }

                if (index != spmcnt.length - 1) {
                    builder.append(".");
                }
            }

        }

        HashMap<String, String> spmMap = new HashMap<>(2);
        spmMap.put("spm-cnt", builder.toString());
        spmMap.put("spm-cnt-source", cSourceBuilder.toString());
        // View calls read spm-url but leave preFullSpm unchanged.
        spmMap.put("spm-url", preFullSpm.getSpmValue());
        spmMap.put("spm-url-source", preFullSpm.getSource());
        return spmMap;
    }

    public HashMap<String, String> getSpmViewValues(String pageName, String componentName,
                                                    int position) {
        // Converts a 0-based position into a 1-based D position: 0 gives "1", 4 gives "5", and any
        // negative value gives "1".
        return getSpmViewValues(pageName, componentName,
            position >= 0 ? String.valueOf(position + 1) : "1");
    }

    public void addSpm(String key, String value, String source, String type) {
        BaseSpmModel spmModel = SpmModelFactory.getInstance().getSpmModel(key, value, source, type);

        if ("site".equals(type)) {
            siteSpm = spmModel;
        } else if ("page".equals(type)) {
            spmPage.put(key, spmModel);
        } else if ("view".equals(type)) {
            // The current page name is prefixed, so getSpmC and getSpmViewValues find the model
            // only under that page.
            spmView.put(PageUtil.getPageName() + key, spmModel);
        }
    }

}
