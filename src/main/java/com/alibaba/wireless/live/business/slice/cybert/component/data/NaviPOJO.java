package com.alibaba.wireless.live.business.slice.cybert.component.data;

/** The data a slice page's navigation row is given (NaviHorizontalRecyclerView keeps it). */
public class NaviPOJO {
}
