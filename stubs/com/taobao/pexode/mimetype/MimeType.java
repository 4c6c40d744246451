// Stand-in for Pexode's MimeType (com.taobao.pexode.mimetype): an image format and whether the
// platform's own decoder reads it.
package com.taobao.pexode.mimetype;

public class MimeType {

    private final String name;
    private final boolean systemSupported;

    public MimeType(String name, boolean systemSupported) {
        this.name = name;
        this.systemSupported = systemSupported;
    }

    public boolean isSystemSupported() {
        return systemSupported;
    }

    @Override
    public String toString() {
        return name;
    }
}
