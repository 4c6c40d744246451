package com.alibaba.wireless.dlog.sls;

import java.util.HashMap;

/**
 * The device and app fields added to every SLS record (device id, utdid, env, network).
 */
public class BasicInfo extends HashMap<String, String> {
}
