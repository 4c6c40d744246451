package com.taobao.message.container.dynamic;

import com.taobao.message.container.dynamic.model.PageConfigProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the message container.
 */
public class Constants {
    public static class DynamicParams {
        /** The spm a-part of the app's pages. */
        public static String sSpmA = "a21b0";
        /** The remote config namespace page configs are read from. */
        public static String sConfigNamespaceKey = "mpm_page_config";
        /** Built-in page configs by page name, used when the remote one is missing. */
        public static Map<String, PageConfigProtocol> sDefaultConfigs = new HashMap<>();
    }
}
