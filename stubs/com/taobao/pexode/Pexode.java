// Stand-in for the Pexode image decoder (com.taobao.pexode): keeps the installed decoders, the byte
// pool and the degradation listener, and tells which formats can be decoded (the platform's own, or
// one an installed decoder takes).
package com.taobao.pexode;

import android.content.Context;

import com.taobao.pexode.decoder.Decoder;
import com.taobao.pexode.mimetype.MimeType;
import com.taobao.phenix.builder.BytesPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Pexode {

    /** Told when a format is decoded by the platform instead of its own decoder. */
    public interface ForcedDegradationListener {
    }

    private static final List<Decoder> decoders = new CopyOnWriteArrayList<>();
    private static BytesPool bytesPool;
    private static ForcedDegradationListener degradationListener;
    private static Context context;

    public static void installDecoder(Decoder decoder) {
        decoders.add(decoder);
    }

    public static void setBytesPool(BytesPool pool) {
        bytesPool = pool;
    }

    public static void prepare(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static boolean canSupport(MimeType mimeType) {
        if (mimeType == null) {
            return false;
        }
        if (mimeType.isSystemSupported()) {
            return true;
        }
        for (Decoder decoder : decoders) {
            if (decoder.isSupported(mimeType)) {
                return true;
            }
        }
        return false;
    }

    public static void setForcedDegradationListener(ForcedDegradationListener listener) {
        degradationListener = listener;
    }
}
