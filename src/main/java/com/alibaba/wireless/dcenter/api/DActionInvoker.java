package com.alibaba.wireless.dcenter.api;

import java.util.Map;

/**
 * One registered action: its name, its processor class and its api methods by api name.
 */
public class DActionInvoker {
    public String action;
    public Class<? extends DActionProcessor> processor;
    public Map<String, DMethodInvoker> apiInvokerMap;
}
