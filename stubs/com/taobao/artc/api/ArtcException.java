// Stand-in for the real-time call SDK's ArtcException (com.taobao.artc.api): what its engine and
// callbacks throw.
package com.taobao.artc.api;

public class ArtcException extends RuntimeException {

    public ArtcException(String message) {
        super(message);
    }
}
