/*
 * Once every 24 hours, fetches candidate templates from the wallet transport on a background
 * thread and passes them to the template engine to load. syncTplsCandidate starts the thread.
 * syncCandidate checks the last run time kept in TemplateSetting, queries the transport with the
 * engine's parameters, and parses each returned string into a Template to key it by tplId. It then
 * loads that map with the opt_sync_candidate option. The run time is stored only after the load
 * step, so early returns leave it unchanged.
 */
package com.alipay.android.app.cctemplate.sync;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.cctemplate.CdynamicTemplateEngine;
import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.api.ITplTransport;
import com.alipay.android.app.cctemplate.api.TemplateService;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.storage.TemplateSetting;
import com.alipay.android.app.cctemplate.utils.DateUtil;
import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateCandidate {

    private TemplateCandidate() {
    }

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static TemplateCandidate instance() {
        if (instance == null) {
            instance = new TemplateCandidate();
        }
        return instance;
    }

    /**
     * Each call starts a new thread; anything thrown during the sync is logged there and not
     * passed to the caller.
     */
    public void syncTplsCandidate(final ITplProvider context) {
        /** 隔24h候选特性模板，异步执行 **/
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    syncCandidate(context);
                } catch (Throwable t) {
                    LogFactory.traceException("tpl", "TplCandidateEx", t);
                    StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCandidateEx", t);
                }
            }
        });
        thread.start();
    }

    /** 每隔24h同步候选模板 **/
    private void syncCandidate(ITplProvider provider) {
        // With no stored time the default is now, so the duration is about 0 and the call returns
        // early. The limit is 24 × 60 × 60 × 1000 = 86,400,000 ms, so a run 23 hours ago
        // (82,800,000 ms) is skipped.
        Long last = TemplateSetting.getLong(provider.getContext(), "last_candidate_time", System.currentTimeMillis());
        Long cur = System.currentTimeMillis();

        Long duration = cur - last;
        if (duration < 24 * 60 * 60 * 1000) {
            LogFactory.traceInfo(TAG + "::syncCandidate", "距离模板补偿时间不到24h，上次时间：" + DateUtil.format(last));
            return;
        }

        LogFactory.traceInfo(TAG + "::syncCandidate", "start");
        LogFactory.traceCount("tpl", "TplCandidateCount", DateUtil.format());
        StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT, "tpl",
                "TplCandidateCount", DateUtil.format());

        CdynamicTemplateEngine engine = new CdynamicTemplateEngine(provider);
        ITplTransport transport = TemplateService.getWalletTransport();
        // The engine's parameter JSON string becomes the request map for the transport query.
        Map<String, Object> data = JSON.parseObject(engine.birdParams(null));

        List<String> templateList = transport.querySyncTpls(data);
        if (templateList == null) {
            LogFactory.traceInfo(TAG + "::syncCandidate", "templateList is null");
            return;
        }

        Map<String, String> tplsMap = new HashMap<String, String>();
        // Each raw string is kept as the value; a parse failure skips only that item, and a
        // repeated tplId keeps the last string.
        for (String template : templateList) {
            try {
                Template tpl = JSON.parseObject(template, Template.class);
                tplsMap.put(tpl.tplId, template);
            } catch (Throwable t) {
                LogFactory.traceException("tpl", "TplCandidateTplsParseEx", t);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl",
                        "TplCandidateTplsParseEx", t);
            }
        }

        if (!tplsMap.isEmpty()) {
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("opt_sync_candidate", true);
            engine.loadTemplates(tplsMap, options, transport, null, StatisticCollector.GLOBAL_AGENT);
        }

        // Also reached when no template parsed, so an empty result still resets the 24-hour wait.
        TemplateSetting.putLong(provider.getContext(), "last_candidate_time", System.currentTimeMillis());
    }

    private static final String TAG = "TemplateCandidate";
    private static TemplateCandidate instance;
}
