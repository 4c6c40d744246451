package com.alibaba.wireless.roc.store;

import com.alibaba.wireless.divine.model.DPath;

import java.util.Set;

/**
 * Fetches component templates and JS bundles that the store does not hold yet.
 */
public interface TemplateService {

    void ensureTemplatesExist(Set<String> templateIds);

    void ensureRxTemplatesExist(Set<String> urls, DPath path);
}
