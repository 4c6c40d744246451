package com.alibaba.wireless.search.dynamic.repertory;

import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;

/**
 * The dynamic search page's layout protocol repertory: sends the request object its subclass
 * builds (getMtopRequestData) through the net service, with the cache and prefetch hooks a
 * subclass overrides.
 */
public class SearchLayoutProtocolRepertory extends LayoutProtocolRepertory {
}
