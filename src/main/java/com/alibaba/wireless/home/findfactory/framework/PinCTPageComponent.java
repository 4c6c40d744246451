package com.alibaba.wireless.home.findfactory.framework;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;

import java.util.Map;

/**
 * The page of the find-factory scene ("FindFactoryPage" container), built by
 * FindPageComponentFactory.
 */
public class PinCTPageComponent extends CTPageComponent {

    public PinCTPageComponent(Context context, CTPageProtocol protocol, Map<String, String> option) {
        super(context, protocol, option);
    }
}
