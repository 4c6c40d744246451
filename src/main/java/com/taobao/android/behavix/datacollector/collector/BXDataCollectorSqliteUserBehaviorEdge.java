package com.taobao.android.behavix.datacollector.collector;

/** Collects user-behaviour edges into their own table. */
public class BXDataCollectorSqliteUserBehaviorEdge extends BXDataCollectorSqliteCustomBase {
}
