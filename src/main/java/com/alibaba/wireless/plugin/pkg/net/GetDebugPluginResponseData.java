package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The debug plug-in package as the lookup returns it: a plug-in info.
 */
public class GetDebugPluginResponseData extends PluginInfo implements IMTOPDataObject {
}
