/*
 * Wrapper whose data field carries the SearchSimilarTabModel that is bound to the tab component.
 */
package com.alibaba.wireless.search.aksearch.similarpage.component;

import com.alibaba.wireless.roc.data.ComponentData;

public class SearchSimilarTabModelDto implements ComponentData {

    public SearchSimilarTabModel data;

}
