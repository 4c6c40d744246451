// Stand-in for Pexode's DefaultMimeTypes (com.taobao.pexode.mimetype): the image formats it knows.
// Android's BitmapFactory reads WebP, with and without alpha; animated PNG needs its own decoder.
package com.taobao.pexode.mimetype;

public class DefaultMimeTypes {

    public static final MimeType WEBP = new MimeType("WEBP", true);
    public static final MimeType WEBP_A = new MimeType("WEBP_A", true);
    public static final MimeType APNG = new MimeType("APNG", false);
}
