package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

/**
 * A row of an SN filter pop-up: a group title or a value.
 */
public interface SNFilterPopupWindowItem {
}
