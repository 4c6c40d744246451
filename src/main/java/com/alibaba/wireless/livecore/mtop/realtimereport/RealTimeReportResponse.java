package com.alibaba.wireless.livecore.mtop.realtimereport;

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;

/** Answer to the live real-time report, kept as plain JSON. */
public class RealTimeReportResponse extends POJOResponse {
}
