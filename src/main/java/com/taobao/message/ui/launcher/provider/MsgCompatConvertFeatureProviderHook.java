package com.taobao.message.ui.launcher.provider;

/**
 * The common compat-convert hook of a source type; like {@link DataProviderHook} it passes pages
 * through, as no message here comes in an older form to convert.
 */
public class MsgCompatConvertFeatureProviderHook extends DataProviderHook {
    public MsgCompatConvertFeatureProviderHook() {
        super(null);
    }
}
