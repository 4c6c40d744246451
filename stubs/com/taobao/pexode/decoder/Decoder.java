// Stand-in for Pexode's Decoder (com.taobao.pexode.decoder): a decoder installed for the formats
// the platform can't read.
package com.taobao.pexode.decoder;

import com.taobao.pexode.mimetype.MimeType;

public interface Decoder {

    boolean isSupported(MimeType mimeType);
}
