// Stand-in for Pexode's APngDecoder (com.taobao.pexode.decoder): the decoder for animated PNG.
package com.taobao.pexode.decoder;

import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.pexode.mimetype.MimeType;

public class APngDecoder implements Decoder {

    @Override
    public boolean isSupported(MimeType mimeType) {
        return mimeType == DefaultMimeTypes.APNG;
    }
}
