package com.alibaba.wireless.ut.core;

import java.util.Map;

/**
 * Configured event data: the extra arguments and the alias of an event on the current page.
 */
public interface IDataConfig {

    Map<String, String> getArgs(String eventName);

    String getAlias(String eventName);
}
