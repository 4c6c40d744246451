// Stand-in for the Flutter engine's external image adapter (io.flutter.plugin.external_adapter_image,
// a custom engine API no registry serves): the app's image loader answers the engine's image
// requests through it.
package io.flutter.plugin.external_adapter_image;

import android.graphics.Bitmap;

import java.util.Map;

public interface ExternalAdapterImageProvider {

    interface Request {
        void cancel();
    }

    interface Response {
        /** the loaded image, or null when it could not be loaded */
        void finish(Image image);
    }

    interface AnimatedBitmap {
        Bitmap getBufferBitmap();

        double getDuration();

        int getFrameCount();

        void start();

        void stop();
    }

    /** a still image or the current frame of an animated one */
    class Image {
        private final Bitmap bitmap;
        private final AnimatedBitmap animatedBitmap;

        public Image(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.animatedBitmap = null;
        }

        public Image(AnimatedBitmap animatedBitmap) {
            this.bitmap = null;
            this.animatedBitmap = animatedBitmap;
        }

        public Bitmap getBitmap() {
            return animatedBitmap != null ? animatedBitmap.getBufferBitmap() : bitmap;
        }
    }

    Request request(String url, int width, int height, Map<String, String> options, Map<String, String> extras, Response response);

    void log(String msg);
}
