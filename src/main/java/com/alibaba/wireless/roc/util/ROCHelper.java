/*
 * Wraps the ComponentStore singleton with batch lookups for Weex component templates and Rx JS
 * bundles. Each batch method collects the ids the store lacks into a set, asks the store to ensure
 * those ids, and then reads every id back. The ensure step has to run before the reads for fetched
 * ids to be found.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.store.ComponentStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ROCHelper {

    public static Map<String, ComponentTemplateDO> getComponentTemplates(List<String> templateIds) {
        // Ids that are still missing after the ensure step are left out of the map, so its size
        // can be smaller than the input.
        Map<String, ComponentTemplateDO> result = new HashMap<String, ComponentTemplateDO>(templateIds.size());
        ensureComponentTemplatesExist(templateIds);

        for (String id : templateIds) {
            ComponentTemplateDO componentTemplateDO = ComponentStore.instance().getWeexComponentTemplate(id);
            if (componentTemplateDO != null) {
                result.put(id, componentTemplateDO);
            }
        }
        return result;
    }

    private static void ensureComponentTemplatesExist(List<String> templateIds) {
        // A HashSet drops duplicate ids before the store is asked.
        HashSet<String> set = new HashSet<String>();
        for (String id : templateIds) {
            if (ComponentStore.instance().getWeexComponentTemplate(id) == null) {
                set.add(id);
            }
        }
        ComponentStore.instance().ensureComponentTemplatesExist(set);
    }

    /**
     * The map keeps only non-empty bundles, keyed by id.
     */
    public static Map<String, String> getRxTemplates(List<String> templateIds, DPath dPath) {
        Map<String, String> result = new HashMap<String, String>(templateIds.size());

        ensureRxTemplatesExist(templateIds, dPath);
        for (String id : templateIds) {
            String jsBundle = ComponentStore.instance().getRxJsBundle(id);
            if (!TextUtils.isEmpty(jsBundle)) {
                result.put(id, jsBundle);
            }
        }
        return result;
    }

    public static String getRxTemplate(String templateId) {
        return ComponentStore.instance().getRxJsBundle(templateId);
    }

    public static void ensureRxTemplatesExist(List<String> templateIds, DPath dPath) {
        HashSet<String> set = new HashSet<String>();

        for (String id : templateIds) {
            if (dPath != null) {
                dPath.d("ensureRxTemplatesExist", "componentTemplateId = " + id);
            }
            String jsBundle = ComponentStore.instance().getRxJsBundle(id);
            // Only null counts as missing here, so an empty-string bundle is not requested again.
            if (jsBundle == null) {
                set.add(id);
            }
        }
        // Called even when the set is empty.
        ComponentStore.instance().ensureRxTemplatesExist(set, dPath);
    }
}
