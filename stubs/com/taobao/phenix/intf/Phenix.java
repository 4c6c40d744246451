// Stand-in for the Phenix image loader's entry (com.taobao.phenix.intf): built once with the app
// context; keeps the decoded images in memory (least recently used dropped first) and owns the
// image disk cache folder. Images from the network can't be had here, so nothing is written there.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.taobao.phenix.builder.BytesPoolBuilder;
import com.taobao.phenix.builder.DiskCacheBuilder;
import com.taobao.phenix.builder.SchedulerBuilder;

import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    private Context context;
    private boolean built;
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public synchronized void build() {
        built = true;
    }

    public synchronized boolean hasBuilt() {
        return built;
    }

    public Bitmap fetchMemCache(String url) {
        return url == null ? null : memoryCache.get(url);
    }

    public void putMemCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            memoryCache.put(url, bitmap);
        }
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    private File diskCacheDir() {
        return context == null ? null : new File(context.getCacheDir(), "phenix");
    }

    public long getDiskCacheSize() {
        File dir = diskCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public void clearDiskCache() {
        File dir = diskCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private final List<LocalSchemeHandler> localSchemeHandlers = new CopyOnWriteArrayList<>();

    public void registerLocalSchemeHandler(LocalSchemeHandler handler) {
        localSchemeHandlers.add(handler);
    }

    /** The registered handler that takes the address, or null. */
    LocalSchemeHandler localSchemeHandler(String url) {
        for (LocalSchemeHandler handler : localSchemeHandlers) {
            if (handler.isSupported(url)) {
                return handler;
            }
        }
        return null;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, context, url);
    }

    public PhenixCreator load(String module, String url) {
        return load(url);
    }

    private final DiskCacheBuilder diskCacheBuilder = new DiskCacheBuilder();
    private final BytesPoolBuilder bytesPoolBuilder = new BytesPoolBuilder();
    private final SchedulerBuilder schedulerBuilder = new SchedulerBuilder();
    private boolean skipGenericTypeCheck;
    private boolean postFrontUI;
    private ImageFlowMonitor imageFlowMonitor;

    public Phenix skipGenericTypeCheck(boolean skip) {
        this.skipGenericTypeCheck = skip;
        return this;
    }

    public Phenix usePostFrontUI(boolean use) {
        this.postFrontUI = use;
        return this;
    }

    public DiskCacheBuilder diskCacheBuilder() {
        return diskCacheBuilder;
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return bytesPoolBuilder;
    }

    public SchedulerBuilder schedulerBuilder() {
        return schedulerBuilder;
    }

    public void setImageFlowMonitor(ImageFlowMonitor monitor) {
        this.imageFlowMonitor = monitor;
    }

    public ImageFlowMonitor getImageFlowMonitor() {
        return imageFlowMonitor;
    }
}
