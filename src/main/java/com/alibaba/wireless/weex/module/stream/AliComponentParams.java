package com.alibaba.wireless.weex.module.stream;

import java.util.Map;

/**
 * One component's share of a batched component-data call: the api it goes to, the component and
 * page it is for, its parameters and the page callback that takes its answer.
 */
public class AliComponentParams {
    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public String componentIds;
    public String pageId;
    public Map param;
    public String callbackId;
}
