package com.alibaba.wireless.aliprivacyext.track.model;

import java.util.List;

/**
 * One upload of the privacy track log: the client it comes from and its logs.
 */
public class TrackHttpModel {

    /** Named here; the code names no API for the upload. */
    public static final String API_NAME = "mtop.alibaba.privacy.track.upload";
    public static final String API_VERSION = "1.0";

    public ClientInfo clientInfo;
    public List<TrackLog> wirelessLogs;
}
