package com.taobao.message.ui.launcher.provider;

/**
 * The "im_cc" source's compat-convert hook; like {@link DataProviderHook} it passes pages
 * through, as no message here comes in an older form to convert.
 */
public class MsgCCCompatConvertHook extends DataProviderHook {
    public MsgCCCompatConvertHook() {
        super(null);
    }
}
