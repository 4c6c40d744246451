/*
 * A search tab entry that adds bubble text, bubble type and a vertical product flag.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import com.alibaba.wireless.cybertron.model.CTTabDO;

public class SearchTabDO extends CTTabDO {
   public String floatingText;
   public String floatingTextType;
   public String verticalProductFlag;
}
