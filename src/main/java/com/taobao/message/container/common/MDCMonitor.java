package com.taobao.message.container.common;

/**
 * Monitoring dimensions of the message container.
 */
public class MDCMonitor {

    /**
     * How a component was loaded. Components are made when first asked for (the export
     * annotations that would make some ahead are not processed in this build), so every load is
     * "normal".
     */
    public static String getLoadType(String componentName) {
        return "normal";
    }
}
