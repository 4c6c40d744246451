/*
 * Adapts the Phenix image loader to Flutter's external image provider. request() normalizes the
 * URL, gives a registered business handler the first chance, builds an image strategy from the
 * options and a scale to pick the CDN URL, then starts the Phenix load on the main thread. Success
 * and failure listeners hold the request weakly and finish the Flutter response with a still
 * bitmap, an animated wrapper or null. Cancel and the main-thread ticket hand-off are synchronized
 * on the request, so a cancel that lands first still stops the load. Animation frames are
 * scheduled on one shared background thread and copied into a fixed buffer bitmap.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AlicdnImageProvider implements ExternalAdapterImageProvider {
    /**
     * Shared by every provider instance; the static block binds it to a single background thread,
     * so all frame callbacks from all animations run there in turn.
     */
    private static Handler animateHandler;
    private final Handler mainHandler;
    /**
     * Default scale for turning logical sizes into pixels when extras give no usable scale.
     */
    private final double density;
    /**
     * Keyed by the alicdn_biz extra; a ConcurrentHashMap, so registering and looking up from
     * different threads needs no extra lock.
     */
    private Map<String, AlicdnImageFlutterPluginBiz.Handler> pluginHandlers;

    static {
        // Started once when the class loads and never quit, so it lives as long as the process.
        HandlerThread thread = new HandlerThread("AlicdnFlutterAnimated");
        thread.start();
        animateHandler = new Handler(thread.getLooper());
    }

    AlicdnImageProvider() {
        mainHandler = new Handler(Looper.getMainLooper());
        density = Resources.getSystem().getDisplayMetrics().density;
        pluginHandlers = new ConcurrentHashMap<>();
    }

    /**
     * Holds the request weakly: if it has been collected, the event is dropped and the response is
     * never finished.
     */
    class AlicdnPhenixSuccListener implements IPhenixListener<SuccPhenixEvent> {

        private final WeakReference<AlicdnImageRequest> request;

        AlicdnPhenixSuccListener(@NonNull AlicdnImageRequest request) {
            this.request = new WeakReference<>(request);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent arg) {
            AlicdnImageRequest request = this.request.get();
            if (request != null) {
                // A null event is handled like a failure, finishing the response with null.
                if (arg == null) {
                    request.finish(null);
                    return false;
                }
                // Intermediate results are skipped so the response is finished only once, with the
                // final image.
                if (arg.isIntermediate()) {
                    return false;
                }
                BitmapDrawable drawable = arg.getDrawable();
                Image image = null;
                if (drawable != null) {
                    // Animated drawables are wrapped so Flutter can drive frames through the
                    // AnimatedBitmap interface.
                    if (drawable instanceof AnimatedImageDrawable) {
                        AlicdnAnimatedBitmap animatedBitmap = new AlicdnAnimatedBitmap((AnimatedImageDrawable) drawable);
                        image = new Image(animatedBitmap);
                    } else {
                        // If the bitmap is null, image stays null and the response finishes with
                        // null, the same as the failure path.
                        if (drawable instanceof ReleasableBitmapDrawable) {
                            ((ReleasableBitmapDrawable) drawable).downgrade2Passable();
                        }
                        Bitmap bitmap = drawable.getBitmap();
                        if (bitmap != null) {
                            image = new Image(bitmap);
                        }
                    }
                }
                // Width and height serve only the log line and are 0 when there is no bitmap.
                Bitmap imageBitmap = image != null ? image.getBitmap() : null;
                int width = imageBitmap != null ? imageBitmap.getWidth() : 0;
                int height = imageBitmap != null ? imageBitmap.getHeight() : 0;
                System.out.printf("[AliCDN] Request finish. %d * %d, %s\n", width, height, request.getUrl());
                request.finish(image);
            }
            return false;
        }
    }

    class AlicdnPhenixFailListener implements IPhenixListener<FailPhenixEvent> {

        private final WeakReference<AlicdnImageRequest> request;

        AlicdnPhenixFailListener(@NonNull AlicdnImageRequest request) {
            this.request = new WeakReference<>(request);
        }

        @Override
        public boolean onHappen(FailPhenixEvent arg) {
            AlicdnImageRequest request = this.request.get();
            if (request != null) {
                System.out.printf("[AliCDN] Request finish failed. %s\n", request.getUrl());
                request.finish(null);
            }
            return false;
        }
    }

    /**
     * The handle returned to Flutter; it is linked to the Phenix ticket only after the posted
     * fetch runs on the main thread.
     */
    class AlicdnImageRequest implements Request {
        private WeakReference<PhenixTicket> ticket;
        private boolean canceled = false;
        private final String url;
        private final Response response;

        AlicdnImageRequest(@NonNull String url, @NonNull Response response) {
            this.url = url;
            this.response = response;
        }

        /**
         * Once cancel has run, a ticket arriving later from the main thread is not stored and is
         * canceled instead.
         */
        synchronized void setTicket(@NonNull PhenixTicket ticket) {
            if (!canceled) {
                this.ticket = new WeakReference<>(ticket);
            } else {
                ticket.cancel();
            }
        }

        @Override
        public synchronized void cancel() {
            // The flag is set first so that a setTicket arriving later cancels its ticket instead
            // of storing it; a second cancel finds the ticket cleared and does nothing more.
            canceled = true;
            WeakReference<PhenixTicket> ticket = this.ticket;
            if (ticket != null) {
                PhenixTicket phenixTicket = ticket.get();
                if (phenixTicket != null) {
                    phenixTicket.cancel();
                }
                this.ticket = null;
            }
        }

        void finish(Image image) {
            response.finish(image);
        }

        String getUrl() {
            return url;
        }
    }

    /**
     * Each invalidate draws the current frame into a fresh bitmap and copies its pixels into one
     * fixed bitmap, so the consumer keeps reading the same Bitmap object.
     */
    class AlicdnAnimatedBitmap implements Drawable.Callback, AnimatedBitmap {
        private Bitmap bitmap;
        private AnimatedImageDrawable drawable;

        public AlicdnAnimatedBitmap(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Sized to the drawable's intrinsic size, with matching bounds, so each draw fills it
            // exactly; for 200 by 100 in ARGB_8888 that is 80,000 bytes.
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(new Rect(0, 0, width, height));
            // Registering as callback routes the drawable's invalidate and scheduling requests to
            // the methods below.
            drawable.setCallback(this);
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            Canvas canvas = new Canvas();
            Bitmap bitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            who.draw(canvas);
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            ((Buffer) buffer).position(0);
            // The buffer is rewound first because copyPixelsToBuffer leaves its position at the
            // end and copyPixelsFromBuffer reads from the current position.
            this.bitmap.copyPixelsFromBuffer(buffer);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // Drawable scheduling times are in the uptime clock, the same base postAtTime expects.
            animateHandler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            animateHandler.removeCallbacks(what);
        }

        @Override
        public Bitmap getBufferBitmap() {
            return bitmap;
        }

        @Override
        public double getDuration() {
            // Converts milliseconds to seconds, for example 1500 becomes 1.5.
            return drawable.getDurationMs() / 1000.0f;
        }

        @Override
        public int getFrameCount() {
            return drawable.getFrameCount();
        }

        @Override
        public void start() {
            drawable.start();
        }

        @Override
        public void stop() {
            drawable.stop();
        }
    }

    @Override
    public Request request(@NonNull String url, int width, int height, Map<String, String> options, Map<String, String> extras, @NonNull Response response) {
        // A scheme-relative URL starting with // gets https: in front.
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        if (extras != null) {
            String biz = extras.get("alicdn_biz");
            if (biz != null) {
                // When a handler is found it runs rewriteURL, then handle; the rewritten URL is
                // kept for the default path even if the handler does not take the request.
                AlicdnImageFlutterPluginBiz.Handler handler = pluginHandlers.get(biz);
                if (handler != null) {
                    url = handler.rewriteURL(url, width, height, options, extras);
                    AlicdnImageFlutterPluginBiz.HandlerRequest handlerRequest = handler.handle(url, width, height, options, extras, response);
                    if (handlerRequest.handled) {
                        return handlerRequest.request;
                    }
                }
            }
        }
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("AliFlutter");
        // Set only by quality Original, which sends the URL as is and skips decideUrl; other
        // options still go into the builder but are then not used.
        boolean disable = false;
        if (options != null) {
            // Unrecognized values for sharp, quality or webp leave the builder's defaults in
            // place.
            String sharp = options.get("sharp");
            if (sharp != null) {
                if (sharp.equals("Always")) {
                    builder.enableSharpen(true);
                } else if (sharp.equals("Never")) {
                    builder.enableSharpen(false);
                }
            }
            String quality = options.get("quality");
            if (quality != null) {
                if (quality.equals("Original")) {
                    disable = true;
                } else if (quality.equals("Low")) {
                    // Low, Normal and High map to q30, q60 and q90.
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q30);
                } else if (quality.equals("Normal")) {
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q60);
                } else if (quality.equals("High")) {
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
                }
            }
            String webp = options.get("webp");
            if (webp != null) {
                if (webp.equals("Always")) {
                    // Always both enables and forces WebP, while Never only disables it.
                    builder.enableWebP(true);
                    builder.forceWebPOn(true);
                } else if (webp.equals("Never")) {
                    builder.enableWebP(false);
                }
            }
        }
        // An extras scale replaces density only when it parses as a positive number; zero,
        // negative or unparsable text falls back to density.
        double scale = density;
        if (extras != null) {
            String scaleStr = extras.get("scale");
            if (scaleStr != null) {
                try {
                    scale = Double.parseDouble(scaleStr);
                    if (scale <= 0) {
                        scale = density;
                    }
                } catch (NumberFormatException e) {
                    scale = density;
                }
            }
        }
        String requestURL;
        if (disable) {
            requestURL = url;
        } else {
            // A positive logical size is multiplied by scale and truncated, and a non-positive one
            // becomes -1: width 101 at scale 2.5 gives 252, width 0 gives -1.
            requestURL = ImageStrategyDecider.decideUrl(url,
                    width <= 0 ? -1 : (int) (width * scale),
                    height <= 0 ? -1 : (int) (height * scale),
                    builder.build());
        }
        System.out.printf("[AliCDN] url: %s, target: %d * %d, parsed: %s, args: %s\n", url, width, height, requestURL, String.valueOf(options));
        PhenixCreator creator = Phenix.instance().load(requestURL).releasableDrawable(false);
        // Every extra, including alicdn_biz and scale, is forwarded to the loader.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                creator.addLoaderExtra(entry.getKey(), entry.getValue());
            }
        }
        // Stores the decided URL, so the finish and failure logs show what was actually fetched.
        AlicdnImageRequest request = new AlicdnImageRequest(requestURL, response);
        creator.succListener(new AlicdnPhenixSuccListener(request));
        creator.failListener(new AlicdnPhenixFailListener(request));
        // Listeners are attached before the fetch is posted; request returns before the ticket
        // exists, and a cancel in that gap is handled by setTicket.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.setTicket(creator.fetch());
            }
        });
        return request;
    }

    @Override
    public void log(String msg) {
        System.out.printf("[AliCDN] log: %s\n", msg);
    }

    /**
     * A second registration for the same biz replaces the first.
     */
    public void registerBizPluginHandler(@NonNull String biz, @NonNull AlicdnImageFlutterPluginBiz.Handler handler) {
        pluginHandlers.put(biz, handler);
    }
}
