// Stand-in for com.taobao.android.dinamic.tempate.DTemplateManager (Dinamic renderer, not served): the
// templates that were downloaded, by name and version. There is no template server here, so a
// download only succeeds for a template that is already kept.
package com.taobao.android.dinamic.tempate;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DTemplateManager {

    public enum CacheStrategy {
        STRATEGY_DEFAULT,
        STRATEGY_ALLOW_VERSION_DEGRADE
    }

    private static final DTemplateManager DEFAULT = new DTemplateManager();

    private final Map<String, DinamicTemplate> templates = new ConcurrentHashMap<>();

    public static DTemplateManager defaultTemplateManager() {
        return DEFAULT;
    }

    /** The kept template with the same name and version, or null. */
    public DinamicTemplate fetchExactTemplate(DinamicTemplate template) {
        if (template == null || template.name == null) {
            return null;
        }
        return templates.get(template.name + "_" + template.version);
    }

    public DownloadResult downloadTemplates(List<DinamicTemplate> list) {
        DownloadResult result = new DownloadResult();
        for (DinamicTemplate template : list) {
            if (fetchExactTemplate(template) != null) {
                result.finishedTemplates.add(template);
            } else {
                result.failedTemplates.add(template);
            }
        }
        return result;
    }
}
