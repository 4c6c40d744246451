// Stand-in for the Phenix image loader's LocalSchemeHandler: gives the bytes of an image address in a
// scheme of the app's own (Phenix.registerLocalSchemeHandler).
package com.taobao.phenix.loader;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;

public interface LocalSchemeHandler {

    boolean isSupported(String uri);

    ResponseData handleScheme(String uri) throws IOException;
}
