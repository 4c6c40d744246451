// Stand-in for the white-page detector's page record (com.taobao.monitor.terminator.impl): the page
// and what was found on it, as handed to stage observers.
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public class Stage {

    public String pageName;
    public Map<String, Object> values;
}
