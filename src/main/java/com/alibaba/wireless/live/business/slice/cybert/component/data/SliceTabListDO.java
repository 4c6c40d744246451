package com.alibaba.wireless.live.business.slice.cybert.component.data;

import com.alibaba.wireless.cybertron.model.CTTabListDO;

/** The slice list's tabs, as the cybertron tab list gives them. */
public class SliceTabListDO extends CTTabListDO {
}
