package com.taobao.android.behavix.datacollector.collector;

/** Collects user-behaviour nodes into their own table. */
public class BXDataCollectorSqliteUserBehaviorNode extends BXDataCollectorSqliteCustomBase {
}
